/*
 * Stand-in for Google's GCM client library (gcm.jar, com.google.android.gcm), which no registry
 * serves. There is no push service behind it: the registration id is made and kept on the device.
 */
package com.google.android.gcm;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Registration with the push service: checks the device and manifest, keeps the registration id.
 */
public final class GCMRegistrar
{
    /** Action of the intents that carry a registration result. */
    static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    /** Action of the intents that carry a pushed message. */
    static final String INTENT_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";

    /** Extra of a registration intent holding the new id. */
    static final String EXTRA_REGISTRATION_ID = "registration_id";

    /** Extra of a registration intent telling that the device was unregistered. */
    static final String EXTRA_UNREGISTERED = "unregistered";

    /** Extra of a registration intent holding the error id. */
    static final String EXTRA_ERROR = "error";

    /** Permission the push service holds to send to the app's receiver. */
    static final String PERMISSION_SEND = "com.google.android.c2dm.permission.SEND";

    /** Preferences file and key of the kept registration id. */
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar()
    {
    }

    /**
     * Throws UnsupportedOperationException when the device's API level is below 8 (Froyo).
     */
    public static void checkDevice(Context context)
    {
        if (Build.VERSION.SDK_INT < 8)
        {
            throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
        }
    }

    /**
     * Throws IllegalStateException when the manifest does not declare the package's C2D_MESSAGE
     * permission or a receiver guarded by the SEND permission.
     */
    public static void checkManifest(Context context)
    {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        String permissionName = packageName + ".permission.C2D_MESSAGE";
        try
        {
            pm.getPermissionInfo(permissionName, PackageManager.GET_PERMISSIONS);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new IllegalStateException("Application does not define permission " + permissionName);
        }
        PackageInfo info;
        try
        {
            info = pm.getPackageInfo(packageName, PackageManager.GET_RECEIVERS);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new IllegalStateException("Could not get receivers for package " + packageName);
        }
        if (info.receivers != null)
        {
            for (ActivityInfo receiver : info.receivers)
            {
                if (PERMISSION_SEND.equals(receiver.permission))
                {
                    return;
                }
            }
        }
        throw new IllegalStateException("No receiver allowed to receive " + PERMISSION_SEND);
    }

    /**
     * Registers the application: its GCMIntentService gets a registration intent with a new id.
     */
    public static void register(Context context, String... senderIds)
    {
        Intent intent = new Intent(INTENT_REGISTRATION);
        intent.setClassName(context, getDefaultIntentServiceClassName(context));
        intent.putExtra(EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
        context.startService(intent);
    }

    /**
     * Returns the kept registration id, or "" when the application is not registered.
     */
    public static String getRegistrationId(Context context)
    {
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Keeps the registration id ("" once unregistered).
     */
    static void setRegistrationId(Context context, String regId)
    {
        getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    /**
     * Name of the service that handles the intents: GCMIntentService in the application's package.
     */
    static String getDefaultIntentServiceClassName(Context context)
    {
        return context.getPackageName() + ".GCMIntentService";
    }

    private static SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
