// Stand-in for the Chartboost SDK (not served here): caching answers "no fill" on the main looper unless
// a test sets testFill; a cached interstitial is shown and closed at once.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

public final class Chartboost {
    /** Test hook: when true, Chartboost interstitials fill. */
    public static boolean testFill;
    private static ChartboostDelegate sDelegate = new ChartboostDelegate() {
    };
    /** Whether an interstitial is cached; the app uses only the "Default" location. */
    private static boolean sCached;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        sCached = false;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        sDelegate = delegate;
    }

    public static void cacheInterstitial(String location) {
        final ChartboostDelegate delegate = sDelegate;
        if (!delegate.shouldRequestInterstitial(location)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (testFill) {
                sCached = true;
                delegate.didCacheInterstitial(location);
            } else {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            }
        });
    }

    public static void showInterstitial(String location) {
        final ChartboostDelegate delegate = sDelegate;
        if (!sCached || !delegate.shouldDisplayInterstitial(location)) {
            return;
        }
        sCached = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            delegate.willDisplayInterstitial(location);
            delegate.didDisplayInterstitial(location);
            delegate.didDismissInterstitial(location);
            delegate.didCloseInterstitial(location);
        });
    }

    /** True when an impression took the back press; shown interstitials close at once, so none does. */
    public static boolean onBackPressed() {
        return false;
    }

    // The lifecycle calls have no impression on screen to attach to or release.
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
