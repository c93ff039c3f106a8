package com.android.partyup360.serviceinterfaces;

import android.location.Address;

/**
 * FetchAddressListener is an call back class which will be used to send callbacks once address is found.
 */
public interface FetchAddressListener {
    /**
     * Receives null when no address was found or the lookup failed.
     */
    void onAddressFound(Address address);
}
