// Stand-in for the Vungle SDK (not served here): no ad is playable unless a test sets testFill.
package com.vungle.publisher;

public class VunglePub {
    /** Test hook: when true, a Vungle ad is playable. */
    public static boolean testFill;
    private static final VunglePub INSTANCE = new VunglePub();

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public boolean isAdPlayable() {
        return testFill;
    }

    // No ad player here, and callers register no event listener to tell.
    public void playAd() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
