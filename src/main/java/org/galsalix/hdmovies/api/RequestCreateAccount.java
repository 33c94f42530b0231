/*
 * Builds the account-creation request with code 2 from device ID, platform, email and version, all
 * four required.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

public class RequestCreateAccount extends BaseRequest {

    private final String domain;

    public RequestCreateAccount(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_CREATE_ACCOUNT);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // The first three arguments go to %s slots, and params[3] is the version in a %d slot, so
        // it must be integral.
        if (params == null || params.length < 4) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        nameValuePairs.put("parameters", String.format(ApiConst.CREATE_ACCOUNT, params[0], params[1], params[2], params[3]));
    }
}
