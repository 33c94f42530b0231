// Stand-in for the AppLovin SDK (not served here): no ad is ever ready.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

public class AppLovinInterstitialAd {
    public static boolean isAdReadyToDisplay(Context context) {
        return false;
    }

    // No ad player here, and callers register no event listener to tell.
    public static void show(Activity activity) {
    }
}
