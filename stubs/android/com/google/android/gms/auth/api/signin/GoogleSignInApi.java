/*
 * Stand-in for Google Play services, a program on the device that is not rebuilt here: Google sign-in. The sign-in intent names Google's sign-in screen, which is not on this
 * device, and every result it reads is not a success.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /**
     * Ignores data; never a success, unlike Play services.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(null);
    }
}
