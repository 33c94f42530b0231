// Stand-in for the Vungle SDK (not served here): no ad is ever playable.
package com.vungle.publisher;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public boolean isAdPlayable() {
        return false;
    }

    // No ad player here, and callers register no event listener to tell.
    public void playAd() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
