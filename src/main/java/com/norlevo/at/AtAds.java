package com.norlevo.at;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.hd.R;
import com.norlevo.utils.Debug;
import com.unity3d.ads.UnityAds;
import com.vungle.publisher.VunglePub;

import java.util.Map;

/**
 * Screen with one button per ad network. Each button is hidden when its network is not configured
 * or fails to load, and hides itself after one tap. addMoreView is called on each tap so the
 * user's view count can go up.
 */
public class AtAds extends AtBase {
	private String tag = "AtAds";
	/**
	 * Buttons are bound in initLayout; the delegate and ad callbacks touch them, so the layout has
	 * to be set up before any network is started.
	 */
	private Button  bntVungle, bntChartBoost, bntInmobi, bntApplovin;
	private ImageView imgBack;
	private String msg = "";

	final VunglePub vunglePub = VunglePub.getInstance();
	private InMobiInterstitial rewardedAdInmobi;
	/**
	 * Set only once Chartboost has been started with a non-empty app ID and signature; showing an
	 * interstitial is skipped while it is false.
	 */
	private boolean isActiveChartBoost = false;

	// @TARGET : Chartboost
	public ChartboostDelegate delegate = new ChartboostDelegate() {
		/**
		 * Called before requesting an interstitial from the back-end server.
		 * Return NO to display the default loading view or YES to prevent a
		 * meditation loading view from ever being shown.
		 * 
		 * @param location
		 *            where the impression was loaded from.
		 * @return True/false
		 */
		@Override
		public boolean shouldRequestInterstitial(String location) {
			Debug.logError(tag, "Chartboost shouldRequestInterstitial");
			return true;
		}

		/**
		 * Called before an interstitial will be displayed on the screen. Return
		 * NO to prevent the interstitial from being displayed. This is
		 * particularly useful if your application has entered a state in which
		 * interstitials should not be shown (a game level loading, in-app
		 * purchasing dialog being shown, etc). The showImpression will
		 * automatically show the next available interstitial once your
		 * application has entered a proper state.
		 * 
		 * @param location
		 *            where the impression was loaded from.
		 * @return True/false
		 */
		@Override
		public boolean shouldDisplayInterstitial(String location) {
			Debug.logError(tag, "Chartboost shouldDisplayInterstitial");
			return true;
		}

		/**
		 * Called after an interstitial has been loaded from the Chartboost API
		 * servers and cached locally.
		 * 
		 * @param location
		 *            where the impression was loaded from.
		 */
		@Override
		public void didCacheInterstitial(String location) {
			Debug.logError(tag, "Chartboost didCacheInterstitial");
			// The Chartboost button is enabled only once an interstitial for the "Default"
			// location is cached.
			bntChartBoost.setEnabled(true);
		}

		/**
		 * Called after an interstitial has attempted to load from the Chartboost
		 * API servers but failed.
		 * 
		 * @param location
		 *            where the impression was loaded from.
		 * @param error
		 *            The reason for the error
		 */
		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			Debug.logError(tag, "Chartboost didFailToLoadInterstitial");
			// A failed load removes the button instead of leaving it disabled, so the user cannot
			// tap into an empty ad.
			bntChartBoost.setVisibility(View.GONE);
		}

		/**
		 * Called right before an interstitial will be displayed on the screen.
		 * This is the final chance to stop the impression from displaying. At
		 * this point the view controller containing the interstitial will
		 * become the active view controller.
		 * 
		 * @param location
		 *            where the impression was loaded from.
		 */
		@Override
		public void willDisplayInterstitial(String location) {
			Debug.logError(tag, "Chartboost willDisplayInterstitial");
			
		}

		/**
		 * Called after an interstitial has been dismissed.
		 * 
		 * @param location
		 *            where the impression was loaded from.
		 */
		@Override
		public void didDismissInterstitial(String location) {
			Debug.logError(tag, "Chartboost didDismissInterstitial");
		}

		/**
		 * Called after an interstitial has been closed. See notes for
		 * didDismissInterstitial.
		 * 
		 * @param location
		 *            where the impression was loaded from.
		 */
		@Override
		public void didCloseInterstitial(String location) {
			Debug.logError(tag, "Chartboost didCloseInterstitial");
		}

		/**
		 * Called after an interstitial has been clicked. This occurs after the
		 * user taps on an end-screen ad
		 * 
		 * @param location
		 *            where the impression was loaded from.
		 */
		@Override
		public void didClickInterstitial(String location) {
			Debug.logError(tag, "Chartboost didClickInterstitial");
		}

		/**
		 * Called after an interstitial has been displayed on the screen.
		 * 
		 * @param location
		 *            where the impression was loaded from.
		 */
		@Override
		public void didDisplayInterstitial(String location) {
			Debug.logError(tag, "Chartboost didDisplayInterstitial");
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.at_ads);
		setStatusBarTranslucent(true);
		// A configured message wins; an empty or missing value falls back to the string resource.
		msg = GlobalInstance.getInstance().getConfigParam("hd.ad.msg.click");
		if (TextUtils.isEmpty(msg))
			msg = getString(R.string.click_ads_more_view);

		imgBack = (ImageView) findViewById(R.id.at_ads_img_back);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initLayout();
		// buttons must be bound before Chartboost setup may hide one
		chartBoost_Init();

		unityAdsInit();

		// InMobi starts only when the config flag is set; otherwise rewardedAdInmobi stays null.
		if (GlobalInstance.getInstance().getConfigParamBOOL("hd.ad.inmobi.enable")) {
			inMobitInitStart();
		}
		startAppBannerInit();
	}

	@Override
	public void onStart() {
		super.onStart();
		Chartboost.onStart(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (GlobalInstance.getInstance().isForceClick) {
			Debug.toast(this, msg);
		}
		// isAdPlayable is called before the null check below, so the check only guards the
		// lifecycle calls; vunglePub is final and set from VunglePub.getInstance() when the
		// activity is built.
		if (vunglePub.isAdPlayable())
			bntVungle.setEnabled(true);

		if (vunglePub != null) {
			vunglePub.onResume();
		}
		Chartboost.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (vunglePub != null)
			vunglePub.onPause();
		Chartboost.onPause(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Chartboost.onStop(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Chartboost.onDestroy(this);
	}

	@Override
	public void onBackPressed() {
		// Chartboost gets the back press first; the activity only closes when no Chartboost
		// interstitial took the event.
		if (!Chartboost.onBackPressed())
			super.onBackPressed();
	}

	// @TARGET Layout

	private void initLayout() {

		bntUnityAds = (Button) findViewById(R.id.at_ads_bnt_unityads);
		bntUnityAds.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addMoreView();
				unityAdsShow();
				bntUnityAds.setVisibility(View.GONE);

			}
		});

		// The Unity button is enabled here only when an ad is already ready; later readiness is
		// handled by the listener in AtBase.
		if (UnityAds.isReady())
			bntUnityAds.setEnabled(true);

		bntVungle = (Button) findViewById(R.id.at_ads_bnt_vungle);
		bntVungle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addMoreView();
				// The button is hidden before playAd, so a second tap cannot start a second ad.
				bntVungle.setVisibility(View.GONE);
				vunglePub.playAd();
			}
		});

		bntChartBoost = (Button) findViewById(R.id.at_ads_bnt_chartboost);
		bntChartBoost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chartBoost_IntertialShow();
				bntChartBoost.setVisibility(View.GONE);
				addMoreView();

			}
		});

		bntInmobi = (Button) findViewById(R.id.at_ads_bnt_inmobi);
		bntInmobi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inMobiShow();
				addMoreView();
				bntInmobi.setVisibility(View.GONE);

			}
		});

		bntApplovin = (Button) findViewById(R.id.at_ads_bnt_applovin);
		bntApplovin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// appLovinShow checks readiness again, because the ad may have been used up after
				// the button was first shown.
				appLovinShow();
				addMoreView();
				bntApplovin.setVisibility(View.GONE);
			}
		});

		// AppLovin is checked once, at layout time, and not again on resume.
		if (GlobalInstance.getInstance().getConfigParamBOOL("hd.ad.applovin.enable")) {
			appLovinCheckIsvailable();
		}
	}

	// @TARGET: Chart Boost

	private void chartBoost_Init() {
		String chartAppID = GlobalInstance.getInstance().getConfigParam("hd.ad.chartboost.appid");
		String chartAppSig = GlobalInstance.getInstance().getConfigParam("hd.ad.chartboost.appsig");
		Debug.logError("Chartboost", "chartAppID=" + chartAppID + " -- chartAppSig=" + chartAppSig);
		// Both the app ID and the signature are needed; if either is empty, Chartboost is never
		// started and its button is removed.
		if (TextUtils.isEmpty(chartAppID) || TextUtils.isEmpty(chartAppSig)) {
			bntChartBoost.setVisibility(View.GONE);
		} else {

			isActiveChartBoost = true;
			Chartboost.startWithAppId(this, chartAppID, chartAppSig);
			// Startup order: start with the credentials, send the onCreate lifecycle call, set the
			// delegate, then cache, so the cache callbacks reach this delegate.
			Chartboost.onCreate(this);
			Chartboost.setDelegate(delegate);
			Chartboost.cacheInterstitial("Default");

		}
	}

	private void chartBoost_IntertialShow() {
		if (isActiveChartBoost)
			Chartboost.showInterstitial("Default");
	}

	// @TARGET INMOBI

	private void inMobitInitStart() {
		String accountID = GlobalInstance.getInstance().getConfigParam("hd.ad.inmobi.accountid");
		if (!TextUtils.isEmpty(accountID)) {
			InMobiSdk.init(this, accountID);
			InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
			inmobiInitVideo();
		}
	}

	private void inmobiInitVideo() {
		Long idAdsInmobi = GlobalInstance.getInstance().getConfigParamLong("hd.ad.inmobi.idvideo");
		// The placement ID comes from config as a Long and is unboxed here. Zero or a negative
		// value means no placement, and the button is hidden.
		if (idAdsInmobi > 0) {
			rewardedAdInmobi = new InMobiInterstitial(this, idAdsInmobi, new InMobiInterstitial.InterstitialAdListener2() {
				@Override
				public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
					Debug.logError("inmobi", "inmobi error onAdLoadFailed = " + inMobiAdRequestStatus.getMessage());
				}

				@Override
				public void onAdReceived(InMobiInterstitial inMobiInterstitial) {

				}

				@Override
				public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
					// The InMobi button is shown only after the ad loads successfully; the other
					// callbacks leave the UI as it is.
					bntInmobi.setVisibility(View.VISIBLE);

				}

				@Override
				public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
				}

				@Override
				public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {

				}

				@Override
				public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

				}

				@Override
				public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {

				}

				@Override
				public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
				}

				@Override
				public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {

				}

				@Override
				public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {

				}
			});
			rewardedAdInmobi.load();
		} else {
			bntInmobi.setVisibility(View.GONE);
		}
	}

	/**
	 * rewardedAdInmobi is assigned only when InMobi is enabled, has an account ID and has a
	 * positive placement ID. The button that calls this is hidden in the last two cases.
	 */
	private void inMobiShow() {

		if (rewardedAdInmobi.isReady())
			rewardedAdInmobi.show();
	}

	// @TARGET: APPLOVIN
	private void appLovinCheckIsvailable() {

		if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
			bntApplovin.setVisibility(View.VISIBLE);
		} else {
			bntApplovin.setVisibility(View.GONE);
		}
	}

	private void appLovinShow() {
		if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
			AppLovinInterstitialAd.show(this);
		}
	}
}
