package com.talronor.mobile.bi.core.synchronization;

/**
 * Receives the progress of a running sync execution.
 */
public interface SyncExecutionProgressListener
{
    /**
     * @param progressValue progress in percent, 0..100
     */
    public void onProgress(int progressValue);
}
