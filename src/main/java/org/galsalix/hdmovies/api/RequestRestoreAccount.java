/*
 * Builds the account-restore request with code 3 from device ID, platform, email, user key and
 * version.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

public class RequestRestoreAccount extends BaseRequest {

    private final String domain;

    public RequestRestoreAccount(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_RESTORE_ACCOUNT);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // Only params[4], the version, fills a %d slot and must be integral; the other four are
        // printed as text.
        if (params == null || params.length < 5) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        nameValuePairs.put("parameters", String.format(ApiConst.RESTORE_ACCOUNT, params[0], params[1], params[2], params[3], params[4]));
    }
}
