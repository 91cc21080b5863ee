/*
 * Stand-in for Google Play services (com.google.android.gms, play-services-base). The library is
 * served, but it only asks the device's own Play services app, which this host has not got.
 */
package com.google.android.gms.common;

import android.content.Context;

/**
 * Checks for Google Play services; the stand-in push service is always there.
 */
public final class GooglePlayServicesUtil
{
    private GooglePlayServicesUtil()
    {
    }

    /**
     * Returns ConnectionResult.SUCCESS.
     */
    public static int isGooglePlayServicesAvailable(Context context)
    {
        return ConnectionResult.SUCCESS;
    }
}
