/*
 * Builds the push-ID update request with code 19: user ID and user key go into parameters, and the
 * ID itself is sent separately under key.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

public class RequestUpdateGcmId extends BaseRequest {

    private final String domain;

    public RequestUpdateGcmId(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_UPDATE_GCM_ID);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // Three arguments are required even though the template uses only two, because params[2]
        // feeds the key field.
        if (params == null || params.length < 3) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        nameValuePairs.put("parameters", String.format(ApiConst.UPDATE_GCM_ID, params[0], params[1]));
        // String.valueOf turns a null ID into the text "null" rather than failing.
        nameValuePairs.put("key", String.valueOf(params[2]));
    }

}
