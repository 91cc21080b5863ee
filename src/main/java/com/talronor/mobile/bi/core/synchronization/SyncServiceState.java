/*
 * The two states a sync service reports to listeners: running or waiting.
 */
package com.talronor.mobile.bi.core.synchronization;

public enum SyncServiceState
{
    RUNNING,
    WAITING
}
