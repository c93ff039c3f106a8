/*
 * Single no-argument callback signalling that the profile image changed.
 */
package com.android.partyup360.interfaces;

public interface OnProfileImageUpdated {
    void onImageUpdated();
}
