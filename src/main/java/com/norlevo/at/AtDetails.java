/*
 * Activity that shows one movie's details and can send its video to a Cast device. On create it
 * reads the selected movie and its id from the GlobalInstance singleton, loads a background image
 * and sends a view-count request. After a 500 ms delay, DelayTimeFinish fetches the detail JSON;
 * on success the result is stored globally, a two-page pager is built and the content fades in.
 * When casting is enabled, Cast listeners are added in onResume and removed in onPause, and
 * playCastVideoLink loads a link on the connected session. The shared isPlayActivity flag marks a
 * full-screen ad that is still waiting to be shown.
 */
package com.norlevo.at;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.MediaRouteButton;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.norlevo.adapter.AtDetailPagerAdapter;
import com.norlevo.castvideo.ExpandedControlsActivity;
import com.norlevo.constants.Constants;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.hd.R;
import com.norlevo.model.MDetailData;
import com.norlevo.model.MMovieObj;
import com.norlevo.services.DataHelper;
import com.norlevo.utils.Debug;
import com.norlevo.utils.Utils;

import io.fabric.sdk.android.Fabric;

import org.galsalix.hdmovies.api.BaseRequest;
import org.galsalix.hdmovies.api.RequestGetMovieDetail;
import org.galsalix.hdmovies.api.RequestIncreaseView;
import org.galsalix.hdmovies.api.RequestListener;

public class AtDetails extends AtBase {
    /**
     * Screen name passed to Utils.FireViewScreen in onCreate.
     */
    private String tag = "AtDetails";
    private LinearLayout linearTransparent;
    private ImageView imgBackround;
    /**
     * Parsed detail response, set only when it has Data; it is also published as
     * GlobalInstance.mDetailData for the pager pages.
     */
    private MDetailData detaiObj;
    private String movieId;
    private ImageView bntBack;
    private MMovieObj movieObj;
    private LinearLayout linearContent;
    private TextView navigator;
    /**
     * Currently selected pager page (0 or 1); onPageSelected updates it and clickPlay reads it.
     */
    private int indexPage = 0;
    private AtDetailPagerAdapter adapter;
    private ViewPager mPager;
    private ImageView bntDownloadScreen;
    private ImageView imgPlay;
    private CastContext mCastContext;
    private SessionManagerListener<CastSession> mSessionManagerListener;
    private CastSession mCastSession;
    private MediaRouteButton mMediaRouteButton;
    private IntroductoryOverlay mIntroductoryOverlay;
    private CastStateListener mCastStateListener;

    /**
     * Both are built by playCastVideoLink and read by loadRemoteMedia, so mediaInfo must be set
     * before loadRemoteMedia runs.
     */
    private MediaMetadata movieMetadata;
    private MediaInfo mediaInfo;

    @Override
    public void onPause() {
        // Cast listeners are removed here and added back in onResumeCast, so callbacks only arrive
        // while the screen is in front.
        onPauseCast();
        super.onPause();
    }

    @Override
    public void onResume() {
        onResumeCast();
        super.onResume();

        // An ad is due when the loop count is zero or an earlier show is still pending. If the ad
        // is loaded, it is shown now and the flag is cleared. Otherwise the flag is set so
        // admodFullLoadFinish shows the ad once loading ends. For example, with count 0 and no ad
        // loaded, the flag becomes true and the ad appears on the later load callback.
        if (GlobalInstance.getInstance().getLoopCountFullscreen() == 0 || GlobalInstance.getInstance().isPlayActivity) {
            if (admodFullIsLoaded()) {
                GlobalInstance.getInstance().isPlayActivity = false;
                admodFullShow();
            } else {
                GlobalInstance.getInstance().isPlayActivity = true;
            }
        }
    }

    @Override
    public void admodFullLoadFinish() {
        super.admodFullLoadFinish();
        // Shows the ad whose display onResume deferred because it had not loaded yet.
        if (GlobalInstance.getInstance().isPlayActivity) {
            GlobalInstance.getInstance().isPlayActivity = false;
            admodFullShow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before the layout is inflated, so failures during the rest of
        // onCreate are reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.at_details);
        setStatusBarTranslucent(true);
        // initViewLoadResult prepares viewResultLoad, the loading view that DelayTimeFinish hides
        // once details arrive.
        initViewLoadResult();
        admodFullInit();

        // loadImage and playCastVideoLink both read this movie object.
        movieObj = GlobalInstance.getInstance().mMovieObj;

        linearTransparent = (LinearLayout) findViewById(R.id.at_detail_linear_bg_transparent);
        imgBackround = (ImageView) findViewById(R.id.at_detail_imgbackroud);
        movieId = GlobalInstance.getInstance().getMVID();

        bntBack = (ImageView) findViewById(R.id.at_detai_bt_back);
        bntBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.linearContent = (LinearLayout) findViewById(R.id.at_detail_linear_content);
        // The content stays hidden until the detail request succeeds; animationShowContent makes
        // it visible.
        this.linearContent.setVisibility(View.INVISIBLE);

        navigator = (TextView) findViewById(R.id.indicator);
        // In trailer mode the page dots are hidden, and clickPlay plays the trailer instead of
        // using the pager.
        if (GlobalInstance.getInstance().isTrailer) {
            navigator.setVisibility(View.GONE);
        }

        mPager = (ViewPager) findViewById(R.id.at_detail_pager);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setNavigator(position);
                // indexPage is updated here so that clickPlay acts on the page the user is looking
                // at.
                indexPage = position;
                setanimationShowHideBlur(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        bntDownloadScreen = (ImageView) findViewById(R.id.at_detai_bt_dowloadscreen);
        bntDownloadScreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.gotoScreenDownloadView(AtDetails.this);
            }
        });
        // The download-screen button is shown only when the Constants.IS_DOWNLOAD_MV flag is on.
        if (Constants.IS_DOWNLOAD_MV) {
            bntDownloadScreen.setVisibility(View.VISIBLE);
        } else {
            bntDownloadScreen.setVisibility(View.GONE);
        }

        imgPlay = (ImageView) findViewById(R.id.at_details_img_play);
        imgPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickPlay();
            }
        });
        // The image and the view count are requested immediately. The detail request waits 500 ms
        // through DelayTimeStart, which leads to DelayTimeFinish. Cast setup comes last, but still
        // before onResume, so mCastContext exists when onResumeCast uses it.
        loadImage();
        loadIncreaseView();
        DelayTimeStart(500);
        Utils.FireViewScreen(this, tag);
        initVideoCast(savedInstanceState);
    }

    /**
     * Decides what the play button does. In trailer mode it plays the trailer. On page 0 it only
     * moves the pager to page 1, which fires onPageSelected. On page 1 it asks the adapter to
     * play. indexPage changes only through onPageSelected, so the adapter branch runs only after
     * initPager has set the adapter.
     */
    public void clickPlay() {
        if (GlobalInstance.getInstance().isTrailer) {
            Utils.playTrailer(this);
        } else {
            if (indexPage == 0) {
                mPager.setCurrentItem(1);
            } else {
                adapter.clickPlayMovie();
            }
        }
    }

    /**
     * Builds the two-dot page indicator, with a full dot at index and empty dots elsewhere, each
     * followed by two spaces. For example, index 1 gives an empty dot, two spaces, a full dot and
     * two spaces. The loop is fixed at two pages to match the pager.
     */
    public void setNavigator(int index) {
        String navigation = "";
        for (int i = 0; i < 2; i++) {
            if (i == index) {
                navigation += getString(R.string.material_icon_point_full)
                        + "  ";
            } else {
                navigation += getString(R.string.material_icon_point_empty)
                        + "  ";
            }
        }

        navigator.setText(navigation);
    }

    /**
     * Runs only after a successful detail response, because the adapter's pages use
     * GlobalInstance.mDetailData; setNavigator(0) marks the first page.
     */
    private void initPager() {
        adapter = new AtDetailPagerAdapter(
                getSupportFragmentManager(), this);
        mPager.setAdapter(adapter);
        setNavigator(0);
    }

    /**
     * Called when the 500 ms delay started in onCreate has passed. It sends the user id, user key
     * and movie id to the server; checkRequestId returns true, so every response is accepted.
     */
    @Override
    public void DelayTimeFinish() {
        new RequestGetMovieDetail(AtDetails.this, new RequestListener() {

            @Override
            public boolean checkRequestId(long requestId) {
                return true;
            }

            @Override
            public void onRequestStart(int requestType, BaseRequest request) {

            }

            @Override
            public void onRequestComplete(int requestType, String jString,
                                          long requestId) {
                // An empty body, a failed parse or a response without Data changes nothing, so the
                // loading view and the hidden content stay as they are.
                if (!TextUtils.isEmpty(jString)) {
                    detaiObj = DataHelper.getMDetailData(jString);
                    if (detaiObj != null && detaiObj.Data != null) {
                        GlobalInstance.getInstance().mDetailData = detaiObj;
                        initPager();
                        animationShowContent();
                        viewResultLoad.hideAll();
                    }
                }
            }

        }, Constants.BASE_URL_SERVER).execute(GlobalInstance
                        .getInstance().getUserID(),
                GlobalInstance.getInstance().getUserKey(), movieId);
    }

    /**
     * Fades the content in with the fadein100 animation and marks it VISIBLE when the animation
     * ends.
     */
    private void animationShowContent() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadein100);

        linearContent.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                linearContent.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Picks the background image link, preferring LargeThumb and falling back to SmallThumb when
     * the large link is null or empty. For example, LargeThumb "" with a non-null SmallThumb loads
     * the small thumbnail. An exception in the fallback step resets the link to empty, and nothing
     * is loaded when the link ends up empty.
     */
    private void loadImage() {
        String link = "";
        try {
            if (movieObj.LargeThumb != null) {
                link = movieObj.LargeThumb;
            }
        } catch (Exception e) {
        }

        try {
            if (!TextUtils.isEmpty(link)) {

            } else {
                if (movieObj.SmallThumb != null) {
                    link = movieObj.SmallThumb;
                }
            }
        } catch (Exception e) {
            link = "";
        }

        if (!TextUtils.isEmpty(link)) {
            Glide.with(this).load(link).into(imgBackround);
            Debug.logError("detail", "link=" + link);
        }
    }

    /**
     * Page 1 fades the overlay from alpha 1.0 to 0.3 over 1000 ms, and page 0 fades it back.
     * setFillAfter keeps the final alpha, and any other index leaves the overlay unchanged.
     */
    private void setanimationShowHideBlur(int i) {
        if (i == 1) {
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.3f);
            anim.setDuration(1000);
            anim.setFillAfter(true);
            linearTransparent.startAnimation(anim);
        } else {
            if (i == 0) {
                AlphaAnimation anim = new AlphaAnimation(0.3f, 1f);
                anim.setDuration(1000);
                anim.setFillAfter(true);
                linearTransparent.startAnimation(anim);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reports one view of movieId to the server; the response is ignored.
     */
    private void loadIncreaseView() {
        new RequestIncreaseView(AtDetails.this, new RequestListener() {

            @Override
            public boolean checkRequestId(long requestId) {
                return true;
            }

            @Override
            public void onRequestStart(int requestType, BaseRequest request) {

            }

            @Override
            public void onRequestComplete(int requestType, String jString,
                                          long requestId) {

            }

        }, Constants.BASE_URL_SERVER).execute(GlobalInstance.getInstance()
                        .getUserID(), GlobalInstance.getInstance().getUserKey(),
                movieId);
    }

    /* Start cast tv */
    private void initVideoCast(Bundle savedInstanceState) {
        // Every Cast step is gated on castEnable, and onResumeCast and onPauseCast check the same
        // flag, so the Cast fields are only used when set here. setupCastListener must run before
        // onResume adds the listener. getCurrentCastSession picks up a session that was already
        // connected before this screen opened.
        if (GlobalInstance.getInstance().castEnable) {
            mMediaRouteButton = (MediaRouteButton) findViewById(R.id.media_route_button);
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mMediaRouteButton);
            setupCastListener();
            mCastContext = CastContext.getSharedInstance(this);
            mCastContext.registerLifecycleCallbacksBeforeIceCreamSandwich(this, savedInstanceState);
            SessionManager sessionManager = mCastContext.getSessionManager();
            mCastSession = sessionManager.getCurrentCastSession();
            mCastStateListener = new CastStateListener() {
                @Override
                public void onCastStateChanged(int newState) {
                    // Reveals the route button once devices become available while the screen is
                    // in front.
                    if (newState != CastState.NO_DEVICES_AVAILABLE) {
                        mMediaRouteButton.setVisibility(View.VISIBLE);
                    }
                }
            };
            // When devices are already available, the introductory overlay is requested and the
            // route button is shown right away.
            if (mCastContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                showIntroductoryOverlay();
                mMediaRouteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupCastListener() {
        // Started and resumed sessions count as connected; ended and failed ones count as
        // disconnected; the other callbacks do nothing.
        mSessionManagerListener = new SessionManagerListener<CastSession>() {

            @Override
            public void onSessionEnded(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarting(CastSession session) {
            }

            @Override
            public void onSessionEnding(CastSession session) {
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
            }

            // Stores the session for loadRemoteMedia, switches the icon to its connected form and
            // sets the shared isConnectCast flag.
            private void onApplicationConnected(CastSession castSession) {
                mMediaRouteButton.setRemoteIndicatorDrawable(ContextCompat
                        .getDrawable(AtDetails.this, R.drawable.ic_mr_button_connected_22_light));
                GlobalInstance.getInstance().isConnectCast = true;

                mCastSession = castSession;
                Debug.toast(AtDetails.this, "Connected your devices");
            }

            // Clears the shared flag and restores the disconnected icon.
            private void onApplicationDisconnected() {
                GlobalInstance.getInstance().isConnectCast = false;

                mMediaRouteButton.setRemoteIndicatorDrawable(ContextCompat
                        .getDrawable(AtDetails.this, R.drawable.ic_mr_button_disconnected_light));
            }
        };
    }

    /**
     * Registers both listeners on each resume. It then syncs isConnectCast and the icon with the
     * stored session, since the session may have changed while the screen was paused.
     */
    private void onResumeCast() {
        if (GlobalInstance.getInstance().castEnable) {
            mCastContext
                    .getSessionManager()
                    .addSessionManagerListener(mSessionManagerListener, CastSession.class);
            mCastContext.addCastStateListener(mCastStateListener);
            if (mCastSession != null && mCastSession.isConnected()) {
                GlobalInstance.getInstance().isConnectCast = true;
                mMediaRouteButton.setRemoteIndicatorDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mr_button_connected_22_light));
            } else {
                GlobalInstance.getInstance().isConnectCast = false;
            }
        }
    }

    /**
     * Removes exactly the listeners that onResumeCast added, keeping registration and removal
     * paired.
     */
    private void onPauseCast() {
        if (GlobalInstance.getInstance().castEnable) {
            mCastContext
                    .getSessionManager()
                    .removeSessionManagerListener(mSessionManagerListener, CastSession.class);
            mCastContext.removeCastStateListener(mCastStateListener);
        }
    }

    /**
     * Removes any overlay still showing, then builds a new one on a later pass of the main
     * thread's message loop. setSingleTime limits the overlay to a single showing, and the dismiss
     * listener clears the field.
     */
    private void showIntroductoryOverlay() {
        if (mIntroductoryOverlay != null) {
            mIntroductoryOverlay.remove();
        }
        if ((mMediaRouteButton != null) && (mMediaRouteButton.getVisibility() == View.VISIBLE)) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mIntroductoryOverlay = new IntroductoryOverlay.Builder(AtDetails.this, mMediaRouteButton).setTitleText(getString(R.string.introducing_cast))
                            .setOverlayColor(R.color.primary)
                            .setSingleTime()
                            .setOnOverlayDismissedListener(new IntroductoryOverlay.OnOverlayDismissedListener() {

                                @Override
                                public void onOverlayDismissed() {
                                    mIntroductoryOverlay = null;
                                }
                            }).build();
                    mIntroductoryOverlay.show();
                }
            });
        }
    }

    /**
     * Fills the metadata from the current movie. An exception while building it is swallowed, so
     * the media still loads with whatever metadata was set before the failure. The link is
     * described as a buffered mp4 stream and starts at position 0 with autoplay.
     */
    public void playCastVideoLink(String videoLink) {
        try {
            movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            movieMetadata.putString(MediaMetadata.KEY_TITLE, movieObj.Title);
            movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, "Subtitle");
            movieMetadata.addImage(new WebImage(Uri.parse(movieObj.SmallThumb)));
            movieMetadata.addImage(new WebImage(Uri.parse(movieObj.LargeThumb)));
        } catch (Exception e) {
        }

        mediaInfo = new MediaInfo.Builder(videoLink)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("video/mp4")
                .setMetadata(movieMetadata)
                .build();

        loadRemoteMedia(0, true);
    }

    /**
     * Returns silently when no session is connected or the session has no media client.
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {
        if (mCastSession == null) {
            return;
        }
        final RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // One-shot listener: the first status update opens the expanded controls screen, then the
        // listener removes itself so later updates do not open that screen again.
        remoteMediaClient.addListener(new RemoteMediaClient.Listener() {
            @Override
            public void onStatusUpdated() {
                Intent intent = new Intent(AtDetails.this, ExpandedControlsActivity.class);
                startActivity(intent);
                remoteMediaClient.removeListener(this);
            }

            @Override
            public void onMetadataUpdated() {
            }

            @Override
            public void onQueueStatusUpdated() {
            }

            @Override
            public void onPreloadStatusUpdated() {
            }

            @Override
            public void onSendingRemoteMediaRequest() {
            }

            @Override
            public void onAdBreakStatusUpdated() {

            }
        });
        // The load is sent after the listener is added, so the first status update it causes is
        // not missed.
        remoteMediaClient.load(mediaInfo, autoPlay, position);
    }
	/* End cast tv */
}
