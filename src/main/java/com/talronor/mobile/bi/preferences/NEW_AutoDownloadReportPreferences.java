/*
 * Builds a persistent dialog row for the preferences screen with a fixed key and a fixed summary,
 * and keeps every text view in its row to one line with an ellipsis.
 */
package com.talronor.mobile.bi.preferences;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talronor.mobile.bi.R;

public class NEW_AutoDownloadReportPreferences extends BaseDialogPreference {

	public NEW_AutoDownloadReportPreferences(Context context) {
		super(context, null);
		initialize();
	}

	private void initialize() {
		setDialogLayoutResource(R.layout.preferences_auto_dialog_view);
		setDialogTitle(R.string.preferences_notification_auto_download_report);
		setEnabled(true);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(R.string.cancel);
		setSelectable(true);
		setSummary(getSummaryText());
		setTitle(R.string.preferences_user_account_title);

		setKey("com.talronor.mobile.bi.AUTO_DOWNLOAD_REPORT");

		setPersistent(true);
		// This replaces the title set a few lines above, so this is the label the row shows.
		setTitle(R.string.preferences_notification_auto_download_report);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		setEllipsize(view);
	}

	/**
	 * Walks the view tree depth first: groups recurse into each child, text views (edit fields
	 * included) get one line with an end ellipsis, and other views are left alone.
	 */
	private void setEllipsize(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				setEllipsize(child);
			}
		} else if (view instanceof TextView) {
			TextView tv = (TextView) view;
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setSingleLine();
		}
	}
	
	private String getSummaryText() {
		// Always the same string resource, whatever value is stored under the key.
		return getContext().getString(R.string.preferences_notification_auto_download_report_never);
	}

	@Override
	public boolean validate() {
		return true;
	}
}
