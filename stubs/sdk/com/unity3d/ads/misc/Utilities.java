// Stand-in for Unity Ads (not served here): runs work on the main thread.
package com.unity3d.ads.misc;

import android.os.Handler;
import android.os.Looper;

public class Utilities {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
