/*
 * Base for one synchronization run. The constructor copies the address, credentials, device info
 * and database entry name out of SyncParameters, and each subclass does its own work in
 * onSyncExecute. sync() runs that work between the starting and finished hooks and returns its
 * status. From inside onSyncExecute, subclasses call newServiceAgent to open a connection built
 * from the stored fields, mapErrorToSyncStatus to turn a ServiceException into a SyncStatus, and
 * onSyncExecutionProgressChanged to pass progress to the optional listener.
 */
package com.talronor.mobile.bi.core.synchronization;

import android.content.Context;

import com.talronor.mobile.bi.core.ServiceAddress;
import com.talronor.mobile.bi.core.services.DatabaseService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.util.Logger;
import com.talronor.mobile.bi.service.proxy.ServiceAgent;
import com.talronor.mobile.bi.service.proxy.ServiceException;
import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmDeviceInfo;

public abstract class SyncExecutor
{
    /**
     * TAG
     */
    public static final String TAG = "com.talronor.mobile.bi.SYNC_EXECUTOR";
    /**
     * Context
     */
    private Context context;
    /**
     * Database entry name
     */
    private String databaseEntryName;
    /**
     * Authentication struct
     */
    private XmlmAuthenticationStruct authenticationStruct;
    /**
     * Service address
     */
    private ServiceAddress addr;
    /**
     * Device info struct
     */
    private XmlmDeviceInfo deviceInfo;
    /**
     * Sync execution progress listener
     */
    private SyncExecutionProgressListener progressListener;

    /**
     * Non-default constructor
     * @param context
     * @param params
     * @param progressListener
     */
    public SyncExecutor(Context context, SyncParameters params, SyncExecutionProgressListener progressListener)
    {
        this.context = context;
        // The params values are read once here, so calling a setter on params afterwards does not
        // change this executor.
        this.addr = params.getAddress();
        this.authenticationStruct = params.getAuthenticationStruct();
        this.deviceInfo = params.getDeviceInfo();
        this.databaseEntryName = params.getDatabaseEntryName();
        // The listener may be null; sendSyncExecutionProgressChanged checks for that before each
        // call.
        this.progressListener = progressListener;
    }

    /**
     * @return the addr
     */
    public ServiceAddress getAddress() {
        return addr;
    }

    /**
     * @return the progressListener
     */
    public SyncExecutionProgressListener getProgressListener() {
        return progressListener;
    }

    /**
     * @param progressListener the progressListener to set
     */
    public void setProgressListener(SyncExecutionProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Process synchronization
     * @return SyncStatus
     */
    public final SyncStatus sync()
    {
        // The three steps run in this order on the calling thread; there is no finally, so if
        // onSyncExecute throws, onSyncExecuteFinished does not run and no status is returned.
        onSyncExecuteStarting();
        final SyncStatus result = onSyncExecute();
        onSyncExecuteFinished();

        return result;
    }

    /**
     * @return the context
     */
    protected Context getContext() {
        return context;
    }

    /**
     * @return the databaseService
     */
    protected DatabaseService getDatabaseService() {
        // The service is looked up from the ServiceFactory singleton on each call and is never
        // kept in a field.
        return ServiceFactory.getInst().getDatabaseService();
    }

    /**
     * @return the databaseEntryName
     */
    protected String getDatabaseEntryName() {
        return databaseEntryName;
    }

    /**
     * Map error code to SyncStatus
     * @param ex
     * @return SyncStatus
     */
    protected SyncStatus mapErrorToSyncStatus(ServiceException ex)
    {
        SyncStatus result = null;

        // A null exception means the operation had no error and maps to SUCCESS.
        if(ex != null) {
            switch (ex.getErrorCode()) {
                // UnknownHost and IOError fall through to the same status,
                // SERVER_COMMUNICATION_ERROR.
                case UnknownHost:
                case IOError:
                    result = SyncStatus.SERVER_COMMUNICATION_ERROR;
                    break;
                case OutOfMemory:
                    // Running out of memory while handling a response is reported as
                    // REPORT_TOO_BIG.
                    result = SyncStatus.REPORT_TOO_BIG;
                    break;
                case InternalServerError:
                    result = SyncStatus.INTERNAL_SERVER_ERROR;
                    break;
                case AuthenticationFailed:
                    result = SyncStatus.AUTHENTICATION_FAILED;
                    break;
                case AuthorizationFailed:
                    result = SyncStatus.AUTHORIZATION_FAILED;
                    break;
                case DatabaseNotExists:
                    result = SyncStatus.DATABASE_NOT_EXISTS;
                    break;
                // Any other error code maps to COMMUNICATION_PROTOCOL_ERROR, and this method never
                // produces INTERNAL_ERROR.
                default:
                    result = SyncStatus.COMMUNICATION_PROTOCOL_ERROR;
            }
        }
        else {
            result = SyncStatus.SUCCESS;
        }

        return result;
    }

    /**
     * Creates new ServiceAgent
     * @return ServiceAgent
     * @throws ServiceException
     */
    protected ServiceAgent newServiceAgent() throws ServiceException
    {
        // addr and authenticationStruct must be non-null here, or this line throws
        // NullPointerException before any agent is built.
        Logger.info(TAG, String.format("Creating connection to: %s:%s - [%s - %s].",
                addr.getHostname(), addr.getSecPort(), authenticationStruct.toString(), this.databaseEntryName));

        // The SSL flag comes from the configuration service on every call, so a configuration
        // change affects the next agent created.
        boolean useSSL = ServiceFactory.getInst().getConfigurationService().isNeedSSL();
        return new ServiceAgent(addr.getHostname(), addr.getSecPort(), this.authenticationStruct,
                                this.deviceInfo, this.databaseEntryName, useSSL);
    }

    /**
     * Sync execute starting event
     * (not implemented)
     */
    protected void onSyncExecuteStarting()
    {

    }

    /**
     * Sync execute finished event
     * (not implemented)
     */
    protected void onSyncExecuteFinished()
    {

    }

    /**
     * Sync execution progress changed
     * @param progressValue
     */
    protected void onSyncExecutionProgressChanged(int progressValue)
    {
        // Subclasses call this during onSyncExecute. In a SyncTask listener the value goes on to
        // publishProgress and then reaches the UI thread.
        this.sendSyncExecutionProgressChanged(progressValue);
    }

    /**
     * Sync execute
     * @return SyncStatus
     */
    protected abstract SyncStatus onSyncExecute();

    /**
     * Sends message to progressListener with progressValue
     * @param progressValue
     */
    private void sendSyncExecutionProgressChanged(int progressValue)
    {
        // With no listener set, the progress value is dropped.
        if(this.progressListener != null) {
            this.progressListener.onProgress(progressValue);
        }
    }
}
