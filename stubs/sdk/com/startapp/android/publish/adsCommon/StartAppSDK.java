// Stand-in for the StartApp SDK (not served here): banners get "no fill" unless a test sets testFill.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /** Test hook: when true, StartApp banners fill. */
    public static boolean testFill;

    // No ad server to register the app with here.
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
