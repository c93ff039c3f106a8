package com.android.partyup360.logger;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log for the app's error logging.
 */
public class Logger {

    /**
     * Passes the tag and message to Log.e unchanged; no throwable is logged with them.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
