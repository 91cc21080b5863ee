/*
 * Result of a sync run. mapErrorToSyncStatus produces every value except INTERNAL_ERROR.
 */
package com.talronor.mobile.bi.core.synchronization;

public enum SyncStatus
{
    SUCCESS,                // 0
    SERVER_COMMUNICATION_ERROR,
    AUTHENTICATION_FAILED,
    AUTHORIZATION_FAILED,
    DATABASE_NOT_EXISTS,
    COMMUNICATION_PROTOCOL_ERROR,
    INTERNAL_SERVER_ERROR,
    INTERNAL_ERROR,
    REPORT_TOO_BIG      // 8
}
