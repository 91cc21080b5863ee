/*
 * Listens to the sync service and turns sync outcomes into short toasts shown at the top centre of
 * the screen. The constructor subscribes the instance to the factory's sync service, so creating
 * it is enough to start receiving callbacks. Only two callbacks react: a report-list sync shows a
 * message only on failure, while a single-report sync also announces success and the too-big case,
 * naming the report. Each outcome is mapped from its SyncStatus to a string resource, and the
 * remaining callbacks ignore their events.
 */
package com.talronor.mobile.bi.services;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.services.SyncService;
import com.talronor.mobile.bi.core.synchronization.SyncListener;
import com.talronor.mobile.bi.core.synchronization.SyncServiceState;
import com.talronor.mobile.bi.core.synchronization.SyncStatus;
import com.talronor.mobile.bi.service.report.Report;

public class ToastsService extends BaseUiService implements SyncListener {

    /**
     * Package-private, so instances are created inside this package, as MainServicesInitializer
     * does.
     */
    ToastsService(Context context) {
        super(context);

        ServiceFactory serviceFactory = ServiceFactory.getInst();
        serviceFactory.getSyncService().addSyncListener(this);
    }

    @Override
    public void onStateChanged(SyncService service, SyncServiceState state) {
    }

    @Override
    public void onSyncReportListStarting(SyncService service) {
    }

    @Override
    public void onSyncReportListFinished(SyncService service, SyncStatus result) {
        // A successful list sync stays silent; only failures reach the switch, so it needs no
        // SUCCESS case.
        if (result != SyncStatus.SUCCESS) {
            switch (result) {
                case SERVER_COMMUNICATION_ERROR:
                    showToast(R.string.notification_sync_server_communication_error);
                    break;
                case AUTHENTICATION_FAILED:
                    showToast(R.string.notification_sync_authentication_failed);
                    break;
                case AUTHORIZATION_FAILED:
                    showToast(R.string.notification_sync_authorization_failed);
                    break;
                case DATABASE_NOT_EXISTS:
                    showToast(R.string.notification_sync_database_not_exists);
                    break;
                // Any other non-success status, REPORT_TOO_BIG included, gets the generic failure
                // text here.
                default:
                    showToast(R.string.notification_sync_failed);
            }
        }
    }

    @Override
    public void onSyncReportPending(SyncService service, Report report) {
    }

    @Override
    public void onSyncReportStarting(SyncService service, Report report) {
    }

    @Override
    public void onSyncReportProgress(SyncService service, Report report, int progress) {
    }

    @Override
    public void onSyncReportCancel(SyncService service, Report report) {
    }

    @Override
    public void onSyncReportFinished(SyncService service, Report report, SyncStatus result) {
        switch (result) {
            case SUCCESS:
                // String.format fills the resource's format specifiers with the report's name.
                showToast(String.format(getString(R.string.notification_report_sync_success), report.getName()));
                break;
            case SERVER_COMMUNICATION_ERROR:
                showToast(R.string.notification_sync_server_communication_error);
                break;
            case AUTHENTICATION_FAILED:
                showToast(R.string.notification_sync_authentication_failed);
                break;
            case AUTHORIZATION_FAILED:
                showToast(R.string.notification_sync_authorization_failed);
                break;
            case DATABASE_NOT_EXISTS:
                showToast(R.string.notification_sync_database_not_exists);
                break;
            case REPORT_TOO_BIG:
                showToast(String.format(getString(R.string.notification_sync_report_too_big), report.getName()));
                break;
            // Statuses not named above fall back to the generic failure text.
            default:
                showToast(R.string.notification_sync_failed);
        }
    }

    /**
     * Resolves the resource id through the inherited getString before showing the text.
     */
    private void showToast(int stringId) {
        showToast(getString(stringId));
    }

    private void showToast(String message) {
        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(getContext(), message, duration);
        // The OR-ed gravity flags pin the toast to the top edge, centred horizontally, with zero x
        // and y offsets.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

}
