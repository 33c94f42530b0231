// Stand-in for the InMobi SDK (not served here): loads answer "no fill" unless a test sets testFill.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
    /** Test hook: when true, InMobi ads fill. */
    public static boolean testFill;

    public enum LogLevel { DEBUG }

    // No ad server to sign in to here, and nothing logs.
    public static void init(Context context, String accountId) {
    }

    public static void setLogLevel(LogLevel logLevel) {
    }
}
