/*
 * Checks that the address lookup hands its listener the geocoder's address, or null when the
 * geocoder has none. A Robolectric shadow stands in for the platform Geocoder throughout this
 * class. One listener is shared by both lookups and counts its calls, so the test can wait for
 * each lookup in turn before reading the stored result.
 */
package com.android.partyup360;

import static org.junit.Assert.assertEquals;

import android.location.Address;
import android.location.Geocoder;

import com.android.partyup360.serviceinterfaces.FetchAddressListener;
import com.android.partyup360.utils.FetchAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FetchAddressTest.DeviceGeocoder.class)
public class FetchAddressTest {

    /** The device's geocoder: it knows one address, at 40.75,-73.99. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Returns an empty list, never null, for any point but one. The exact double comparison
         * matches because the test passes the same literals.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            if (latitude == 40.75 && longitude == -73.99) {
                Address address = new Address(Locale.US);
                address.setPostalCode("10001");
                found.add(address);
            }
            return found;
        }
    }

    @Test
    public void returnsTheGeocodersAddressOrNullWhenThereIsNone() throws Exception {
        // One-element arrays hold the result and the call count because the anonymous listener can
        // only capture effectively final locals.
        final Address[] found = {null};
        final int[] calls = {0};
        FetchAddressListener listener = new FetchAddressListener() {
            @Override
            public void onAddressFound(Address result) {
                calls[0]++;
                found[0] = result;
            }
        };
        new FetchAddress(RuntimeEnvironment.getApplication(), 40.75, -73.99, listener).execute();
        // Waiting on the call count instead of on the result lets the second lookup tell "not yet
        // called" apart from "called with null".
        AppFixture.waitUntil(() -> calls[0] == 1);
        assertEquals("10001", found[0].getPostalCode());

        // The point 10,10 is not the shadow's known point, so the geocoder returns an empty list
        // and the listener must receive null.
        new FetchAddress(RuntimeEnvironment.getApplication(), 10, 10, listener).execute();
        AppFixture.waitUntil(() -> calls[0] == 2);
        assertEquals(null, found[0]);
    }
}
