package org.galsalix.hdmovies.api;

/**
 * Callbacks of a BaseRequest; onRequestComplete runs on the main thread and only when
 * checkRequestId accepts the id given at execute.
 */
public interface RequestListener {

    /**
     * Called on the main thread; false discards the finished body.
     */
    boolean checkRequestId(long requestId);

    void onRequestStart(int requestType, BaseRequest request);

    /**
     * jString is "" when the request failed.
     */
    void onRequestComplete(int requestType, String jString, long requestId);
}
