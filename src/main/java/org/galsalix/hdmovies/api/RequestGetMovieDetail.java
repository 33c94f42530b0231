/*
 * Builds the movie-detail request with code 10 from user ID, user key and a movie ID.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

public class RequestGetMovieDetail extends BaseRequest {

    private final String domain;

    public RequestGetMovieDetail(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_GET_MOVIE_DETAIL);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // params[0] must be integral for %d; the movie ID is %s, so a numeric or text ID both
        // work.
        if (params == null || params.length < 3) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        nameValuePairs.put("parameters", String.format(ApiConst.GET_DETAIL, params[0], params[1], params[2]));
    }
}
