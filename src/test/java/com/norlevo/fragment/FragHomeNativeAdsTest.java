/*
 * Checks where native ads go in the paged home grid and in the category grid. With ads enabled, ad
 * views are mixed into the adapter's items at fixed positions. Each ad has its own view type and a
 * span as wide as the grid, and each is requested once. The shared ITEMS_AD_START constant is
 * changed for the test and put back afterwards.
 */
package com.norlevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.norlevo.AppTestSupport;
import com.norlevo.adapter.FragCateNativeAdsAdapter;
import com.norlevo.adapter.FragHomeRecyclerNativeAdsAdapter;
import com.norlevo.at.AtMain;
import com.norlevo.constants.Constants;
import com.norlevo.hd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntFunction;

public class FragHomeNativeAdsTest extends AppTestSupport {

    @Test
    public void adRowsStandEveryNthItemOfEachPageSpanTheRowAndEachIsLoadedOnce() {
        server.config("hd.admod.nativelist.enable", "1");
        server.config("hd.admod.nativelist.number", "2");
        int start = Constants.ITEMS_AD_START;
        // A static shared by every test, so the finally block restores it even after a failed
        // assertion.
        Constants.ITEMS_AD_START = 2;
        try {
            AtMain main = startMain();
            // Page 0's six movies become 0, 1, ad, 3, 4, ad, 6, 7, ad, which is nine items.
            RecyclerView home = grid(main, FragHome.class, R.id.frag_home_grid, 9);
            home.scrollBy(0, 5000);
            // Page 1 brings two movies at 9 and 10 and an ad at 11, for twelve items.
            waitUntil("page 1", () -> count(home) == 12);
            home.scrollBy(0, 5000);
            // This scroll reaches the empty third page, which adds no items or ads.
            idle(300);
            // Ads fall at 2, 5, 8 and 11 on a three-column grid.
            assertEquals(Arrays.asList(2, 5, 8, 11), adRows(home, 3, ((FragHomeRecyclerNativeAdsAdapter) home.getAdapter())::getItemIndex));
            // An ad row spans three columns, so it is more than twice the width of a one-column
            // movie cell.
            assertTrue(home.findViewHolderForAdapterPosition(11).itemView.getWidth() > 2 * home.findViewHolderForAdapterPosition(9).itemView.getWidth());
            // The stand-in answers no fill; the chain logs each failed ad once and goes on to the next.
            assertEquals(4, ShadowLog.getLogsForTag("MainActivity").size());

            main.findViewById(R.id.at_main_tab_3).performClick();
            // Four categories plus one ad.
            RecyclerView cates = grid(main, FragCate.class, R.id.frag_cate_grid, 5);
            idle(300);
            // The category grid has two columns, and its only ad comes after the four categories.
            assertEquals(Arrays.asList(4), adRows(cates, 2, ((FragCateNativeAdsAdapter) cates.getAdapter())::getItemIndex));
            // One more failed ad is logged, so ads already loaded on Home were not requested
            // again.
            assertEquals(5, ShadowLog.getLogsForTag("MainActivity").size());
        } finally {
            Constants.ITEMS_AD_START = start;
        }
    }

    /** The positions holding an ad view, each shown as an ad row spanning all the columns; movies span one. */
    private static List<Integer> adRows(RecyclerView grid, int columns, IntFunction<Object> item) {
        // Span sizes come from the grid's lookup, which decides how many columns each position
        // takes.
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        List<Integer> ads = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            boolean isAd = item.apply(i) instanceof NativeExpressAdView;
            if (isAd) ads.add(i);
            // View type 1 marks an ad and 0 a movie, and the adapter's type must agree with the
            // item it returns.
            assertEquals("type of " + i, isAd ? 1 : 0, grid.getAdapter().getItemViewType(i));
            assertEquals("span of " + i, isAd ? columns : 1, spans.getSpanSize(i));
        }
        return ads;
    }
}
