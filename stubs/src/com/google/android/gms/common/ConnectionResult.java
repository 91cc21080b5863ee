/*
 * Stand-in for Google Play services (com.google.android.gms, play-services-base), which no
 * registry serves.
 */
package com.google.android.gms.common;

/**
 * Result codes of a connection to Google Play services.
 */
public final class ConnectionResult
{
    /** Google Play services are available. */
    public static final int SUCCESS = 0;

    private ConnectionResult()
    {
    }
}
