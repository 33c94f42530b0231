package com.norlevo.constants;

public final class Constants {
    /**
     * Every request in AtMain goes to this base URL.
     */
    public static final String BASE_URL_SERVER = "http://127.0.0.1:8765/";
    /**
     * Subtitles come from the same server as the API.
     */
    public static final String SUBTITLE_SERVER_LINK = BASE_URL_SERVER;
    /**
     * Sent with the account info and create requests.
     */
    public static final int VERSION_CODE = 44;

    // Sent to DecreaseSet: a negative number adds views, a positive one takes them.
    public static final int NUMBER_ADD_VIEW_CLICK = -5;
    public static final int NUMBER_DECREASE_VIEW_CLICK = 1;

    /**
     * Compile-time switches. They cannot be changed from config.
     */
    public static final boolean IS_DOWNLOAD_MV = true;
    public static final boolean ENABLE_YOUTUBE_LIST = true;

    // Native ad spacing in the grids; FragHome may replace ITEMS_PER_AD from config.
    public static int ITEMS_PER_AD = 9;
    /**
     * These are not final, so they can be changed at run time. Readers see the value current at
     * the time they read it.
     */
    public static int ITEMS_AD_START = 6;
    public static int CATE_ITEMS_PER_AD = 6;
    public static int CATE_ITEMS_AD_START = 4;

    // Every config entry the app reads, asked for in one RequestGetConfig.
    public static final String CONFIG_ENTRIES = "hd.admod.show,hd.force.click,hd.ad.startapp.enable,hd.cast.enable,"
            + "hd.admod.nativelist.enable,hd.admod.nativedetails.enable,hd.facebook.page.active,hd.trailer.mode,"
            + "hd.admod.fullscreen.loop,hd.admod.id.fullscreen,hd.admod.id.banner,hd.admod.id.native,hd.admod.id.native.h,"
            + "hd.admod.nativelist.number,hd.ad.unity.id,hd.ad.startapp.id,hd.ad.msg.click,hd.ad.inmobi.enable,"
            + "hd.ad.inmobi.accountid,hd.ad.inmobi.idvideo,hd.ad.applovin.enable,hd.ad.chartboost.appid,"
            + "hd.ad.chartboost.appsig,hd.link.update,hd.versioncode.current,hd.facebook.page.id,hd.msg.movie.parse.error";
}
