/*
 * Builds the paged movie-list request with code 9 from user ID, user key, category, page and
 * version.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

public class RequestGetMovieList extends BaseRequest {

    private final String domain;

    public RequestGetMovieList(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_GET_MOVIE_LIST);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // Three %d slots are used, for params[0], params[3] and params[4]. For example, 5, "k",
        // "new", 2, 3 gives userID=5;userKey=k;category=new;page=2;version=3.
        if (params == null || params.length < 5) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        nameValuePairs.put("parameters", String.format(ApiConst.GET_MOVIES, params[0], params[1], params[2], params[3], params[4]));
    }
}
