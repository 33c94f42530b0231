/*
 * Builds the request with code 16 that reports a viewed movie, sending user ID, user key and movie
 * ID.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

public class RequestIncreaseView extends BaseRequest {

    private final String domain;

    public RequestIncreaseView(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_INCREASE_TOTALVIEW);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // params[0] must be integral; arguments beyond the third are ignored.
        if (params == null || params.length < 3) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        nameValuePairs.put("parameters", String.format(ApiConst.INCREASE_VIEW, params[0], params[1], params[2]));
    }
}
