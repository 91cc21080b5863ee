package com.talronor.mobile.bi.core.synchronization;

import android.content.Context;

/**
 * Synchronizes the report list in the background.
 */
public class ReportListSyncTask extends SyncTask
{
    /**
     * Non-default constructor
     * @param context
     * @param syncTaskListener
     */
    public ReportListSyncTask(Context context, SyncTaskListener syncTaskListener)
    {
        super(context, SyncTaskType.SYNC_REPORT_LIST, syncTaskListener);
    }

    @Override
    protected SyncStatus doInBackground(SyncParameters... params)
    {
        return new ReportListSyncExecutor(getContext(), params[0], this).sync();
    }
}
