/*
 * Stand-in for Google's GCM client library (gcm.jar, com.google.android.gcm), which no registry
 * serves.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver named in the manifest: hands RECEIVE and REGISTRATION intents on to the application's
 * GCMIntentService.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setClassName(context, GCMRegistrar.getDefaultIntentServiceClassName(context));
        context.startService(serviceIntent);
    }
}
