/*
 * Builds the email-update request with code 7 from user ID, user key and the new email.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

public class RequestUpdateEmail extends BaseRequest {

    private final String domain;

    public RequestUpdateEmail(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_UPDATE_EMAIL);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // params[0] must be integral for %d; an email containing ";" would share the separator
        // used between fields.
        if (params == null || params.length < 3) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        nameValuePairs.put("parameters", String.format(ApiConst.UPDATE_EMAIL, params[0], params[1], params[2]));
    }
}
