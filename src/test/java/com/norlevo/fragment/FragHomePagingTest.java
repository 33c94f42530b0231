/*
 * Drives paging on the home grid. Scrolling to the end asks for the next page until a page comes
 * back empty, and no further request follows. A pull-to-refresh reloads page 0, replacing the
 * list, and paging restarts from page 1. The server's page log records every request in order.
 */
package com.norlevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.norlevo.AppTestSupport;
import com.norlevo.at.AtMain;
import com.norlevo.customview.RecyclerviewCustom;
import com.norlevo.hd.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class FragHomePagingTest extends AppTestSupport {

    @Test
    public void loadMoreAsksTheNextPageUntilAnEmptyOneAndRefreshStartsAgain() throws Exception {
        AtMain main = startMain();
        RecyclerviewCustom home = main.findViewById(R.id.frag_home_grid);
        RecyclerView grid = home.recyclerView;
        // Page 0 holds six movies.
        waitUntil("page 0", () -> count(grid) == 6);
        idle(300);
        assertEquals(6, count(grid));
        List<String> texts = visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("The Night Thief", "Green City", "Back From The Sea",
                "The Seventh Sky", "The Last Race", "Best Friends")));
        grid.scrollBy(0, 3000);
        // Page 1 adds two, for eight.
        waitUntil("page 1", () -> count(grid) == 8);
        grid.scrollBy(0, 3000);
        // Page 2 is requested and comes back empty.
        waitUntil("page 2", () -> server.pages().size() == 3);
        idle(1000);
        grid.scrollBy(0, -3000);
        // Scrolling away and back to the end after the empty page must not ask again.
        grid.scrollBy(0, 3000);
        idle(300);
        // Exactly three requests: an empty page ends paging.
        assertEquals(Arrays.asList("chieu.rap:0", "chieu.rap:1", "chieu.rap:2"), server.pages());
        // The empty page added nothing.
        assertEquals(8, count(grid));

        // The pull only starts a refresh from the top of the list.
        grid.scrollBy(0, -3000);
        swipeDown(home.swipe);
        // The refresh asks for page 0 again and replaces the eight items with its six.
        waitUntil("page 0 again", () -> server.pages().size() == 4 && count(grid) == 6);
        assertEquals("chieu.rap:0", server.pages().get(3));
        assertFalse(home.swipe.isRefreshing());
        // The spinner stopped and the load-result view is hidden after a successful refresh.
        assertEquals(View.GONE, home.viewResultLoad.getVisibility());
        grid.scrollBy(0, 3000);
        waitUntil("page 1 again", () -> count(grid) == 8);
        // Paging continues from page 1, not from where it stopped before the refresh.
        assertEquals("chieu.rap:1", server.pages().get(4));
    }

    /** A pull from the top of the list; Robolectric draws no frames, so the spinner's animation end is given as a frame would. */
    private static void swipeDown(SwipeRefreshLayout swipe) throws Exception {
        // All events share one timestamp; the layout reacts to positions, not timing.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        // The pull starts just below the top edge at mid-width.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Ten moves of 60 px, from 70 to 610.
        for (int y = 70; y <= 610; y += 60) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 610, 0));
        // A private support-library field; if the library renames it, getDeclaredField throws
        // NoSuchFieldException here.
        Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        end.setAccessible(true);
        ((Animation.AnimationListener) end.get(swipe)).onAnimationEnd(null);
    }
}
