/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: hands activity results on to Facebook; none of them is Facebook's here.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Never claims results, unlike the SDK.
                    return false;
                }
            };
        }
    }
}
