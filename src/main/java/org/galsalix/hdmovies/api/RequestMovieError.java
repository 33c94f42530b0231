/*
 * Builds the movie-error report with code 23, sending user ID, user key and the movie ID in
 * question.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

public class RequestMovieError extends BaseRequest {

    private final String domain;

    public RequestMovieError(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_ERROR_MV);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // params[0] fills a %d slot; the movie ID is printed with toString.
        if (params == null || params.length < 3) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        nameValuePairs.put("parameters", String.format(ApiConst.ERROR_MOVIE, params[0], params[1], params[2]));
    }
}
