/*
 * Runs each backend or geocoding call on a new thread and posts the outcome to the main looper.
 * There the listener gets onSuccess with status 200 and the parsed reply, or onError with the
 * exception's message. The public methods differ only in the URL, the body, and how send's text is
 * parsed (as a JSONObject, or with Gson into EventComment). Each wraps that work in a Call and
 * hands it to request. send does the HTTP exchange, and readAll/readBytes, which ImageUploader
 * also uses, turn a stream into text or bytes. The helper keeps no per-request state, so calls may
 * overlap.
 */
package com.android.partyup360.servicehelpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.partyup360.model.EventComment;
import com.android.partyup360.serviceinterfaces.IServiceListener;
import com.android.partyup360.utils.Constant;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the app's backend. Each request runs on its own thread; the reply, or the error, is
 * handed to the listener on the main thread.
 */
public class PartyUpWebServiceHelper {

    /**
     * Passed to every onSuccess; since send rejects any response code other than 200, the value
     * always matches the real code.
     */
    private static final int RESULT_OK = 200;
    /**
     * An eagerly created singleton; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static final PartyUpWebServiceHelper ourInstance = new PartyUpWebServiceHelper();

    public static PartyUpWebServiceHelper getInstance() {
        return ourInstance;
    }

    private PartyUpWebServiceHelper() {
    }

    /**
     * Posts the JSON object to Constant.BASE_URL; the reply reaches the listener as a JSONObject.
     */
    public void executePostWebRequest(JSONObject params, IServiceListener listener) {
        executePostWebRequest(Constant.BASE_URL, params, listener);
    }

    /**
     * params is serialized on the background thread when the call runs, not at the moment this
     * method is called.
     */
    public void executePostWebRequest(final String url, final JSONObject params, IServiceListener listener) {
        request(listener, new Call() {
            @Override
            public Object run() throws IOException, JSONException {
                return new JSONObject(send(url, params.toString()));
            }
        });
    }

    /**
     * The same call as executePostWebRequest; the reply reaches the listener as an EventComment.
     */
    public void fetchEventComment(final JSONObject params, IServiceListener listener) {
        request(listener, new Call() {
            @Override
            public Object run() throws IOException {
                // Gson runs EventComment's no-argument constructor, so a reply without a data key
                // keeps the empty list. An empty reply body gives null rather than an error.
                return new Gson().fromJson(send(Constant.BASE_URL, params.toString()), EventComment.class);
            }
        });
    }

    /**
     * Reverse geocoding of a point; the reply reaches the listener as a JSONObject.
     */
    public void fetchLocationAddress(Context context, double latitude, double longitude, IServiceListener listener) {
        // The coordinates use Java's default double formatting, so 40.7 and -74.0 give
        // latlng=40.7,-74.0.
        final String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude;
        request(listener, new Call() {
            @Override
            public Object run() throws IOException, JSONException {
                // A null body makes send issue a GET.
                return new JSONObject(send(url, null));
            }
        });
    }

    /**
     * Lets each request body throw any checked exception; request turns every such exception into
     * onError.
     */
    private interface Call {
        Object run() throws Exception;
    }

    /**
     * The Handler is bound to the main looper, so both callbacks run on the main thread whatever
     * thread calls this. Exactly one of onSuccess or onError is posted per call. Runtime
     * exceptions from call.run are caught as well.
     */
    private void request(final IServiceListener listener, final Call call) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Declared final so the posted Runnable can capture it.
                    final Object result = call.run();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(RESULT_OK, result);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null exception message reaches the listener as the string "null".
                            listener.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * A GET when body is null, else a POST of the body as JSON. Returns the reply's text.
     */
    private static String send(String url, String body) throws IOException {
        // openConnection does not connect yet. The timeouts, method and headers must be set before
        // the first write or response read.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 15 s to connect and 30 s between reads. Exceeding either throws
            // SocketTimeoutException, an IOException, which ends in onError.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Without a body the connection keeps its default method, GET.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Any code other than 200, including 201 or 204, fails with a message such as "HTTP
            // 500".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return readAll(connection.getInputStream());
        } finally {
            // Runs on both success and exception, after the reply has been read fully into a
            // String.
            connection.disconnect();
        }
    }

    static String readAll(InputStream in) throws IOException {
        return new String(readBytes(in), "UTF-8");
    }

    /**
     * Reads to the end of the stream in 8 KB chunks and then closes it. An empty stream yields an
     * empty array, and the whole content is held in memory.
     */
    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }
}
