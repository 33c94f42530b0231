// Stand-in for Google Mobile Ads (not served here): an ad's size in dp (not kept: no ad is drawn here).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    public AdSize(int width, int height) {
    }
}
