/*
 * Builds the showcase request with code 20, using the same three-value template as the category
 * list.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

public class RequestGetShowCase extends BaseRequest {

    private final String domain;

    public RequestGetShowCase(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_GET_SHOWCASE);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // params[0] and params[2] go to %d slots and must be integral.
        if (params == null || params.length < 3) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        nameValuePairs.put("parameters", String.format(ApiConst.GET_SHOW_CASE, params[0], params[1], params[2]));
    }
}
