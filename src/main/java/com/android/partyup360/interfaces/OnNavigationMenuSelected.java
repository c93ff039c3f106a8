/*
 * Single no-argument callback for a navigation menu selection.
 */
package com.android.partyup360.interfaces;

public interface OnNavigationMenuSelected {
    void onNavigationMenuSelected();
}
