/*
 * Sends a form POST off the main thread and delivers the reply back on it. execute clears
 * nameValuePairs, lets the subclass fill it through buildParams, and calls onRequestStart. It then
 * starts a new thread that runs post, which encodes the map and sends it to buildUrl(). The body
 * goes back through the main looper to onRequestComplete, but only if checkRequestId accepts the
 * id stamped at execute.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norlevo.utils.Debug;
import com.norlevo.utils.Utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts nameValuePairs as a url-encoded form to buildUrl() on a background thread, then hands the
 * body ("" on any failure) to the listener on the main thread.
 */
public abstract class BaseRequest {

    /**
     * Receives the callbacks: onRequestStart on the thread that called execute, checkRequestId and
     * onRequestComplete on the main thread.
     */
    private final RequestListener listener;
    /**
     * Passed back unchanged in each callback and written into the failure log, so a listener
     * shared by several requests can tell them apart.
     */
    protected int requestType;
    /**
     * A LinkedHashMap keeps insertion order, so the form fields go out in the order buildParams
     * put them; for RequestReporting that is requestType, then parameters.
     */
    protected Map<String, String> nameValuePairs = new LinkedHashMap<String, String>();

    public BaseRequest(Context context, RequestListener listener, int requestType) {
        this.listener = listener;
        this.requestType = requestType;
    }

    /**
     * Called on the background thread inside post, so it must not touch views; anything it throws
     * is caught there and turns into an empty body.
     */
    protected abstract String buildUrl();

    /**
     * Called on the caller's thread before anything is sent; an exception here, such as
     * RequestReporting's on fewer than five params, leaves execute before onRequestStart.
     */
    protected abstract void buildParams(Object[] params);

    public void execute(Object... params) {
        // Clearing first keeps pairs from an earlier execute on the same object out of this form.
        nameValuePairs.clear();
        buildParams(params);
        // The start time in milliseconds serves as the id the listener later compares in
        // checkRequestId.
        final long requestId = System.currentTimeMillis();
        // Created here so the reply is delivered on the main looper, whatever thread called
        // execute.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        listener.onRequestStart(requestType, this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks only this worker, for up to the 15 s connect and 30 s read timeouts; post
                // never throws, because every failure becomes "".
                final String body = post();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs at delivery, not at start, so a listener can reject a
                        // request it has replaced in the meantime.
                        if (listener.checkRequestId(requestId)) {
                            listener.onRequestComplete(requestType, body, requestId);
                        }
                    }
                });
            }
        }).start();
    }

    private String post() {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : nameValuePairs.entrySet()) {
                if (form.length() > 0) form.append('&');
                // Each key and value is percent-encoded as UTF-8, and '&' goes only between pairs;
                // e.g. {a="1 2", b="x&y"} becomes a=1+2&b=x%26y.
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(buildUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // With output enabled, HttpURLConnection sends the request as a POST once the body is
            // written.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200, other 2xx codes included, gives "" just as an exception
            // does.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return "";
            return Utils.readText(conn.getInputStream());
        } catch (Exception e) {
            // A null key or value in the map makes URLEncoder throw and also ends up here.
            Debug.logError("BaseRequest", "request " + requestType + " failed: " + e);
            return "";
        } finally {
            // Runs on every path, the early return for a non-200 status included.
            if (conn != null) conn.disconnect();
        }
    }
}
