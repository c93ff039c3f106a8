/*
 * Callback pair reporting an upload's result message or the reason it failed.
 */
package com.android.partyup360.serviceinterfaces;

public interface ImageUploadLIstener {
    public void onUploadSuccesful(String resultmsg);
    public void onUploadFailed(String reason);
}
