/*
 * Stand-in for Google Play services, a program on the device that is not rebuilt here: names one service a GoogleApiClient asks for.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
}
