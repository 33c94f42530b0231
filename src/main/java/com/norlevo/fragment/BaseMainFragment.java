/*
 * Base for the app's fragments. A Handler-posted runnable calls DelayTimeFinish after a delay, but
 * only while the fragment is still added. loadData, the success and failure hooks and
 * reloadDisconnect do nothing here, and the loading dialog is shown and hidden through the hosting
 * AtBase. The ad helpers put a banner, a Native Express ad or a StartApp banner into a view's
 * adv_linear. Only the banner view is kept, so the lifecycle methods can pause, resume and destroy
 * it.
 */
package com.norlevo.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.norlevo.at.AtBase;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.customview.ViewResultLoad;
import com.norlevo.hd.R;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * Base of the app's fragments: the delayed-callback hook, the load hooks, the loading dialog of
 * the hosting AtBase, and the AtBase ad helpers in a form that works on the fragment's view.
 */
public class BaseMainFragment extends Fragment {
    public ViewResultLoad viewResultLoad;
    /**
     * Passed to every ad request as its test device.
     */
    private String idTestDevices = "C041426BFC1B6F8DF9CD2C63A4240169";
    private AdView mAdView;

    /**
     * A Handler made without arguments uses the looper of the thread that creates the fragment.
     */
    private Handler moveHandler = new Handler();
    private Runnable moveRunnable = new Runnable() {
        @Override
        public void run() {
            // A fragment removed meanwhile has no activity to load into.
            if (isAdded()) {
                DelayTimeFinish();
            }
        }
    };

    public void DelayTimeStart(int time) {
        // Each call posts the same runnable again and none is removed, so two calls give two
        // DelayTimeFinish calls.
        moveHandler.postDelayed(moveRunnable, time);
    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    public void DelayTimeFinish() {
    }

    protected void loadData() {
    }

    protected void onLoadDataSuccess(String result) {
    }

    protected void onLoadDataFailure(String result) {
    }

    public void reloadDisconnect() {
    }

    public void showDialogLoading() {
        ((AtBase) getActivity()).showDialogLoading();
    }

    public void hideDialogLoading() {
        ((AtBase) getActivity()).hideDialogLoading();
    }

    // Banner in the view's adv_linear, as AtBase.admodBannerInit.
    public void admodBannerInit(View v) {
        String idAdmodBanner = GlobalInstance.getInstance().getConfigParam("hd.admod.id.banner");
        // Shown only with both a non-empty unit id and the hd.admod.show flag.
        if (!TextUtils.isEmpty(idAdmodBanner) && GlobalInstance.getInstance().isShowAdmod) {
            LinearLayout linear = (LinearLayout) v.findViewById(R.id.adv_linear);
            linear.setVisibility(View.VISIBLE);
            // Kept in mAdView so that onPause, onResume and onDestroyView can reach it; the native
            // ad below is not kept.
            mAdView = new AdView(getActivity());
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(idAdmodBanner);
            linear.addView(mAdView);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // On failure the ad view is hidden, but adv_linear stays visible.
                    mAdView.setVisibility(View.GONE);
                }
            });
            mAdView.loadAd(new AdRequest.Builder().addTestDevice(idTestDevices).build());
        }
    }

    // Native Express ad across the screen width in the view's adv_linear.
    public void admodNativeInit(View v) {
        String idNative = GlobalInstance.getInstance().getConfigParam("hd.admod.id.native");
        if (!TextUtils.isEmpty(idNative) && GlobalInstance.getInstance().isShowAdmod) {
            LinearLayout linear = (LinearLayout) v.findViewById(R.id.adv_linear);
            linear.setVisibility(View.VISIBLE);
            final NativeExpressAdView adView = new NativeExpressAdView(getActivity());
            float scale = getResources().getDisplayMetrics().density;
            // The width in dp is widthPixels divided by density: 1080 px at 3.0 gives 360 dp. The
            // height comes from hd.admod.id.native.h, which is 0 when missing.
            adView.setAdSize(new AdSize((int) (getResources().getDisplayMetrics().widthPixels / scale),
                    GlobalInstance.getInstance().getConfigParamInt("hd.admod.id.native.h")));
            adView.setAdUnitId(idNative);
            linear.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(View.GONE);
                }
            });
            adView.loadAd(new AdRequest.Builder().addTestDevice(idTestDevices).build());
        }
    }

    // StartApp banner in the view's adv_linear, as AtBase.startAppBannerInit.
    public void startappInitBanner(View v) {
        if (GlobalInstance.getInstance().isStartappEnable) {
            LinearLayout mainLayout = (LinearLayout) v.findViewById(R.id.adv_linear);
            mainLayout.setVisibility(View.VISIBLE);
            // Needs no unit id; only the StartApp flag decides.
            mainLayout.addView(new Banner(getActivity()));
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            // Paused before super.onPause, and resumed only after super.onResume.
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroyView() {
        if (mAdView != null) {
            mAdView.destroy();
            // Nulled, so later onPause and onResume calls skip the destroyed view.
            mAdView = null;
        }
        super.onDestroyView();
    }
}
