/*
 * Adds a non-persistent row that, when tapped, clears the hidden flag on all reports in the report
 * list database and in the report service, then shows a toast. Its summary shows how many reports
 * the service counts as hidden. That count is computed at construction and again after a
 * successful reset.
 */
package com.talronor.mobile.bi.preferences;

import android.content.Context;
import android.preference.Preference;
import android.widget.Toast;

import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.core.database.DatabaseException;
import com.talronor.mobile.bi.core.services.DatabaseService;
import com.talronor.mobile.bi.core.services.ReportService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.util.Logger;

public class ResetHiddenReportsPreference extends Preference {
	private final String TAG = "ResetHiddenReportsPreference";

	public ResetHiddenReportsPreference(Context context) {
		super(context, null);
		initialize();
	}

	@Override
	protected void onClick() {
		super.onClick();
		DatabaseService databaseService = ServiceFactory.getInst().getDatabaseService();
		ReportService reportService = ServiceFactory.getInst().getReportService();
		try {
			// The database goes first: if it throws DatabaseException, the service step and the
			// summary update are skipped and only the failure toast shows.
			databaseService.getReportListDatabase().unhideAllReports();
			reportService.unhideAllReports();
			setSummary(getSummaryText());
			Toast.makeText(getContext(), R.string.preferences_unhide_reports_succes_toast, Toast.LENGTH_SHORT).show();
		} catch (DatabaseException e) {
			Logger.error(TAG, e.getMessage(), e);
			Toast.makeText(getContext(), R.string.preferences_unhide_reports_fail_toast, Toast.LENGTH_SHORT).show();
		}
	}

	private String getSummaryText() {
		ReportService reportService = ServiceFactory.getInst().getReportService();
		// Fills the service's hidden count, such as 3, into the subtitle format resource.
		String text = String.format(getContext().getString(R.string.preferences_unhide_reports_subtitle),
				reportService.getHiddenReportsCount());
		return text;
	}

	private void initialize() {
		setPersistent(false);
		setSelectable(true);
		setShouldDisableView(false);
		setTitle(R.string.preferences_unhide_reports_title);
		setSummary(getSummaryText());
	}
}
