/*
 * Reverse-geocodes one latitude and longitude pair off the main thread and hands the first
 * matching Address to a FetchAddressListener. The constructor fixes the coordinates and Context;
 * doInBackground runs the Geocoder lookup, and onPostExecute delivers the result once on the UI
 * thread. A null Address reaches the listener when nothing matches or the lookup throws
 * IOException, so listeners must handle null.
 */
package com.android.partyup360.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import com.android.partyup360.serviceinterfaces.FetchAddressListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class FetchAddress extends AsyncTask<String, String, Address> {
    private static final String TAG = FetchAddress.class.getName();
    // Receiver
    private FetchAddressListener mListener = null;
    private double latitude;
    private double longitude;
    /**
     * Held until the task finishes, keeping that Context reachable for the whole lookup.
     */
    private Context act;

    public FetchAddress(Context act, double latitude, double longitude, FetchAddressListener listener) {
        this.act = act;
        this.latitude = latitude;
        this.longitude = longitude;
        mListener = listener;
    }

    @Override
    protected Address doInBackground(String... params) {
        Geocoder geocoder = new Geocoder(act, Locale.getDefault());
         Log.d(TAG, "Lat Long" + latitude + " long" + longitude);
        try {
            // Asks for at most one result, so index 0 is the only candidate.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

            Log.e("Addresses", "-->" + addresses);
            // No address found for these coordinates
            if (addresses == null || addresses.isEmpty())
                return null;
            return addresses.get(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Address result) {
        super.onPostExecute(result);
        if (result != null)
            Log.d(TAG, "received zip code is" + result.toString());
        if (mListener != null) {
            // Return result
            mListener.onAddressFound(result);
            // No need to inform anymore
            mListener = null;
        }
    }
}
