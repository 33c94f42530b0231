/*
 * Builds the paged search request with code 11 from user ID, user key, search key, page and
 * version.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

public class RequestSearching extends BaseRequest {

    private final String domain;

    public RequestSearching(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_MOVIE_SEARCH);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // params[0], params[3] and params[4] must be integral; the search key is inserted as given
        // with no escaping.
        if (params == null || params.length < 5) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        nameValuePairs.put("parameters", String.format(ApiConst.SEARCH, params[0], params[1], params[2], params[3], params[4]));
    }
}
