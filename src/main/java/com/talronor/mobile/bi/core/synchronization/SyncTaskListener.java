package com.talronor.mobile.bi.core.synchronization;

/**
 * Receives SyncTask lifecycle events on the main thread: starting, then progress, then finished.
 */
public interface SyncTaskListener
{
    /**
     * On sync task starting
     * @param sender
     */
    public void onSyncTaskStarting(SyncTask sender);
    /**
     * On sync task progress
     * @param sender
     * @param progress
     */
    public void onSyncTaskProgress(SyncTask sender, int progress);
    /**
     * On sync task finished
     * @param sender
     * @param status
     */
    public void onSyncTaskFinished(SyncTask sender, SyncStatus status);
}
