/*
 * Holds app-wide state in one lazily made instance, created under a synchronized getInstance. It
 * keeps the account values, the config entries from the server, and the movie, detail and category
 * currently open. setConfig replaces the entry map and works out the boolean flags once. The
 * getConfigParam methods read the map later, defaulting to "" or 0. The view counter is changed
 * locally by the two methods that mirror DecreaseSet.
 */
package com.norlevo.constants;

import com.norlevo.model.MAccountObj;
import com.norlevo.model.MCateObj;
import com.norlevo.model.MDetailData;
import com.norlevo.model.MMovieObj;
import com.norlevo.utils.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GlobalInstance {
    private static GlobalInstance instance;

    public static synchronized GlobalInstance getInstance() {
        if (instance == null) {
            instance = new GlobalInstance();
        }
        return instance;
    }

    private Map<String, String> config = new HashMap<String, String>();
    private int userID;
    private String userKey = "";
    private int userView;
    private int loopCountFullscreen;

    public boolean isShowAdmod, isForceClick, isStartappEnable, castEnable, isNativeListEnable,
            isNativeDetailsEnable, isFacebookPageActive, isTrailer;
    /**
     * Fixed once, from the default locale at the time the instance is created.
     */
    public boolean isLanguageVi = "vi".equals(Locale.getDefault().getLanguage());
    public boolean isPlayActivity, isConnectCast;

    public MMovieObj mMovieObj;
    public MDetailData mDetailData;
    public MCateObj mCateObj;

    public void setAccount(MAccountObj account) {
        userID = account.UserID;
        userKey = account.UserKey;
        userView = account.View;
    }

    public void setConfig(Map<String, String> map) {
        // A null map becomes empty, so every lookup gives its default. The flags are recomputed
        // only here.
        config = map != null ? map : new HashMap<String, String>();
        isShowAdmod = getConfigParamBOOL("hd.admod.show");
        isForceClick = getConfigParamBOOL("hd.force.click");
        isStartappEnable = getConfigParamBOOL("hd.ad.startapp.enable");
        castEnable = getConfigParamBOOL("hd.cast.enable");
        isNativeListEnable = getConfigParamBOOL("hd.admod.nativelist.enable");
        isNativeDetailsEnable = getConfigParamBOOL("hd.admod.nativedetails.enable");
        isFacebookPageActive = getConfigParamBOOL("hd.facebook.page.active");
        isTrailer = getConfigParamBOOL("hd.trailer.mode");
    }

    public String getConfigParam(String name) {
        String value = config.get(name);
        // Trimmed; a missing key gives "".
        return value != null ? value.trim() : "";
    }

    public int getConfigParamInt(String name) {
        try {
            // A missing key gives "", which, like any non-numeric text, throws here and comes back
            // as 0.
            return Integer.parseInt(getConfigParam(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getConfigParamLong(String name) {
        try {
            return Long.parseLong(getConfigParam(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getConfigParamBOOL(String name) {
        String value = getConfigParam(name);
        // "1", "TRUE" and " true " (trimmed) give true; "yes", "0" and a missing key give false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public int getUserID() {
        return userID;
    }

    public String getUserKey() {
        return userKey;
    }

    public int getUserView() {
        return userView;
    }

    public int getUserNumberView() {
        return userView;
    }

    // The server took the same DecreaseSet; these mirror it locally and give the new count.
    public int getAdViewUser() {
        // NUMBER_ADD_VIEW_CLICK is -5, so subtracting it adds 5: 10 becomes 15.
        userView -= Constants.NUMBER_ADD_VIEW_CLICK;
        return userView;
    }

    public int getDecreaseViewUser() {
        // Takes 1 and never goes below 0: 3 becomes 2, and 0 stays 0.
        userView = Math.max(0, userView - Constants.NUMBER_DECREASE_VIEW_CLICK);
        return userView;
    }

    // Gives the counter and moves it on; 0 comes back every hd.admod.fullscreen.loop calls.
    public int getLoopCountFullscreen() {
        int loop = getConfigParamInt("hd.admod.fullscreen.loop");
        int count = loopCountFullscreen;
        // With a loop of 3, successive calls return 0, 1, 2, 0, 1 and so on. With a loop of 0 or a
        // missing key, the counter resets and every call after the first returns 0.
        loopCountFullscreen = loop > 0 ? (count + 1) % loop : 0;
        return count;
    }

    public String getMVID() {
        return mMovieObj != null ? mMovieObj.IdMovies : "";
    }

    public String getTitleCate() {
        // Picks the Vietnamese or English category name by the locale flag.
        return mCateObj == null ? "" : Utils.getTitleEn(isLanguageVi ? mCateObj.ViName : mCateObj.EnName);
    }

    public String getDescription() {
        return mDetailData != null && mDetailData.Data != null ? mDetailData.Data.Description : "";
    }

    public String getLinkSubscene() {
        return mDetailData != null && mDetailData.Data != null ? mDetailData.Data.Subscene : "";
    }

    public String getIDtrailer() {
        return mDetailData != null && mDetailData.Data != null ? mDetailData.Data.Trailer : "";
    }

    public String getTitleMoviesDownload(int chapter) {
        // mMovieObj must be set. The chapter is zero-based, so chapter 0 gets the suffix _1. Each
        // run of characters other than word characters, dots and hyphens becomes a single
        // underscore.
        return (Utils.getTitleEn(mMovieObj.Title) + "_" + (chapter + 1)).replaceAll("[^\\w.-]+", "_") + ".mp4";
    }
}
