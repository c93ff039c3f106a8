/*
 * Single no-argument callback, onWindowFoucusChanged, for window focus changes.
 */
package com.android.partyup360.interfaces;

public interface WindowFocusChangeListener {

    void onWindowFoucusChanged();
}
