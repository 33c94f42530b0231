/*
 * Builds the ad-click request with code 14: user ID, user key and an adnet value, formatted
 * through ApiConst.AD.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

public class RequestClickAd extends BaseRequest {

    private final String domain;

    public RequestClickAd(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_CLICK_AD);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // params[0] must be integral for the %d slot; adnet is %s, so any object is printed with
        // its toString.
        if (params == null || params.length < 3) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        nameValuePairs.put("parameters", String.format(ApiConst.AD, params[0], params[1], params[2]));
    }
}
