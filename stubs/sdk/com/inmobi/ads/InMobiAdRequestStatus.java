// Stand-in for the InMobi SDK (not served here): why a load failed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final String mMessage;

    InMobiAdRequestStatus(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
