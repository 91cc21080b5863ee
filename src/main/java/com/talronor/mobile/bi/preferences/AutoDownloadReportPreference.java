/*
 * Checkbox setting for automatic report download. Its initial state comes from the application
 * service, and it is persisted under its own key. Every time the row is bound, each of its text
 * views is cut to a single ellipsized line.
 */
package com.talronor.mobile.bi.preferences;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.core.services.ApplicationService;
import com.talronor.mobile.bi.core.services.ServiceFactory;

public class AutoDownloadReportPreference extends CheckBoxPreference {

	public AutoDownloadReportPreference(Context context) {
		super(context);
		initialize();
	}

	private void initialize() {
		ApplicationService applicationService = ServiceFactory.getInst().getApplicationService();
		setChecked(applicationService.isAutoDownloadReport());
		setKey("com.talronor.mobile.bi.AUTO_DOWNLOAD_REPORT");
		setPersistent(true);
		setTitle(R.string.preferences_notification_auto_download_report);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		setEllipsize(view);
	}

	/**
	 * Recurses through the whole view tree, so every TextView at any depth, title and summary
	 * alike, becomes single-line and ends with an ellipsis when too long.
	 */
	private void setEllipsize(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				setEllipsize(vg.getChildAt(i));
			}
		} else if (view instanceof TextView) {
			TextView tv = (TextView) view;
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setSingleLine();
		}
	}

}
