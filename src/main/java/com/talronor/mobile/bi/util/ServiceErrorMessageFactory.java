/*
 * Turns a ServiceException error code into a short, centred toast message for the user. It uses
 * the Context given at construction to load string resources and build the toast. Callers pass the
 * code to showErrorMessage, which picks a string resource and hands it to the private toast
 * helper.
 */
package com.talronor.mobile.bi.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.service.proxy.ServiceException;

/**
 * Class is responsible for showing error message when ServiceException occurred
 */
public final class ServiceErrorMessageFactory {
    private Context context;

    public ServiceErrorMessageFactory(Context context) {
        this.context = context;
    }

    /**
     * Shows proper message for particular ErrorCode.
     * @param error error code of the ServiceException
     */
    public void showErrorMessage(ServiceException.ErrorCode error) {
        // Four codes have their own message, and any code not listed here falls to the generic
        // server communication error message.
        switch (error) {
            case UnrecognizedRequest:
                showToast(R.string.preferences_database_optima);
                break;
            case AuthenticationFailed:
                showToast(R.string.notification_sync_authentication_failed);
                break;
            case AuthorizationFailed:
                showToast(R.string.notification_sync_authorization_failed);
                break;
            case DatabaseNotExists:
                showToast(R.string.notification_sync_database_not_exists);
                break;
            default:
                showToast(R.string.notification_sync_server_communication_error);
        }
    }

    private void showToast(int resId) {
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, resId, duration);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen rather
        // than at the default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
