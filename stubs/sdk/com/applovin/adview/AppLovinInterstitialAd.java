// Stand-in for the AppLovin SDK (not served here): no ad is ready unless a test sets testFill.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

public class AppLovinInterstitialAd {
    /** Test hook: when true, an AppLovin interstitial is ready. */
    public static boolean testFill;

    public static boolean isAdReadyToDisplay(Context context) {
        return testFill;
    }

    // No ad player here, and callers register no event listener to tell.
    public static void show(Activity activity) {
    }
}
