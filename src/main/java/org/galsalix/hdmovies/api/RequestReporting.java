package org.galsalix.hdmovies.api;

import android.content.Context;

/**
 * Sends a free-text report (e.g. a movie request) with its title, movie, chapter and server.
 */
public class RequestReporting extends BaseRequest {

    private final String domain;

    public RequestReporting(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_REPORT);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        // The form is posted to domain followed by ApiConst.CM, with domain used as given.
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // Order is title, movieId, chapter, server, content; all format as text.
        if (params == null || params.length < 5) throw new IllegalArgumentException("Missing params");
        // Always ApiConst.REQUEST_REPORT, as fixed by the constructor.
        nameValuePairs.put("requestType", String.valueOf(requestType));
        // Only the first five params are used; any extra ones are ignored.
        nameValuePairs.put("parameters", String.format(ApiConst.REPORT, params[0], params[1], params[2], params[3], params[4]));
    }
}
