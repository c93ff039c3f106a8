package com.android.partyup360.helper;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message with an OK button.
 */
public class AlertDialogHelper {

    public static void showSimpleAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
