/*
 * Builds the account-combine call: it posts to domain + CM with requestType 22 and a parameters
 * string of device ID, platform and version, with an email appended when one is given.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

public class RequestAccountCombine extends BaseRequest {

    private final String domain;

    public RequestAccountCombine(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_ACCOUNT_COMBINE);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // At least three arguments are needed, and params[2] fills a %d slot, so it must be
        // integral.
        if (params == null || params.length < 3) {
            throw new IllegalArgumentException("Missing params");
        }
        nameValuePairs.put("requestType", String.valueOf(requestType));
        String paramsStr = String.format(ApiConst.ACCOUNT_COMBINE, params[0], params[1], params[2]);
        // The email is appended only when exactly four arguments are passed; with five or more,
        // none is added. For example, "d", "android", 3, "x" gives
        // deviceID=d;platform=android;version=3;email=x.
        if (params.length == 4)
            paramsStr += ";email=" + params[3];
        nameValuePairs.put("parameters", paramsStr);
    }
}
