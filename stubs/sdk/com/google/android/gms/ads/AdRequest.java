// Stand-in for Google Mobile Ads (not served here): loads answer "no fill" unless a test sets testFill.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    /** Test hook: when true, every AdMob load succeeds. */
    public static boolean testFill;

    public static final class Builder {
        /**
         * The id is ignored here; AdMob's builder keeps it for the request.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
