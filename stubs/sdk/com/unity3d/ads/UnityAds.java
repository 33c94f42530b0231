// Stand-in for Unity Ads (not served here): initialize answers "no fill" (onUnityAdsError) on the main
// looper unless a test sets testFill; then it reports the placement ready and show() plays it through.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    private static final String PLACEMENT = "rewardedVideo";
    /** Test hook: when true, Unity Ads has an ad ready. */
    public static boolean testFill;
    private static IUnityAdsListener sListener;

    /**
     * Unity Ads also has ERROR and SKIPPED; this stub never reports them.
     */
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { INTERNAL_ERROR }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        sListener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (testFill) {
                listener.onUnityAdsReady(PLACEMENT);
            } else {
                listener.onUnityAdsError(UnityAdsError.INTERNAL_ERROR, "No fill");
            }
        });
    }

    public static boolean isReady() {
        return testFill && sListener != null;
    }

    public static void show(Activity activity) {
        if (!isReady()) {
            return;
        }
        final IUnityAdsListener listener = sListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onUnityAdsStart(PLACEMENT);
            listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
        });
    }
}
