// Stand-in for the StartApp SDK (not served here): there is no ad server, so banners get "no fill".
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    // No ad server to register the app with here.
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
