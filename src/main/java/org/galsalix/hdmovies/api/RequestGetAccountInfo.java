/*
 * Builds the account-info request with code 1, which sends only the device ID and version through
 * the LOGIN template.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

public class RequestGetAccountInfo extends BaseRequest {

    private final String domain;

    public RequestGetAccountInfo(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_ACCOUNT_INFO);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // params[1] fills the %d version slot and must be integral; a String there makes
        // String.format throw.
        if (params == null || params.length < 2) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        nameValuePairs.put("parameters", String.format(ApiConst.LOGIN, params[0], params[1]));
    }
}
