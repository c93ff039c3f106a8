/*
 * Stand-in for Google Play services, a program on the device that is not rebuilt here: a signed-in Google account.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String mId;

    public GoogleSignInAccount(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
