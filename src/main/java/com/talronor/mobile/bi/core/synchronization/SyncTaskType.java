package com.talronor.mobile.bi.core.synchronization;

/**
 * Tells a report-list sync task apart from a report sync task.
 */
public enum SyncTaskType
{
    SYNC_REPORT_LIST,           //Sync report list task
    SYNC_REPORT                 //Sync report task
}
