/*
 * Reports whether the device's Android API level is at least the given level.
 */
package com.talronor.mobile.bi.pivot.util;

import android.os.Build;

public class OSVersionChecker {
    public static boolean isVersion(int version) {
        return Build.VERSION.SDK_INT >= version;
    }
}
