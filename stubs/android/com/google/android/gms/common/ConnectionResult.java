/*
 * Stand-in for Google Play services, a program on the device that is not rebuilt here: the result of a failed connection. Only what the app names.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
