/*
 * Builds the captcha variant of the parsing request, also with code 27. It produces the same
 * encoded url as RequestParsing and adds a cd number plus a separate extra field holding the ck
 * value.
 */
package org.galsalix.hdmovies.api;

import android.content.Context;

import com.calveria.utils.Encryption;

public class RequestParsingCaptcha extends BaseRequest {

    private final String domain;

    public RequestParsingCaptcha(Context context, RequestListener listener, String domain) {
        super(context, listener, ApiConst.REQUEST_PARSING_ENCODE);
        this.domain = domain;
    }

    @Override
    protected String buildUrl() {
        return domain + ApiConst.CM;
    }

    @Override
    protected void buildParams(Object[] params) {
        // Seven arguments are required: params[0] through params[4] match RequestParsing,
        // params[5] is the integral cd, and params[6] is the ck value.
        if (params == null || params.length < 7) throw new IllegalArgumentException("Missing params");
        nameValuePairs.put("requestType", String.valueOf(requestType));
        String url = Encryption.encodelink(params[2] + ";" + params[3]);
        nameValuePairs.put("parameters", String.format(ApiConst.PARSING_CAPTCHAR, params[0], params[1], url, params[4], params[5]));
        // Sent under its own extra key, so ck never appears inside the parameters string.
        nameValuePairs.put("extra", String.format(ApiConst.PARSING_CAPTCHAR_EXTRA, params[6]));
    }


}
