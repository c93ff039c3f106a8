/*
 * No-argument callback fired by EventsDataHolder.setmFetchMyList on each listener.
 */
package com.android.partyup360.interfaces;

public interface DataChangedListener {
    void onDataChanged();
}
