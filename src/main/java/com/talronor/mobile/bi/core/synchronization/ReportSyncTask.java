package com.talronor.mobile.bi.core.synchronization;

import android.content.Context;

import com.talronor.mobile.bi.service.report.Report;

/**
 * Synchronizes one report in the background, publishing its progress.
 */
public class ReportSyncTask extends SyncTask
{
    /**
     * Report to synchronize
     */
    private final Report report;

    /**
     * Non-default constructor
     * @param context
     * @param syncTaskListener
     * @param report
     */
    public ReportSyncTask(Context context, SyncTaskListener syncTaskListener, Report report)
    {
        super(context, SyncTaskType.SYNC_REPORT, syncTaskListener);
        this.report = report;
    }

    /**
     * @return the report
     */
    public Report getReport()
    {
        return report;
    }

    @Override
    protected SyncStatus doInBackground(SyncParameters... params)
    {
        return new ReportSyncExecutor(getContext(), params[0], this, report).sync();
    }
}
