/*
 * Base activity that the app's screens extend. It gives them a status-bar style, a top-bar title
 * that closes the screen, a retry view, a delayed hook, a loading dialog and an error dialog that
 * closes the screen when dismissed. It also sets up AdMob fullscreen and banner ads, Unity Ads
 * with its button, StartApp, and server requests that change the user's view count. Subclasses
 * bind the shared fields, such as bntUnityAds, and override the empty hooks. The AdMob methods
 * work only after admodFullInit or admodBannerInit has created an ad with a configured id.
 */
package com.norlevo.at;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.norlevo.constants.Constants;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.customview.TfTextView;
import com.norlevo.customview.ViewResultLoad;
import com.norlevo.hd.R;
import com.norlevo.utils.Debug;
import com.norlevo.utils.Pref;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.misc.Utilities;
import com.unity3d.ads.webview.WebView;

import org.galsalix.hdmovies.api.BaseRequest;
import org.galsalix.hdmovies.api.RequestDecreaseSet;
import org.galsalix.hdmovies.api.RequestListener;

public class AtBase extends FragmentActivity {
	/**
	 * Public so a subclass can bind it from its own layout; the Unity listener checks it for null
	 * because callbacks may arrive before or without that binding.
	 */
	public Button bntUnityAds;
	public TfTextView tvTitle;
	private InterstitialAd mInterstitialAd;
	private ProgressDialog progressDialog;
	public ViewResultLoad viewResultLoad;

	/**
	 * Handler() binds to the Looper of the thread that constructs the activity, so moveRunnable
	 * runs on that thread.
	 */
	private Handler moveHandler = new Handler();
	private Runnable moveRunnable = new Runnable() {
		
		@Override
		public void run() {
			DelayTimeFinish();
			
		}
	};

	/**
	 * On API 23 and up the argument is ignored, and the status bar is always made transparent with
	 * the system bar background drawn. On API 19 to 22 only the translucent-status flag is
	 * toggled; below 19 nothing changes.
	 */
	public void setStatusBarTranslucent(boolean makeTranslucent) {
		if (Build.VERSION.SDK_INT >= 23) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		else if (Build.VERSION.SDK_INT >= 19) {
			if (makeTranslucent) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		} 
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Needs a layout containing item_top_bar_tvtitle; tapping the title finishes the activity, so
	 * it doubles as a back control.
	 */
	public void initTitleTopBar(String title) {
		tvTitle = (TfTextView) findViewById(R.id.item_top_bar_tvtitle);
		tvTitle.setText(title);
		tvTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AtBase.this.finish();
			}
		});
	}

	/**
	 * Needs view_result_load in the layout; a retry tap calls reloadDisconnect, which does nothing
	 * here unless a subclass overrides it.
	 */
	public void initViewLoadResult() {
		viewResultLoad = (ViewResultLoad) findViewById(R.id.view_result_load);
		viewResultLoad.setListenerClick(new ViewResultLoad.InterfaceNetworkListener() {

			@Override
			public void onclickNetwork() {
				reloadDisconnect();
			}
		});
	}

	public void reloadDisconnect() {

	}
	
	/**
	 * The delay is in milliseconds. Each call posts the same runnable again without removing
	 * earlier posts, so calling twice runs DelayTimeFinish twice.
	 */
	public void DelayTimeStart(int time) {
		moveHandler.postDelayed(moveRunnable, time);
	}
	public void DelayTimeFinish() {
		
	}

	// shows a loading dialog
	public void showDialogLoading() {
		// The dialog is created once and reused; ProgressDialog.show already displays it before
		// the custom layout replaces its content, and later calls only show it again.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, "", "", false, false);
			progressDialog.setContentView(R.layout.dialog_loading);
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}

	public void hideDialogLoading() {
		// Any exception from dismissing is printed and ignored.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void showFinishDialog(int strRes) {

		// The dismiss listener runs however the dialog closes, by OK or by back, so every path
		// finishes the activity. Outside touches are disabled below.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_title_error).setMessage(strRes)
				.setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(R.string.ok, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						AtBase.this.finish();
					}
				}).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	// @TARGET: ADMOD
	private String idTestDevices = "C041426BFC1B6F8DF9CD2C63A4240169";

	/**
	 * Creates the interstitial only when the config id is non-empty and isShowAdmod is set.
	 * Otherwise mInterstitialAd stays null, so request and show do nothing and admodFullIsLoaded
	 * returns false.
	 */
	public void admodFullInit() {
		String idAdmodFull = GlobalInstance.getInstance().getConfigParam("hd.admod.id.fullscreen");
		if (!TextUtils.isEmpty(idAdmodFull) && GlobalInstance.getInstance().isShowAdmod) {
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(idAdmodFull);
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					admodFullLoadFinish();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// Requests a fresh ad after each close so a later admodFullShow has one to
					// display.
					admodFullRequest();
				}

				@Override
				public void onAdLeftApplication() {
					// Counts an extra view only when getUserView() returns 0.
					if (GlobalInstance.getInstance().getUserView() == 0) {
						addMoreView();
					}
					super.onAdLeftApplication();
				}
			});
			admodFullRequest();
		}
	}

	public void admodFullRequest() {
		if (mInterstitialAd != null) {
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(idTestDevices).build();
			mInterstitialAd.loadAd(adRequest);
		}
	}

	public void admodFullShow() {
		// If no ad has loaded yet, the call returns without showing anything.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	public boolean admodFullIsLoaded() {
		return mInterstitialAd != null ? mInterstitialAd.isLoaded() : false;
	}

	/**
	 * Hook called from onAdLoaded; subclasses override it to act once an ad is ready, for example
	 * by calling admodFullShow.
	 */
	public void admodFullLoadFinish() { // call after load full ads

	}

	private AdView mAdView;

	/**
	 * Needs adv_linear in the layout. If loading fails, only the AdView is hidden and the
	 * container stays visible.
	 */
	public void admodBannerInit() {
		String idAdmodBanner = GlobalInstance.getInstance().getConfigParam("hd.admod.id.banner");

		if (!TextUtils.isEmpty(idAdmodBanner) && GlobalInstance.getInstance().isShowAdmod) {
			LinearLayout linear = (LinearLayout) findViewById(R.id.adv_linear);
			linear.setVisibility(View.VISIBLE);
			mAdView = new AdView(this);
			mAdView.setAdSize(AdSize.BANNER);

			mAdView.setAdUnitId(idAdmodBanner);
			linear.addView(mAdView);

			mAdView.setAdListener(new AdListener() {

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					mAdView.setVisibility(View.GONE);
				}
			});
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(idTestDevices).build();
			mAdView.loadAd(adRequest);
		}
	}

	@Override
	public void onPause() {
		// The banner is paused before super.onPause and resumed after super.onResume; destroy
		// below also runs before super.onDestroy.
		if (mAdView != null) {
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
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}

		super.onDestroy();
	}

	public void addMoreView() {
		// The request is sent only in force-click mode, with the user's ID and key, and the
		// toast shows the count read from GlobalInstance when the request
		// completes.
		if (GlobalInstance.getInstance().isForceClick) {
			new RequestDecreaseSet(this, new RequestListener() {

				@Override
				public boolean checkRequestId(long requestId) {
					return true;
				}

				@Override
				public void onRequestStart(int requestType, BaseRequest request) {

				}

				@Override
				public void onRequestComplete(int requestType, String jString, long requestId) {
					Debug.toast(AtBase.this,
							AtBase.this.getString(R.string.you_have) + GlobalInstance.getInstance().getAdViewUser() + " view. ");
				}
			}, Constants.BASE_URL_SERVER).execute(GlobalInstance.getInstance().getUserID(),
					GlobalInstance.getInstance().getUserKey(), Constants.NUMBER_ADD_VIEW_CLICK);
		}

	}

	/**
	 * Unlike addMoreView, sends its request whatever isForceClick is, with
	 * NUMBER_DECREASE_VIEW_CLICK. The toast reads getDecreaseViewUser and adds the
	 * click_ads_more_view text.
	 */
	public void decreaseView() {
		new RequestDecreaseSet(this, new RequestListener() {

			@Override
			public boolean checkRequestId(long requestId) {
				return true;
			}

			@Override
			public void onRequestStart(int requestType, BaseRequest request) {
			}

			@Override
			public void onRequestComplete(int requestType, String jString, long requestId) {
				Debug.toast(AtBase.this,
						AtBase.this.getString(R.string.you_have) + GlobalInstance.getInstance().getDecreaseViewUser() + " view. "+getString(R.string.click_ads_more_view));
			}
		}, Constants.BASE_URL_SERVER).execute(GlobalInstance.getInstance().getUserID(), GlobalInstance.getInstance().getUserKey(),
				Constants.NUMBER_DECREASE_VIEW_CLICK);
	}

	// @TARGET: Unity
	private String gameIdUnityAds = "YOUR_UNITY_GAME_ID";

	/**
	 * The placeholder is overwritten by the config value. If that value is empty, Unity Ads is not
	 * initialized here.
	 */
	public void unityAdsInit() {
		gameIdUnityAds = GlobalInstance.getInstance().getConfigParam("hd.ad.unity.id");
		Debug.logError("Unityads", "gameIdUnityAds = " + gameIdUnityAds);
		if (!TextUtils.isEmpty(gameIdUnityAds)) {
			UnityAdsListener unityAdsListener = new UnityAdsListener();
			if (Build.VERSION.SDK_INT >= 19) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
			UnityAds.initialize(this, gameIdUnityAds, unityAdsListener);
		}
	}

	/**
	 * Counts how often the Unity button has been revealed; it is never reset, so onUnityAdsReady
	 * shows the button at most once per activity instance.
	 */
	int count = 0;

	private class UnityAdsListener implements IUnityAdsListener {

		@Override
		public void onUnityAdsReady(final String zoneId) {
			// Every branch of this switch only breaks, so the posted runnable has no effect for
			// any zone.
			Utilities.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch (zoneId) {
					case "defaultZone":
					case "defaultVideoAndPictureZone":
					case "video":
						break;
					case "rewardedVideo":
					case "rewardedVideoZone":
					case "incentivizedZone":
						break;
					}
				}
			});
			// show the button the first time an ad becomes ready
			if (bntUnityAds != null && count == 0) {
				count++;
				bntUnityAds.setVisibility(View.VISIBLE);
				bntUnityAds.setEnabled(true);
			}

		}

		@Override
		public void onUnityAdsStart(String zoneId) {
		}

		@Override
		public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
			// A finished or failed ad hides the button, so it can't be used again.
			if (bntUnityAds != null) {
				bntUnityAds.setVisibility(View.GONE);
			}
		}

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
			if (bntUnityAds != null) {
				bntUnityAds.setVisibility(View.GONE);
			}
		}

		private void toast(final String callback, final String msg) {
			Toast.makeText(getApplicationContext(), callback + ": " + msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Calling show only when an ad is ready; if none is ready, the call does nothing.
	 */
	public void unityAdsShow() {
		if (UnityAds.isReady())
			UnityAds.show(this);
	}

	// @TARGET : STARTAPP
	public void startAppInit(Context context) {

		// The preference flag is saved before the id is checked. If the id is empty on the first
		// run, later runs still skip init, because the flag is already true.
		if (GlobalInstance.getInstance().isStartappEnable) {
			if (!Pref.getBooleanObject("STATUS_STARTAPP_INIT", context)) {
				Pref.SaveBooleanObject("STATUS_STARTAPP_INIT", true, context);
				String idStartapp = GlobalInstance.getInstance().getConfigParam("hd.ad.startapp.id");

				if (!TextUtils.isEmpty(idStartapp)) {
					StartAppSDK.init(this, idStartapp, false);
				}
			}
		}
	}

	/**
	 * Each call adds another Banner to adv_linear, so calling it twice shows two banners; it needs
	 * adv_linear in the layout.
	 */
	public void startAppBannerInit() {
		if (GlobalInstance.getInstance().isStartappEnable) {
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.adv_linear);
			mainLayout.setVisibility(View.VISIBLE);
			Banner startAppBanner = new Banner(this);
			mainLayout.addView(startAppBanner);
		}
	}
}
