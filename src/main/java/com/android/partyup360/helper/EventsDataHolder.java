/*
 * Process-wide in-memory store, created eagerly as a single instance, that keeps a list of events,
 * a set of favourite event ids, two fetch flags and a list of change listeners. Callers refill the
 * list with clearNearByEvents followed by addNearbyEvent, then read it back by index, by id or as
 * the live list. Only setmFetchMyList notifies listeners; every other mutator changes state
 * without telling anyone.
 */
package com.android.partyup360.helper;

import com.android.partyup360.interfaces.DataChangedListener;
import com.android.partyup360.model.CommonEventModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventsDataHolder {

    private static EventsDataHolder ourInstance = new EventsDataHolder();
    private ArrayList<CommonEventModel> myeventlist = new ArrayList<>();
    private List<DataChangedListener> mListeners = new ArrayList<>();
    private boolean mFetchEvents = true;
    private boolean mFetchFavouriteList = true;
    private Set<String> mFavouriteList = new HashSet<>();

    public static EventsDataHolder getInstance() {
        return ourInstance;
    }

    private EventsDataHolder() {
    }

    /**
     * Duplicates are allowed, so a listener added twice is notified twice and needs two removals.
     */
    public void addMyEventsListener(DataChangedListener listener) {
        mListeners.add(listener);
    }

    public void removeMyEventListener(DataChangedListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    public void clearListeners() {
        mListeners.clear();
    }

    public void clearNearByEvents() {
        myeventlist.clear();
    }

    public void addNearbyEvent(CommonEventModel event) {
        myeventlist.add(event);
    }

    public int getNearbyEventCount() {
        return myeventlist.size();
    }

    public CommonEventModel getEventAt(int pos) {
        // An index at or past the end yields null instead of throwing; with three events,
        // getEventAt(3) returns null.
        return pos < myeventlist.size() ? myeventlist.get(pos) : null;
    }

    /**
     * Linear scan that returns the first event whose id matches ignoring case, or null when none
     * does.
     */
    public CommonEventModel getEventByEventId(String eventid) {
        CommonEventModel event = null;
        for (CommonEventModel model : myeventlist) {
            if (model.getEvent_id().equalsIgnoreCase(eventid)) {
                event = model;
                break;
            }
        }
        return event;
    }

    /**
     * Returns the field itself, so edits made through it change the holder's list.
     */
    public ArrayList<CommonEventModel> getMyeventlist() {
        return myeventlist;
    }

    public boolean ismFetchEvents() {
        return mFetchEvents;
    }

    public void setmFetchEvents(boolean mFetchEvents) {
        this.mFetchEvents = mFetchEvents;
    }

    /**
     * Listeners run synchronously in registration order, even when the flag value does not change.
     */
    public void setmFetchMyList(boolean mFetchFavouriteList) {
        this.mFetchFavouriteList = mFetchFavouriteList;
        for (DataChangedListener listener : mListeners) {
            listener.onDataChanged();
        }
    }

    /**
     * Set semantics: adding an id that is already present has no effect.
     */
    public void addFavEvent(String eventId) {
        mFavouriteList.add(eventId);
    }

    public boolean isFavouriteEvent(String eventid) {
        return mFavouriteList.contains(eventid);

    }

    public void removeFavEvent(String eventid) {
        if (mFavouriteList.contains(eventid)) {
            mFavouriteList.remove(eventid);
        }
    }

    public void clearFavList() {
        mFavouriteList.clear();
    }
}
