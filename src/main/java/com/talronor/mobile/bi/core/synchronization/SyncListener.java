package com.talronor.mobile.bi.core.synchronization;

import com.talronor.mobile.bi.core.services.SyncService;
import com.talronor.mobile.bi.service.report.Report;

/**
 * Receives events from a SyncService. Each callback passes the sending service, so one listener
 * can watch several services. Report callbacks carry the Report concerned, and the finish
 * callbacks carry the resulting SyncStatus.
 */
public interface SyncListener
{
    /**
     * State changed
     * @param sender
     * @param state
     */
    public void onStateChanged(final SyncService sender, final SyncServiceState state);
    /**
     * Sync report list starting
     * @param sender
     */
    public void onSyncReportListStarting(final SyncService sender);
    /**
     * Sync report list finished
     * @param sender
     * @param syncStatus
     */
    public void onSyncReportListFinished(final SyncService sender, final SyncStatus syncStatus);
    /**
     * Report state changed
     * @param sender
     * @param report
     */
    public void onSyncReportPending(final SyncService sender, final Report report);
    /**
     * Report synchronization starting
     * @param sender
     * @param report
     */
    public void onSyncReportStarting(final SyncService sender, final Report report);
    /**
     * Report synchronization execution progress changed
     * @param sender
     * @param report
     * @param completed
     */
    public void onSyncReportProgress(final SyncService sender, final Report report, int completed);
    /**
     * Report synchronization finished
     * @param sender
     * @param report
     * @param syncStatus
     */
    public void onSyncReportFinished(final SyncService sender, final Report report, final SyncStatus syncStatus);
    /**
     * Report synchronization cancelled
     * @param sender
     * @param report
     */
    public void onSyncReportCancel(final SyncService sender, final Report report);
}
