/*
 * Bridges to native routines in the hbtutils library. The static block loads the library when the
 * class loads, and setContext passes the Android Context to native init before caching it. The
 * remaining static methods are implemented natively.
 */
package com.calveria.utils;

import android.content.Context;
import android.util.Log;

public class Encryption {

    private static Context context;

    static{
        try {
            System.loadLibrary("hbtutils");
        } catch (Exception | UnsatisfiedLinkError e) {
            // A load failure is only logged, so the native methods fail when they are called
            // rather than at class load.
            Log.e("HLibs", "load jni lib failed", e);

        }
    }
    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        // Needs setContext to have run first, or context is null.
        return context.getPackageName();
    }

    public static void setContext(Context mcontext) {

        // init runs before the field is set, so if init throws, getContext keeps returning the
        // earlier value.
        init(mcontext);
        context = mcontext;
    }

    public native static void init(Context mcontext);

    public native static String getToken(String data);

    public native static String getTokenNew(String data);

    public native static String encodelink(String link);

    public native static String decodelink(String link);

    public native static String destroyToken(String token);
}
