/*
 * Plays a movie chosen elsewhere, reading the server list, subtitle path and movie id from the
 * shared GlobalInstance and the chapter and server indexes from the intent. onCreate loads this
 * data, binds the views, then getListQuality picks the chapter link and its subtitle files and
 * either plays the link directly or, for two provider values, runs a captcha request, a user
 * dialog and a parsing request that returns a list of qualities. Chapter, quality, zoom, back and
 * visibility callbacks from the controller view lead back into the same methods, which share the
 * index fields and isPlayNew to decide what to play and from where. System bars are kept hidden in
 * immersive mode, and leaving asks for confirmation.
 */
package com.norlevo.at;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.calveria.utils.Encryption;
import com.velvodor.fenster.controller.FensterPlayerControllerBackListener;
import com.velvodor.fenster.controller.FensterPlayerControllerQualityListener;
import com.velvodor.fenster.controller.FensterPlayerControllerVisibilityListener;
import com.velvodor.fenster.controller.PlayerControllerSubtitle;
import com.velvodor.fenster.view.ChapterViewListener;
import com.velvodor.fenster.view.FensterVideoView;
import com.velvodor.fenster.view.SubtitleView;
import com.norlevo.constants.Constants;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.customview.DialogCaptra;
import com.norlevo.customview.DialogConfirm;
import com.norlevo.hd.R;
import com.norlevo.model.CaptraData;
import com.norlevo.model.MQualityData;
import com.norlevo.model.MServerObj;
import com.norlevo.model.QualityObject;
import com.norlevo.services.DataHelper;
import com.norlevo.utils.Debug;
import com.norlevo.utils.Utils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Arrays;

import org.galsalix.hdmovies.api.BaseRequest;
import org.galsalix.hdmovies.api.RequestCaptra;
import org.galsalix.hdmovies.api.RequestDecreaseSet;
import org.galsalix.hdmovies.api.RequestListener;
import org.galsalix.hdmovies.api.RequestParsing;
import org.galsalix.hdmovies.api.RequestParsingCaptcha;

public class AtPlayer extends AtBase implements FensterPlayerControllerVisibilityListener {

    private String tag = AtPlayer.class.getSimpleName();

    private FensterVideoView textureView;

    /**
     * Prefix for subtitle files; the path parsed from a chapter's subtitle entry is appended to
     * it.
     */
    private String SERVER_SUB = Constants.SUBTITLE_SERVER_LINK + "File?type=Subtitles&path=";

    /**
     * Servers of the current movie; only the one at indexServer is read, so the index from the
     * intent must lie inside this list.
     */
    private ArrayList<MServerObj> listServer;
    /**
     * Qualities returned by the parsing requests; it stays null for providers that play their link
     * directly, which leaves the quality dialog with nothing to show.
     */
    private QualityObject[] listQuality;
    private String subEn;
    private String subVi;

    private SubtitleView subtitleView;

    private int indexServer = 0;
    private int indexChapter = 0;
    private int indexQuality = 0;
    private String currentProvider = "";
    /**
     * Chapter links and subtitle entries are matched by position: the subtitle for chapter i is
     * entry i, if the subtitle list is long enough.
     */
    private ArrayList<String> listLinkChapter;
    private ArrayList<String> listLinkSubtitle;
    private String path = "";
    private String subscene_path = "";
    /**
     * True when the next playVideo starts at zero, false when it resumes at the current position,
     * as on a quality switch.
     */
    private boolean isPlayNew = true;

    private QualityObject qualityItemCurrent;

    private CharSequence[] listNameQuality;

    private boolean isLandScape = false;

    private String movieId;

    private Boolean isShowNavigationButtonBar = false;
    private PlayerControllerSubtitle playerControllerSubtitle;

    @Override
    public void onResume() {
        super.onResume();
        if (!isLandScape) {
            changeOrientation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_player);
        Fabric.with(this, new Crashlytics());

        // The order matters: data must be loaded before the views so the chapter view can be built
        // from listLinkChapter, and the views must exist before getListQuality sets subtitles and
        // starts playback.
        detectNavigationButtonBar();
        getDataMovies();
        initVideoView();
        getListQuality();
        GlobalInstance.getInstance().isPlayActivity = true;
    }

    private void getDataMovies() {
        // Missing extras leave both indexes at 0 and movieId null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            indexChapter = extras.getInt("PLAYER_INDEX_CHAPTER");
            indexServer = extras.getInt("PLAYER_INDEX_SERVER");
            movieId = GlobalInstance.getInstance().getMVID();
        }

        if (GlobalInstance.getInstance().mDetailData != null) {
            listServer = GlobalInstance.getInstance().mDetailData.Data.Servers;
            subscene_path = GlobalInstance.getInstance().getLinkSubscene();
            getListChapterFromServer();
        }
    }

    /**
     * Decodes the selected server's url into chapter links split on "<n>", and its sub field into
     * subtitle entries split on spaces. An empty url leaves both lists null, which getListQuality
     * reports as an error.
     */
    private void getListChapterFromServer() {
        if (listServer != null) {
            MServerObj server = listServer.get(indexServer);
            currentProvider = server.provider;
            if (!TextUtils.isEmpty(server.url)) {
                String urls = Encryption.decodelink(server.url);
                listLinkChapter = new ArrayList<String>(Arrays.asList(urls.split("<n>")));
                String subtitle = Encryption.decodelink(server.sub);
                if (!TextUtils.isEmpty(subtitle)) {
                    listLinkSubtitle = new ArrayList<String>(Arrays.asList(subtitle.split(" ")));
                }
            }
        }
    }

    private void getListQuality() {
        // A chapter change always starts the new video from the beginning.
        isPlayNew = true;
        if (listLinkChapter == null) {
            Debug.toast(this, "This movies is Error");
        } else {
            String link = listLinkChapter.get(indexChapter);
            path = Utils.splitlinkPlayMV(link);

            subVi = null;
            subEn = null;
            if (listLinkSubtitle != null && listLinkSubtitle.size() > 0 && indexChapter < listLinkSubtitle.size()) {
                String linkSub = listLinkSubtitle.get(indexChapter);
                if (linkSub.length() > 3) {
                    // The first three characters of a subtitle entry are dropped before the rest
                    // is parsed. An entry of three characters or fewer is ignored, which leaves
                    // the chapter without subtitles.
                    linkSub = linkSub.substring(3);
                    // The rest splits on commas: element 0 becomes the subVi link and element 1
                    // the subEn link. For example, "a.srt,b.srt" gives subVi = SERVER_SUB +
                    // "a.srt" and subEn = SERVER_SUB + "b.srt", while ",b.srt" sets only subEn and
                    // a single element sets only subVi.
                    String[] vien = linkSub.split(",");
                    if (vien.length >= 2) {
                        Debug.logError("suben", vien[1]);
                        subEn = SERVER_SUB + vien[1];

                        if (!TextUtils.isEmpty(vien[0])) {
                            subVi = SERVER_SUB + vien[0];
                        }
                    } else if (vien.length >= 1) {
                        Debug.logError("suben", vien[0]);
                        subVi = SERVER_SUB + vien[0];
                    }
                }
            }
            // subVi and subEn are cleared per chapter, so a chapter without a subtitle file shows
            // none rather than the chapter played before it.
            setSubtitleLink(subVi, subEn, subscene_path);
            // These two provider values need the captcha flow to get playable links; any other
            // provider plays the chapter path as it is.
            if (currentProvider.equals("pcsps") || currentProvider.equals("ptps")) {
                getCaptra();
            } else {
                listQuality = null;
                playVideo(path);
            }
        }
    }

    private void parsePicasaLink() {
        Debug.logError(tag, path);
        new RequestParsing(this, new RequestListener() {

            @Override
            public void onRequestStart(int requestType, BaseRequest request) {

            }

            @Override
            public void onRequestComplete(int requestType, String jString, long requestId) {
                // Keeps indexQuality across new lists when it still fits; for example, index 3
                // against a list of 2 falls back to 0. The cached quality names are cleared so the
                // dialog rebuilds them from the new list.
                if (!TextUtils.isEmpty(jString)) {
                    MQualityData movies = DataHelper.getMQualityData(jString);
                    listQuality = movies.Data;
                    listNameQuality = null;
                    if (listQuality != null && listQuality.length > 0) {
                        if (indexQuality >= listQuality.length) {
                            indexQuality = 0;
                        }
                        discountDownload();
                        playVideoQuality();
                    } else {
                        Debug.toast(AtPlayer.this, "Error get data, Please click Button Report Movies, We will update right now");
                    }
                }
            }

            @Override
            public boolean checkRequestId(long requestId) {
                // Every response is accepted whatever its request id.
                return true;
            }
        }, Constants.BASE_URL_SERVER).execute(
                GlobalInstance.getInstance().getUserID(),
                GlobalInstance.getInstance().getUserKey(),
                path,
                currentProvider,
                movieId);
    }

    private CaptraData captraData;

    private void getCaptra() {
        // The loading dialog stays up until the captcha response arrives; a response that cannot
        // be parsed into captraData shows no captcha, so playback does not start.
        showDialogLoading();
        new RequestCaptra(this, new RequestListener() {

            @Override
            public void onRequestStart(int requestType, BaseRequest request) {

            }

            @Override
            public void onRequestComplete(int requestType, String jString, long requestId) {
                hideDialogLoading();
                captraData = DataHelper.getCaptraData(jString);
                if (captraData != null) {
                    // Data.p is the text shown to the user; Data.k is kept in captraData and sent
                    // back with the answer in loadLinkParsingCaptcha.
                    showCaptcha(captraData.Data.p);
                }
            }

            @Override
            public boolean checkRequestId(long requestId) {
                return true;
            }
        }, Constants.BASE_URL_SERVER).execute(
                GlobalInstance.getInstance().getUserID(),
                GlobalInstance.getInstance().getUserKey());
    }

    private void showCaptcha(String captcha) {
        final DialogCaptra dialog = new DialogCaptra(this);
        dialog.setText(captcha);
        dialog.showDialog();
        dialog.setListenerFinishedDialog(new DialogCaptra.FinishDialogCaptraListener() {
            @Override
            public void onFinishDialogCaptra(int value) {
                // The number entered in the dialog is the answer passed to the parsing request.
                loadLinkParsingCaptcha(value);
            }
        });
    }


    private void loadLinkParsingCaptcha(int value) {
        showDialogLoading();
        // Sends the chapter path, provider, movie id, the captcha answer and the key from
        // getCaptra; a non-empty reply is handled like the direct parsing path, with the error
        // text taken from a config parameter.
        new RequestParsingCaptcha(this, new RequestListener() {

            @Override
            public void onRequestStart(int requestType, BaseRequest request) {

            }

            @Override
            public void onRequestComplete(int requestType, String jString, long requestId) {
                hideDialogLoading();
                if (!TextUtils.isEmpty(jString)) {
                    MQualityData movies = DataHelper.getMQualityData(jString);
                    listQuality = movies.Data;
                    listNameQuality = null;
                    if (listQuality != null && listQuality.length > 0) {
                        if (indexQuality >= listQuality.length) {
                            indexQuality = 0;
                        }
                        discountDownload();
                        playVideoQuality();
                    } else {
                        Debug.toast(AtPlayer.this, GlobalInstance.getInstance().getConfigParam("hd.msg.movie.parse.error"));
                    }
                }
            }

            @Override
            public boolean checkRequestId(long requestId) {
                return true;
            }
        }, Constants.BASE_URL_SERVER).execute(
                GlobalInstance.getInstance().getUserID(),
                GlobalInstance.getInstance().getUserKey(),
                path,
                currentProvider,
                GlobalInstance.getInstance().getMVID(),
                value,
                captraData.Data.k);
    }

    private void initVideoView() {
        bindViews();
        initVideo();
    }

    private void bindViews() {
        subtitleView = (SubtitleView) findViewById(R.id.play_video_subtitle_subview);
        textureView = (FensterVideoView) findViewById(R.id.play_video_texture);
        playerControllerSubtitle = (PlayerControllerSubtitle) findViewById(R.id.play_video_controller);

        // Sets the zoom icon for the initial portrait state before any orientation change.
        setImageZoom();

        playerControllerSubtitle.setZoomListener(new PlayerControllerSubtitle.clickZoomListener() {
            @Override
            public void onClickZoom() {
                changeOrientation();
            }
        });

        playerControllerSubtitle.setSubtitleView(subtitleView);

        if (listLinkChapter != null && listLinkChapter.size() > 0) {
            // The chapter selector is built only when there is at least one chapter; choosing one
            // reruns getListQuality for that index, which clears subtitles and restarts from zero.
            playerControllerSubtitle.initChapterView(indexChapter, listLinkChapter.size(), new ChapterViewListener() {
                @Override
                public void loadTitle(TextView textview, int position) {
                    textview.setText(Utils.splitTitleMV(listLinkChapter.get(position)));
                }

                @Override
                public void onclick(int position) {
                    indexChapter = position;
                    getListQuality();
                    playerControllerSubtitle.setTextChapterViewBntShowHide(Utils.splitTitleMV(listLinkChapter.get(position)));
                }
            });
        }

        try {
            if (listLinkChapter != null && listLinkChapter.size() > 0 && indexChapter < listLinkChapter.size()) {
                playerControllerSubtitle.setTextChapterViewBntShowHide(Utils.splitTitleMV(listLinkChapter.get(indexChapter)));
            }
        } catch (Exception ex) {

        }
    }

    private void initVideo() {

        playerControllerSubtitle.setQualityListener(new FensterPlayerControllerQualityListener() {
            @Override
            public void onclickQuality() {
                // Passes false, so cached quality names are reused when present.
                showDialogQuality(false);
            }

            @Override
            public void onChooseIndexQuality(int index) {
                indexQuality = index;
                // Switching quality keeps the place in the video: playVideo reads the current
                // position before loading the new url.
                isPlayNew = false;
                playVideoQuality();
            }
        });

        playerControllerSubtitle.setBackListener(new FensterPlayerControllerBackListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }
        });

        playerControllerSubtitle.setVisibilityListener(this);
        textureView.setMediaController(playerControllerSubtitle);
        textureView.setOnPlayStateListener(playerControllerSubtitle);

        // When a video ends, start is called on the same view again instead of closing the player.
        textureView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                textureView.start();
            }
        });
    }

    public void setSubtitleLink(String vi, String en, String subscene) {
        if (subtitleView != null) {
            subtitleView.setLinkSubtitle(vi, en, subscene);
        }
    }

    /**
     * Toggles between landscape and portrait on each call, keeping isLandScape and the zoom icon
     * in step with the requested orientation.
     */
    private void changeOrientation() {
        if (!isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isLandScape = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLandScape = false;
        }
        setImageZoom();
    }

    private void setImageZoom() {
        if (isLandScape) {
            // In landscape the button shows the minimize image, in portrait the maximize image.
            playerControllerSubtitle.setBntZoomImageResource(R.drawable.mv_btn_min);
        } else {
            playerControllerSubtitle.setBntZoomImageResource(R.drawable.mv_btn_max);
        }
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before the activity is torn down.
        textureView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onControlsVisibilityChange(boolean value) {
        setSystemUiVisibility(value);
    }

    private void setSystemUiVisibility(boolean visible) {
        // Acts only after the navigation bar has been seen at least once and only when the
        // controls are hiding; showing the controls changes nothing here.
        if (isShowNavigationButtonBar && !visible) {
            int newVis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (!visible) {
                newVis |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
            }
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(newVis);
        }
    }

    private void playVideoQuality() {
        // An out-of-range index keeps the previously chosen quality item, so a switch may replay
        // the same url.
        if (listQuality.length > 0 && indexQuality < listQuality.length) {
            qualityItemCurrent = listQuality[indexQuality];
        }

        if (qualityItemCurrent != null) {
            playerControllerSubtitle.setQualityTitle(getTitleQuality(qualityItemCurrent));
            playerControllerSubtitle.setScreenDefault();
            playVideo(qualityItemCurrent.url);
        }
    }

    private void playVideo(String link) {
        if (!TextUtils.isEmpty(link)) {

            if (subtitleView != null) {
                // The subtitle index is reset so cues are looked up again for the new source.
                subtitleView.resetIndexSubtitle();
            }

            int savePosition = 0;

            if (!isPlayNew) {
                // For example, switching quality 125 seconds in passes 125 to setVideo, so the new
                // stream resumes there.
                savePosition = textureView.getCurrentPositionInSeconds();
            }

            textureView.setVideo(link, savePosition);
            textureView.start();
        }
    }


    private void showDialogQuality(Boolean isNew) {
        if (listQuality != null && listQuality.length > 0) {
            // Quality names are cached after the first dialog, until a new quality list arrives and
            // clears them. Passing isNew = true rebuilds them too.
            if (isNew || listNameQuality == null) {
                listNameQuality = new CharSequence[listQuality.length];
                for (int i = 0; i < listQuality.length; i++) {
                    listNameQuality[i] = "Quality = " + getTitleQuality(listQuality[i]);
                }
            }
            playerControllerSubtitle.showDialogQuality(isNew, listNameQuality, indexQuality);
        }
    }

    private String getTitleQuality(QualityObject obj) {
        // A width of "720" gives "720p"; an empty width or the text "null" falls back to the
        // quality field.
        if (!TextUtils.isEmpty(obj.width) && !obj.width.equals("null")) {
            return obj.width + "p";
        } else {
            return obj.quality;
        }
    }


    private void detectNavigationButtonBar() {
        hideNavigationButtonBar();
        // set call back if navigation bar button appear
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                // Only a report that the system bars are fully visible sets the flag, and nothing
                // clears it again.
                if (i == View.SYSTEM_UI_FLAG_VISIBLE) {
                    isShowNavigationButtonBar = true;
                }
            }
        });
    }

    private void hideNavigationButtonBar() {
        View theMainScreen = this.getWindow().getDecorView();

        theMainScreen
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    public void onBackPressed() {
        showDialogExit();
    }

    private DialogConfirm dialogConfirm;

    private void showDialogExit() {
        // The confirm dialog is built once and reused for later back presses.
        if (dialogConfirm == null) {
            dialogConfirm = new DialogConfirm(this);
            dialogConfirm.setText("Exit", "Do you want exit ?");
            dialogConfirm.setListenerFinishedDialog(new DialogConfirm.FinishDialogConfirmListener() {
                @Override
                public void onFinishConfirmDialog(int value) {
                    // A value of 1 runs the normal back behavior and leaves the player; any other
                    // value keeps it open.
                    if (value == 1) {
                        AtPlayer.super.onBackPressed();
                    }
                }
            });
        }
        if (dialogConfirm != null) {
            dialogConfirm.show();
        }
    }

    private void discountDownload() {
        // Runs only while the shared isForceClick flag is set, and is called each time a quality
        // list arrives.
        if (GlobalInstance.getInstance().isForceClick) {
            new RequestDecreaseSet(this, new RequestListener() {
                @Override
                public void onRequestStart(int requestType, BaseRequest request) {

                }

                @Override
                public void onRequestComplete(int requestType, String jString, long requestId) {
                    // The count shown comes from GlobalInstance after the request completes, not
                    // from the response text.
                    Debug.toast(AtPlayer.this, getString(R.string.you_have) + GlobalInstance.getInstance().getDecreaseViewUser() + " view. " + getString(R.string.click_ads_more_view));
                }

                @Override
                public boolean checkRequestId(long requestId) {
                    return true;
                }
            }, Constants.BASE_URL_SERVER).execute(
                    GlobalInstance.getInstance().getUserID(),
                    GlobalInstance.getInstance().getUserKey(),
                    Constants.NUMBER_DECREASE_VIEW_CLICK);
        }
    }
}
