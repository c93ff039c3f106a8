/*
 * Callbacks for a dialog's positive and negative buttons, each receiving a request code.
 */
package com.android.partyup360.interfaces;

public interface DialogClickListener {
    void onAlertPositiveClicked(int requestCode);

    void onAlertNegativeClicked(int requestCode);
}
