/*
 * Builds the request with code 29, posting to domain + CM with a parameters string holding the
 * user ID and user key.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

public class RequestCaptra extends BaseRequest {

    private final String domain;

    public RequestCaptra(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_CAPTRA);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // params[0] fills a %d slot and must be integral; any arguments after the second are
        // ignored.
        if (params == null || params.length < 2) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        nameValuePairs.put("parameters", String.format(ApiConst.CAPTRA, params[0], params[1]));
    }
}
