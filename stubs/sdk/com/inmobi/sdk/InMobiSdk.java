// Stand-in for the InMobi SDK (not served here): there is no ad server, so loads answer "no fill".
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
    public enum LogLevel { DEBUG }

    // No ad server to sign in to here, and nothing logs.
    public static void init(Context context, String accountId) {
    }

    public static void setLogLevel(LogLevel logLevel) {
    }
}
