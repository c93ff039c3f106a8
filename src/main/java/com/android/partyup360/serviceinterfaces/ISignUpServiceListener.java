/*
 * Callback pair delivering either a parsed JSON response or an error message string.
 */
package com.android.partyup360.serviceinterfaces;

import org.json.JSONObject;

public interface ISignUpServiceListener {
    public void onResponseReceived(JSONObject result);
    public void onResponseError(String errorMsg);
}
