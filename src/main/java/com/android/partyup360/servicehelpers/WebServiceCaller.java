package com.android.partyup360.servicehelpers;

import android.content.Context;

import com.android.partyup360.serviceinterfaces.IServiceListener;
import com.android.partyup360.serviceinterfaces.ISignUpServiceListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a JSON request to the backend for a screen and hands the reply to its
 * ISignUpServiceListener.
 */
public class WebServiceCaller implements IServiceListener {

    /**
     * Replies that arrive while no listener is set are dropped.
     */
    private ISignUpServiceListener mListener;

    /**
     * The context is the screen's; replies come back on the main thread.
     */
    public WebServiceCaller(Context context) {
    }

    public void setSignUpServiceListener(ISignUpServiceListener listener) {
        mListener = listener;
    }

    /**
     * Text that is not valid JSON never reaches the network. The parse error goes to
     * onResponseError at once, on the calling thread.
     */
    public void makeSignUpServiceCall(String json) {
        try {
            PartyUpWebServiceHelper.getInstance().executePostWebRequest(new JSONObject(json), this);
        } catch (JSONException e) {
            onError(e.getMessage());
        }
    }

    @Override
    public void onSuccess(int status, Object data) {
        if (mListener != null) {
            // The cast holds because executePostWebRequest always hands over a JSONObject.
            mListener.onResponseReceived((JSONObject) data);
        }
    }

    @Override
    public void onError(String msg) {
        if (mListener != null) {
            mListener.onResponseError(msg);
        }
    }
}
