/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: how a Facebook call reports back.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
