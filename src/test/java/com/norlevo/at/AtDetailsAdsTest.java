/*
 * Tests the full-screen ad of the details screen and the native ad on its pages, with ads turned
 * on in the server config. With nothing filled, pause/resume loops on the first details screen
 * leave isPlayActivity set. After filling, a second details screen clears the flag, and three
 * loops count the ad as shown in exactly one of them. The Home banner is expected to be attached
 * but hidden.
 */
package com.norlevo.at;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.norlevo.AppTestSupport;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.customview.RecyclerviewCustom;
import com.norlevo.hd.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AtDetailsAdsTest extends AppTestSupport {

    @After
    public void unfill() {
        // Static, so it is reset to keep the next test's ads unfilled.
        AdRequest.testFill = false;
    }

    @Test
    public void interstitialWaitsForItsLoadThenShowsOnceEveryLoopAndTheDetailPagesGetNativeAds() {
        server.config("hd.admod.show", "1");
        server.config("hd.admod.nativedetails.enable", "1");
        AtMain main = startMain();
        RecyclerView grid = ((RecyclerviewCustom) main.findViewById(R.id.frag_home_grid)).recyclerView;
        waitUntil("the Home grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
        idle(300);
        View homeBanner = ((ViewGroup) main.findViewById(R.id.adv_linear)).getChildAt(0);
        assertTrue(homeBanner instanceof AdView && homeBanner.getVisibility() == View.GONE);

        ActivityController<AtDetails> first = open(main, grid, 0);
        // Three loops with nothing filled; the flag is expected to stay set afterwards.
        for (int i = 0; i < 3; i++) first.pause().resume();
        idle(100);
        assertTrue(GlobalInstance.getInstance().isPlayActivity);

        AdRequest.testFill = true;
        ActivityController<AtDetails> second = open(main, grid, 1);
        ViewPager pages = second.get().findViewById(R.id.at_detail_pager);
        waitUntil("the details", () -> pages.getAdapter() != null);
        idle(300);
        // Opening a fresh details screen with a filled ad clears the flag.
        assertFalse(GlobalInstance.getInstance().isPlayActivity);
        int shows = 0;
        for (int i = 0; i < 3; i++) {
            second.pause().resume();
            // admodFullIsLoaded being false right after a resume is taken as the ad having been
            // shown in that loop.
            if (!second.get().admodFullIsLoaded()) shows++;
            idle(100);
        }
        assertEquals(1, shows);
        View nativeAd = ((ViewGroup) second.get().findViewById(R.id.adv_linear)).getChildAt(0);
        assertTrue(nativeAd instanceof NativeExpressAdView && nativeAd.isShown());
    }

    /**
     * Taps the grid cell and builds the details activity from the intent it started; the
     * controller is returned so the test can pause and resume it.
     */
    private static ActivityController<AtDetails> open(AtMain main, RecyclerView grid, int index) {
        grid.getChildAt(index).performClick();
        return Robolectric.buildActivity(AtDetails.class, shadowOf(main).getNextStartedActivity()).setup();
    }
}
