/*
 * Holds the app's cloud-to-device messaging permission name as a constant.
 */
package com.android.partyup360;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.android.partyup360.permission.C2D_MESSAGE";
    }
}
