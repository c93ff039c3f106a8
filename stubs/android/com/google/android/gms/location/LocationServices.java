/*
 * Stand-in for Google Play services, a program on the device that is not rebuilt here: the location service a GoogleApiClient may ask for.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api<Void> API = new Api<>();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
