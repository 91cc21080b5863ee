package com.talronor.mobile.bi.core.synchronization;

import android.content.Context;
import android.os.AsyncTask;

/**
 * AsyncTask that takes SyncParameters, publishes Integer progress and returns a SyncStatus. As an
 * executor progress listener it turns progress callbacks into publishProgress calls.
 */
public abstract class SyncTask extends AsyncTask<SyncParameters, Integer, SyncStatus> implements SyncExecutionProgressListener
{
    /**
     *  Context
     */
    private Context context;
    /**
     * Task type
     */
    private SyncTaskType taskType;
    /**
     * Sync task listener
     */
    private SyncTaskListener syncTaskListener;


    /**
     * Non-default constructor
     * @param context
     * @param taskType
     * @param syncTaskListener
     */
    public SyncTask(Context context, SyncTaskType taskType, SyncTaskListener syncTaskListener)
    {
        super();
        this.context = context;
        this.taskType = taskType;
        this.syncTaskListener = syncTaskListener;
    }

    /**
     * @return the syncTaskListener
     */
    public SyncTaskListener getSyncTaskListener() {
        return syncTaskListener;
    }

    /**
     * @return the taskType
     */
    public SyncTaskType getTaskType() {
        return taskType;
    }

    /**
     * @param progressValue the progressValue to set
     */
    @Override
    public void onProgress(int progressValue) {
        // May be called from the worker thread. AsyncTask delivers the value to onProgressUpdate
        // on the main thread.
        this.publishProgress(progressValue);
    }

    /**
     * @param syncTaskListener the syncTaskListener to set
     */
    public void setSyncTaskListener(SyncTaskListener syncTaskListener) {
        this.syncTaskListener = syncTaskListener;
    }

    /**
     * @return the context
     */
    protected Context getContext() {
        return context;
    }

    /**
     * On post execute
     * @param result
     */
    @Override
    protected void onPostExecute(SyncStatus result) {
        // Runs on the main thread. The external listener is told before the subclass hook runs. A
        // cancelled task does not reach this method.
        this.sendSyncTaskFinished(result);
        this.onSyncTaskFinished(result);
    }

    /**
     * On pre execute
     */
    @Override
    protected void onPreExecute() {
        // Same order as on finish: the listener first, then the subclass hook.
        this.sendSyncTaskStarting();
        this.onSyncTaskStarting();
    }

    /**
     * On progress update
     * @param values
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only the first value is read. onProgress always publishes exactly one value.
        int progressValue = values[0];
        this.sendSyncTaskProgress(progressValue);
        this.onSyncTaskProgress(progressValue);
    }

    /**
     * On sync task finished
     * (not implemented)
     * @param result
     */
    protected void onSyncTaskFinished(SyncStatus result)
    {

    }

    /**
     * On sync task progress
     * (not implemented)
     * @param progress
     */
    protected void onSyncTaskProgress(int progress)
    {

    }

    /**
     * On sync task starting
     * (not implemented)
     */
    protected void onSyncTaskStarting()
    {

    }

    /**
     * Send sync task finished
     * @param result
     */
    private void sendSyncTaskFinished(SyncStatus result)
    {
        if(this.syncTaskListener != null) {
            this.syncTaskListener.onSyncTaskFinished(this, result);
        }
    }

    /**
     * Send sync task progress
     * @param progress
     */
    private void sendSyncTaskProgress(int progress)
    {
        if(this.syncTaskListener != null) {
            this.syncTaskListener.onSyncTaskProgress(this, progress);
        }
    }

    /**
     * Send sync task starting
     */
    private void sendSyncTaskStarting()
    {
        if(this.syncTaskListener != null) {
            this.syncTaskListener.onSyncTaskStarting(this);
        }
    }
}
