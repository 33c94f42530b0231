/*
 * Builds the request with code 6, sending user ID, user key and a view number through the
 * DECREASE_SET template.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

public class RequestDecreaseSet extends BaseRequest {

    private final String domain;

    public RequestDecreaseSet(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_DESCREASE_SET);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // viewNumber is a %s slot, so it accepts a number or text alike; only params[0] must be
        // integral.
        if (params == null || params.length < 3) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        nameValuePairs.put("parameters", String.format(ApiConst.DECREASE_SET, params[0], params[1], params[2]));
    }
}
