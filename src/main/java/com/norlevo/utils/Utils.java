/*
 * Static helpers shared across screens: splitting title and chapter strings, starting the app's
 * activities and outside viewers, opening trailers, sending an error report, queuing downloads,
 * backing text up to external storage and reading the package version. Several methods read the
 * current movie, user and trailer from GlobalInstance when they run, so those values must be set
 * before these calls. Failures in file and package lookups are logged or mapped to empty results
 * rather than thrown.
 */
package com.norlevo.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norlevo.at.AtAds;
import com.norlevo.at.AtDetails;
import com.norlevo.at.AtPlayer;
import com.norlevo.constants.Constants;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.hd.R;

import org.galsalix.hdmovies.api.BaseRequest;
import org.galsalix.hdmovies.api.RequestListener;
import org.galsalix.hdmovies.api.RequestMovieError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

public class Utils {
    /**
     * Name of the backup file in the root of external storage, shared by the write and read
     * helpers.
     */
    private static final String BACKUP_FILE = "hdmovies_backup.json";

    // "Vietnamese title / English title" gives the English part.
    public static String getTitleEn(String title) {
        // A null title yields an empty string rather than null.
        if (title == null) {
            return "";
        }
        int i = title.indexOf(" / ");
        // Example: "A / B " gives "B", since +3 skips the separator and trim drops the trailing
        // space; with no separator the title comes back unchanged and untrimmed.
        return i >= 0 ? title.substring(i + 3).trim() : title;
    }

    // A chapter entry is "title|link".
    public static String splitTitleMV(String item) {
        int i = item.indexOf('|');
        // Example: "Ep 1|L" gives "Ep 1"; an entry with no bar is all title.
        return i >= 0 ? item.substring(0, i) : item;
    }

    public static String splitlinkPlayMV(String item) {
        int i = item.indexOf('|');
        // Only the first bar splits, so a link that itself contains bars stays whole; with no bar
        // there is no link, so the result is empty.
        return i >= 0 ? item.substring(i + 1) : "";
    }

    public static void gotoAtDetails(Context context) {
        context.startActivity(new Intent(context, AtDetails.class));
    }

    public static void gotoAtAds(Context context) {
        context.startActivity(new Intent(context, AtAds.class));
    }

    public static void gotoAtPlayer(Context context, int chapter, int server) {
        Intent intent = new Intent(context, AtPlayer.class);
        // The receiving activity must read these same key strings to get the chapter and server
        // indexes.
        intent.putExtra("PLAYER_INDEX_CHAPTER", chapter);
        intent.putExtra("PLAYER_INDEX_SERVER", server);
        context.startActivity(intent);
    }

    public static void gotoPlayerYoutubeDemo(Context context, String idYoutube) {
        // The watch page opens in whichever installed app handles the URL.
        openUrl(context, "https://www.youtube.com/watch?v=" + idYoutube);
    }

    public static void playTrailer(Context context) {
        String id = GlobalInstance.getInstance().getIDtrailer();
        // A null or empty trailer id shows a toast instead of opening a page with no video.
        if (TextUtils.isEmpty(id)) {
            Debug.toast(context, context.getString(R.string.no_trailer));
        } else {
            gotoPlayerYoutubeDemo(context, id);
        }
    }

    public static void playTrailerViewList(Context context) {
        // With no current movie the search is just " trailer"; otherwise it is the English part of
        // the title followed by " trailer".
        String title = GlobalInstance.getInstance().mMovieObj != null ? getTitleEn(GlobalInstance.getInstance().mMovieObj.Title) : "";
        try {
            // URLEncoder turns spaces into plus signs; UnsupportedEncodingException is an
            // IOException, which is why the catch exists, though UTF-8 is always available.
            openUrl(context, "https://www.youtube.com/results?search_query=" + URLEncoder.encode(title + " trailer", "UTF-8"));
        } catch (IOException e) {
            Debug.logError("Utils", e.toString());
        }
    }

    // FragUser passes the configured store link (hd.link.update).
    public static void openGooglePlayApp(Context context, String link) {
        // A null or empty link falls back to the market page for this app's own package.
        openUrl(context, TextUtils.isEmpty(link) ? "market://details?id=" + context.getPackageName() : link);
    }

    private static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void gotoAtReport(final Context context) {
        // The user id, key and movie id are read once here and passed as the execute arguments.
        final GlobalInstance global = GlobalInstance.getInstance();
        new RequestMovieError(context, new RequestListener() {
            @Override
            public boolean checkRequestId(long requestId) {
                return true;
            }

            @Override
            public void onRequestStart(int requestType, BaseRequest request) {
            }

            @Override
            public void onRequestComplete(int requestType, String jString, long requestId) {
                // Any non-empty answer counts as sent without being parsed; a null or empty one
                // counts as failed.
                Debug.toast(context, context.getString(TextUtils.isEmpty(jString) ? R.string.report_failed : R.string.report_sent));
            }
        }, Constants.BASE_URL_SERVER).execute(global.getUserID(), global.getUserKey(), global.getMVID());
    }

    public static void gotoScreenDownloadView(Context context) {
        context.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
    }

    public static void downloadVideo(Context context, String title, String link) {
        // The title is used both as the notification title and as the file name in the public
        // Downloads folder.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
        request.setTitle(title);
        // The notification stays visible while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // The toast appears as soon as the request is queued, before any data arrives.
        Debug.toast(context, context.getString(R.string.download_start) + " " + title);
    }

    public static void writeStringtoFile(String text) {
        try {
            // Each write replaces the whole backup file, because FileOutputStream truncates by
            // default.
            OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), BACKUP_FILE));
            // Text is stored as UTF-8, matching the decoding in readText.
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            // Failures are only logged, so the caller gets no signal that nothing was written.
            Debug.logError("Utils", "backup write failed: " + e);
        }
    }

    public static String readStringFromFile() {
        File file = new File(Environment.getExternalStorageDirectory(), BACKUP_FILE);
        // A missing file reads as empty text, the same as a read failure, so callers cannot tell
        // the two apart.
        if (!file.exists()) {
            return "";
        }
        try {
            return readText(new FileInputStream(file));
        } catch (IOException e) {
            Debug.logError("Utils", "backup read failed: " + e);
            return "";
        }
    }

    // Reads the stream to its end as UTF-8 text, then closes it.
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in 4 KB chunks until read returns -1; for example a 10000-byte stream gives reads
        // of 4096, 4096 and 1808.
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        // The stream is owned by this method once passed in and is closed after the full read.
        in.close();
        // Decoding the whole buffer at once avoids splitting a multi-byte UTF-8 character across
        // chunk boundaries.
        return body.toString("UTF-8");
    }

    public static void keyBoardForceHide(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token, so the keyboard can
        // still be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /**
     * Shared by both version getters; a NameNotFoundException becomes null, which they turn into
     * empty text or 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Records a screen view only by writing its name to the log under the FireViewScreen tag.
     */
    public static void FireViewScreen(Context context, String screen) {
        Debug.logError("FireViewScreen", screen);
    }
}
