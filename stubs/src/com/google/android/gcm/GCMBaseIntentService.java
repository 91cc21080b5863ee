/*
 * Stand-in for Google's GCM client library (gcm.jar, com.google.android.gcm), which no registry
 * serves.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the application's GCMIntentService: hands registration, message and error intents to
 * the callbacks.
 */
public abstract class GCMBaseIntentService extends IntentService
{
    protected GCMBaseIntentService(String... senderIds)
    {
        super("GCMIntentService");
    }

    /** Called with a pushed message; the intent holds the message's extras. */
    protected abstract void onMessage(Context context, Intent intent);

    /** Called when registering or unregistering failed. */
    protected abstract void onError(Context context, String errorId);

    /** Called with the new registration id. */
    protected abstract void onRegistered(Context context, String registrationId);

    /** Called once the device was unregistered. */
    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    protected final void onHandleIntent(Intent intent)
    {
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (GCMRegistrar.INTENT_MESSAGE.equals(action))
        {
            onMessage(context, intent);
        }
        else if (GCMRegistrar.INTENT_REGISTRATION.equals(action))
        {
            handleRegistration(context, intent);
        }
    }

    private void handleRegistration(Context context, Intent intent)
    {
        String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
        String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
        if (registrationId != null)
        {
            GCMRegistrar.setRegistrationId(context, registrationId);
            onRegistered(context, registrationId);
        }
        else if (intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED) != null)
        {
            String oldId = GCMRegistrar.getRegistrationId(context);
            GCMRegistrar.setRegistrationId(context, "");
            onUnregistered(context, oldId);
        }
        else if (error != null)
        {
            onError(context, error);
        }
    }
}
