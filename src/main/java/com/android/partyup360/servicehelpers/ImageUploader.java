/*
 * Uploads one picture off the main thread and reports the outcome on the main thread.
 * doInBackground gets the image bytes, either by compressing mBitmap to PNG or by reading the
 * whole file at mFilePath. It writes them between the multipart header and trailer, then parses
 * the reply as JSON. A status of "1" makes the reply's file_name the task result. Any other reply,
 * or any exception, returns null and records the reason in mError, which onPostExecute uses to
 * pick between the listener's two callbacks.
 */
package com.android.partyup360.servicehelpers;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.android.partyup360.serviceinterfaces.ImageUploadLIstener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Uploads a picture as one multipart/form-data file part under the given file name: the bitmap as
 * PNG, or the file at filePath when there is no bitmap. The listener gets the stored name.
 */
public class ImageUploader extends AsyncTask<Void, Void, String> {

    /**
     * The multipart format requires that the part's bytes never contain this sequence.
     */
    private static final String BOUNDARY = "----PartyUpImageBoundary";
    private final String mUrl;
    private final String mFileName;
    private final String mFilePath;
    private final Bitmap mBitmap;
    private final ImageUploadLIstener mListener;
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask makes the write
     * visible there, so no locking is used.
     */
    private String mError = null;

    public ImageUploader(String url, String fileName, String filePath, Bitmap bitmap, ImageUploadLIstener listener) {
        mUrl = url;
        mFileName = fileName;
        mFilePath = filePath;
        mBitmap = bitmap;
        mListener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            byte[] image;
            // A bitmap takes priority, and mFilePath is read only when mBitmap is null. PNG is
            // lossless, so the quality argument of 100 has no effect.
            if (mBitmap != null) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                image = png.toByteArray();
            } else {
                // readBytes reads the stream to its end and then closes it.
                image = PartyUpWebServiceHelper.readBytes(new FileInputStream(mFilePath));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = connection.getOutputStream();
            // The part header names the form field uploaded_file and uses mFileName exactly as
            // given. The CRLF line endings and the blank line before the bytes are required by the
            // multipart format.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"uploaded_file\"; filename=\""
                    + mFileName + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
            out.write(image);
            // Two trailing dashes after the boundary mark the end of the whole multipart body.
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
            // A reply that is not JSON throws JSONException, which the catch below reports as a
            // failure.
            JSONObject reply = new JSONObject(PartyUpWebServiceHelper.readAll(connection.getInputStream()));
            connection.disconnect();
            // Only the string "1" counts as success; optString turns a missing status into "",
            // which falls through to the error message. A success reply that lacks file_name
            // throws and is also reported as a failure.
            if ("1".equals(reply.optString("status"))) {
                return reply.getString("file_name");
            }
            mError = reply.optString("message", "Upload refused");
        } catch (Exception e) {
            // String.valueOf turns a null exception message into "null", so mError is never null
            // whenever the task returns null.
            mError = String.valueOf(e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(String fileName) {
        // With no listener the result is dropped.
        if (mListener == null) {
            return;
        }
        if (fileName != null) {
            mListener.onUploadSuccesful(fileName);
        } else {
            mListener.onUploadFailed(mError);
        }
    }
}
