/*
 * Shows an alert dialog asking which reports to sync, with every report ticked by default. The
 * constructor wraps the given reports in SynchroReport entries, which the list adapter toggles in
 * place. Cancel marks all reports NOT_SYNCHRO, saves the whole list to the report-list database
 * and refreshes the main activity's tiles. Update marks only the unticked reports NOT_SYNCHRO,
 * saves the whole list and hands the ticked reports to the sync manager. In both buttons a
 * database failure is logged and the remaining steps still run.
 */
package com.talronor.mobile.bi.synchro.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.talronor.mobile.bi.GridMainActivity;
import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.core.database.DatabaseException;
import com.talronor.mobile.bi.core.services.DatabaseService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.util.Logger;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportDownloadStatus;
import com.talronor.mobile.bi.service.report.ReportList;

import java.util.ArrayList;
import java.util.List;

public class PushSynchroDialog {
	
	private final String TAG = "PushSynchroDialog";
	
	private GridMainActivity context;
	private List<SynchroReport> list;
	private GridMainActivity.SynchronizationManager syncManager;
	private Dialog dialog;

	public PushSynchroDialog(GridMainActivity context,
            GridMainActivity.SynchronizationManager syncManager, ReportList list) {
		this.context = context;
        this.syncManager = syncManager;
		this.list = createSyncReportList(list);
	}
	
	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.synchro_dialog_title);
		
		// No item click listener is given because the adapter's rows handle taps themselves.
		builder.setAdapter(new PushListAdapter(context, list), null);
		
		builder.setNegativeButton(R.string.cancel, new NegativButtonListner());
		builder.setPositiveButton(R.string.synchro_dialog_update, new PositiveButtonListner());
		
		Dialog dial = builder.create();
		dial.show();
		// Stored only after showing, so isShowing returns false until show has been called.
		dialog = dial;
	}
	
	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}
	
	private List<SynchroReport> createSyncReportList(ReportList list) {
		List<SynchroReport> syncList = new ArrayList<SynchroReport>();
		
		for (Report report : list) {
			syncList.add(new SynchroReport(report));
		}
		
		return syncList;
	}
	
	/**
	 * Returns every report regardless of its tick, so the whole list can be saved.
	 */
	private List<Report> getReportList(List<SynchroReport> synchroList) {
		List<Report> tmp = new ArrayList<Report>();
		
		for (SynchroReport synchroReport : synchroList) {
			tmp.add(synchroReport.getReport());
		}
		
		return tmp;
	}
	
	/**
	 * Keeps only ticked entries, in list order; if none are ticked the empty list is still passed
	 * on.
	 */
	private List<Report> getReportToSyncList(List<SynchroReport> synchroList) {
		List<Report> tmp = new ArrayList<Report>();
		
		for (SynchroReport synchroReport : synchroList) {
			if (synchroReport.isSync()) {
				tmp.add(synchroReport.getReport());
			}
		}
		
		return tmp;
	}
	
	class NegativButtonListner implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			for (SynchroReport report : list) {
				report.getReport().setStatus(ReportDownloadStatus.NOT_SYNCHRO);
			}

			DatabaseService databaseService = ServiceFactory.getInst().getDatabaseService();
			
			try {
				// Saves all reports, not just changed ones; on DatabaseException the error is
				// logged and the tiles are refreshed anyway.
				databaseService.getReportListDatabase().update(getReportList(list));
			} catch (DatabaseException e) {
				Logger.error(TAG, e.getMessage(), e);
			}
			
			context.populateTileList();

			// The dialog parameter shadows the outer field; this closes the dialog whose button
			// was pressed.
			dialog.cancel();
		}

		
	}
	
	class PositiveButtonListner implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
            for (SynchroReport report : list) {
                // Ticked reports keep their current status; only unticked ones are marked
                // NOT_SYNCHRO before saving.
                if (!report.isSync()) {
                    report.getReport().setStatus(ReportDownloadStatus.NOT_SYNCHRO);
                }
            }

			DatabaseService databaseService = ServiceFactory.getInst().getDatabaseService();
			
			try {
				databaseService.getReportListDatabase().update(getReportList(list));
			} catch (DatabaseException e) {
				Logger.error(TAG, e.getMessage(), e);
			}

            // Unlike the cancel branch, this branch does not call populateTileList itself.
            syncManager.syncReports(getReportToSyncList(list));

			dialog.cancel();
		}
		
	}

	
}
