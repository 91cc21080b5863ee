/*
 * Turns pivot group values and group paths into display text. Null values become an empty or total
 * label, and the two others-marker strings become one localized others label.
 */
package com.talronor.mobile.bi.pivot.util;

import android.content.Context;

import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {

	public static final String SQL_OTHERS_VALUE = "SQLOthersValue";
	public static final String TOP_OTHERS_VALUE = "TOPOthersValue";

	/**
	 * Any text Integer.parseInt rejects falls back to 0, including null, "" and "abc";
	 * out-of-int-range digits also give 0.
	 */
	public static Integer toInteger(String value) {
		int retval = 0;

		try {
			retval = Integer.parseInt(value);
		} catch (Exception e) {
			// unparsable values fall back to 0
		}

		return retval;
	}

	public static String getStringValue(Context context, GroupInfo groupInfo) {
		// A null value is shown as the empty label when the group is blank, otherwise as the
		// final-total label.
		if (null == groupInfo.getValue())
			return groupInfo.isBlank() ? context.getString(R.string.empty_value) : context.getString(R.string.total_final);

		if (groupInfo.getValue().equals(SQL_OTHERS_VALUE) || groupInfo.getValue().equals(TOP_OTHERS_VALUE))
			return context.getString(R.string.others_value);

		return groupInfo.getValue().toString();
	}

	public static String getStringValue(Context context, Object value) {
		if (null == value)
			return context.getString(R.string.empty_value);

		// Unlike the GroupInfo overload, a null here always means the empty label; there is no
		// total case.
		if (value.equals(SQL_OTHERS_VALUE) || value.equals(TOP_OTHERS_VALUE))
			return context.getString(R.string.others_value);

		return value.toString();
	}

	public static String getReadablePath(Context context, GroupInfo groupInfo) {
		// Each ".[name]" segment in the path is taken in order, and its brackets and leading dot
		// are stripped; "X.[2020].[Q1]" gives "2020 - Q1".
		Pattern pattern = Pattern.compile("\\.\\[([^\\]]*)\\]");
		Matcher matcher = pattern.matcher(groupInfo.getPath());
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		while (matcher.find()) {
			if (first) {
				first = false;
			} else {
				sb.append(" - ");
			}
			sb.append(matcher.group().replace(".[", "").replace("]", ""));
		}
		// Markers are replaced after joining, so a segment holding either marker reads as the
		// others label.
		return sb.toString().replace(StringHelper.SQL_OTHERS_VALUE, context.getString(R.string.others_value)).replace(StringHelper.TOP_OTHERS_VALUE, context.getString(R.string.others_value));
	}

}
