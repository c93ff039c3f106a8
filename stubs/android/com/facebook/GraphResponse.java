/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: the reply to a Graph request.
 */
package com.facebook;

public class GraphResponse {

    private final FacebookException mError;

    public GraphResponse(FacebookException error) {
        mError = error;
    }

    public FacebookException getError() {
        return mError;
    }
}
