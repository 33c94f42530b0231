/*
 * Builds the dictionary-entries request with the encoded variant code 28, sending a single entries
 * value through GET_DICS.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

public class RequestGetConfig extends BaseRequest {

    private final String domain;

    public RequestGetConfig(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_GET_DIC_ENTRIES_ENCODE);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // Only an empty or null array is rejected; params[0] alone is used and any further
        // arguments are ignored.
        if (params == null || params.length == 0) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        nameValuePairs.put("parameters", String.format(ApiConst.GET_DICS, params[0]));
    }

}
