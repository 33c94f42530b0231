package com.norlevo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norlevo.at.AtDetails;
import com.norlevo.at.AtMain;
import com.norlevo.customview.RecyclerviewCustom;
import com.norlevo.hd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs each test against a fresh stub server and lets the main looper and the request threads
 * take turns, as the app's answers arrive from background threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Lets the given time pass on the main looper, in small steps. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) step();
    }

    /** Steps the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the launcher activity and waits for its tabs. */
    public static AtMain startMain() {
        AtMain main = Robolectric.buildActivity(AtMain.class).setup().get();
        waitUntil("the tabs", () -> main.findViewById(R.id.at_main_tabbar).getVisibility() == View.VISIBLE);
        return main;
    }

    /** The texts a person sees on the activity's screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Taps the movie at this position of the shown grid; gives the details screen it starts, with its pages. */
    public static AtDetails openDetails(Activity main, int position) {
        RecyclerView grid = ((RecyclerviewCustom) main.findViewById(R.id.frag_home_grid)).recyclerView;
        waitUntil("the movie grid", () -> grid.getChildCount() > position);
        grid.getChildAt(position).findViewById(R.id.item_mv_home_frame_content).performClick();
        AtDetails details = Robolectric.buildActivity(AtDetails.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil("the details", () -> details.findViewById(R.id.frag_detail_listvideo_list) != null);
        return details;
    }

    /** Opens the details of the movie at this position of the grid and shows its episode list. */
    public static ListView openEpisodes(AtMain main, int position) {
        AtDetails details = openDetails(main, position);
        ((ViewPager) details.findViewById(R.id.at_detail_pager)).setCurrentItem(1);
        idle(300);
        return details.findViewById(R.id.frag_detail_listvideo_list);
    }
}
