/*
 * Builds the category-list request with code 12 from user ID, user key and version.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

public class RequestGetCategories extends BaseRequest {

    private final String domain;

    public RequestGetCategories(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_GET_CATE_LIST);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // Both params[0] and params[2] are %d slots, so each must be integral; only params[1] may
        // be text.
        if (params == null || params.length < 3) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        nameValuePairs.put("parameters", String.format(ApiConst.GET_CATS, params[0], params[1], params[2]));
    }
}
