/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here. A request for the signed-in user's profile; with nobody signed in it answers with an error.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback mCallback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        // Always an error and a null object, unlike the real request.
        mCallback.onCompleted(null, new GraphResponse(new FacebookException("Nobody is signed in to Facebook")));
    }
}
