/*
 * Holds this package's C2D_MESSAGE permission name as a constant.
 */
package com.talronor.mobile.bi;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.talronor.mobile.bi.permission.C2D_MESSAGE";
    }
}
