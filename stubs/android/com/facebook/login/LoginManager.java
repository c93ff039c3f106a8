/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here. Facebook login signs nobody in: every login reports onError to the registered callback.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> mCallback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    /**
     * Reports onError at once instead of opening Facebook login.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (mCallback != null) {
            mCallback.onError(new FacebookException("Facebook login is not available"));
        }
    }
}
