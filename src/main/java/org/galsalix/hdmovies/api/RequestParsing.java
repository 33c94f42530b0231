/*
 * Builds the parsing request with code 27. The link and its companion value are joined and passed
 * through Encryption.encodelink before being placed in the url slot next to user ID, user key and
 * movie ID.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

import com.calveria.utils.Encryption;

public class RequestParsing extends BaseRequest {

    private final String domain;

    public RequestParsing(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_PARSING_ENCODE);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // Five arguments are required. params[2] and params[3] are consumed together as the url,
        // and params[4] becomes movieId.
        if (params == null || params.length < 5) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        // The two parts are joined with ";" before encoding, so "u" and "v" are encoded as the
        // single string "u;v".
        String url = Encryption.encodelink(params[2] + ";" + params[3]);
        nameValuePairs.put("parameters", String.format(ApiConst.PARSING, params[0], params[1], url, params[4]));
    }
}
