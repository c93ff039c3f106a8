/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here. Only what the app calls.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    /**
     * Does nothing in this stub; the real SDK sets itself up here.
     */
    public static void sdkInitialize(Context context) {
    }
}
