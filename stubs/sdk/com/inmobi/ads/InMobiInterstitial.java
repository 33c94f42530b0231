// Stand-in for the InMobi SDK (not served here): load() answers "no fill" on the main looper; no ad is
// ever ready, so show() does nothing.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class InMobiInterstitial {
    private final InterstitialAdListener2 mListener;

    public interface InterstitialAdListener2 {
        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdReceived(InMobiInterstitial ad);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdDismissed(InMobiInterstitial ad);

        void onUserLeftApplication(InMobiInterstitial ad);
    }

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        mListener = listener;
    }

    /**
     * Always reports no fill on the main looper, so onAdLoadSucceeded never runs. The InMobi SDK
     * instead requests an ad for the placement.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> mListener.onAdLoadFailed(this, new InMobiAdRequestStatus("No fill")));
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
