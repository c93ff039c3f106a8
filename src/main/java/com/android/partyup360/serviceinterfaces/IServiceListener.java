/*
 * Callback pair reporting either a status with result data, or an error message.
 */
package com.android.partyup360.serviceinterfaces;

public interface IServiceListener {
    void onSuccess(int status, Object data);
    void onError(String msg);
}
