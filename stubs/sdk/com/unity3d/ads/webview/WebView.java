// Stand-in for Unity Ads' web view (not served here): no Unity web view runs here, so there is nothing
// to debug.
package com.unity3d.ads.webview;

public class WebView {
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
    }
}
