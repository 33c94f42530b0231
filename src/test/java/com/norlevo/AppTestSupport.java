package com.norlevo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlevo.at.AtDetails;
import com.norlevo.at.AtMain;
import com.norlevo.customview.DialogCaptra;
import com.norlevo.customview.RecyclerviewCustom;
import com.norlevo.fragment.FragCate;
import com.norlevo.fragment.FragCateDetails;
import com.norlevo.hd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        // Null when startServer threw, so cleanup does not fail a second time.
        if (server != null) server.stop();
    }

    /** Lets the given time pass on the main looper, in small steps. */
    public static void idle(long millis) {
        // Rounds up to whole 50 ms steps: idle(120) runs three steps, or 150 ms of looper time,
        // and idle(0) runs none.
        for (long t = 0; t < millis; t += 50) step();
    }

    /** Steps the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline uses the wall clock because looper time is simulated, while request threads
        // need real time to answer.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            step();
        }
    }

    private static void step() {
        // Advances the simulated clock so delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            // The short real sleep lets request threads finish and post their results before the
            // next check.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the launcher activity and waits for its tabs. */
    public static AtMain startMain() {
        AtMain main = Robolectric.buildActivity(AtMain.class).setup().get();
        // setup() returns before the background requests answer, so the test waits until the tab
        // bar is visible.
        waitUntil("the tabs", () -> main.findViewById(R.id.at_main_tabbar).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Makes this the device of the stub server's known account 1001. */
    public static void knownDevice() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1001");
    }

    /** The fragment shown in the main content. */
    public static Fragment current(AtMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.at_main_content);
    }

    /** Taps the view and waits until the shown fragment is exactly that screen. */
    public static void tapTo(AtMain main, int viewId, Class<?> screen) {
        main.findViewById(viewId).performClick();
        // Uses an exact class match, not instanceof, so a subclass of the screen does not count.
        waitUntil(screen.getSimpleName(), () -> current(main) != null && current(main).getClass() == screen);
    }

    /** The number of items in the grid, 0 before it has an adapter. */
    public static int count(RecyclerView grid) {
        // The adapter may be set later, so null counts as empty instead of failing.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    /** Waits until the shown fragment is of the type and its grid holds the count, and gives the grid. */
    public static RecyclerView grid(AtMain main, Class<? extends Fragment> type, int id, int count) {
        // A one-element array because the lambda cannot assign a local; it carries out the last
        // grid found.
        RecyclerView[] grid = new RecyclerView[1];
        waitUntil(type.getSimpleName() + " with " + count, () -> {
            Fragment f = current(main);
            // A null view means the fragment has no view yet, so keep waiting.
            if (f == null || f.getClass() != type || f.getView() == null) return false;
            grid[0] = ((RecyclerviewCustom) f.getView().findViewById(id)).recyclerView;
            // Also needs laid-out children, so rows can be clicked and not just counted.
            return count(grid[0]) == count && grid[0].getChildCount() > 0;
        });
        // A short settle after the grid fills, so pending posts run.
        idle(100);
        return grid[0];
    }

    /** Opens the Categories tab and taps the category at this position; waits for its movie grid screen. */
    public static void openCategory(AtMain main, int position) {
        tapTo(main, R.id.at_main_tab_3, FragCate.class);
        RecyclerView cates = ((RecyclerviewCustom) main.findViewById(R.id.frag_cate_grid)).recyclerView;
        // Only laid-out rows are children, so the position must be among those already on screen.
        waitUntil("the categories", () -> cates.getChildCount() > position);
        cates.getChildAt(position).performClick();
        waitUntil("FragCateDetails", () -> current(main) instanceof FragCateDetails);
    }

    /** The texts a person sees on the activity's screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden subtrees are skipped whole, for GONE and INVISIBLE alike.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so unset labels do not show in the list.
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
        // The click goes to the item's frame, not the row itself.
        grid.getChildAt(position).findViewById(R.id.item_mv_home_frame_content).performClick();
        // Robolectric does not launch started activities, so the intent is taken and the activity
        // is built here.
        AtDetails details = Robolectric.buildActivity(AtDetails.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil("the details", () -> details.findViewById(R.id.frag_detail_listvideo_list) != null);
        return details;
    }

    /** Shows the details' episode page and gives its list. */
    public static ListView episodes(AtDetails details) {
        ((ViewPager) details.findViewById(R.id.at_detail_pager)).setCurrentItem(1);
        // Lets the page change settle before reading the list.
        idle(300);
        return details.findViewById(R.id.frag_detail_listvideo_list);
    }

    /** Opens the details of the movie at this position of the grid and shows its episode list. */
    public static ListView openEpisodes(AtMain main, int position) {
        return episodes(openDetails(main, position));
    }

    /** Waits for the captcha, types the sum it asks ("7 + 5 = ?") plus offset, or nothing when null, and taps OK; gives the dialog. */
    public static Dialog answerCaptcha(Integer offset) {
        waitUntil("the captcha", () -> ShadowDialog.getLatestDialog() instanceof DialogCaptra && ShadowDialog.getLatestDialog().isShowing());
        Dialog captcha = ShadowDialog.getLatestDialog();
        // Splits on single spaces: "7 + 5 = ?" gives q[0] = "7" and q[2] = "5". Offset 0 types 12
        // (right); offset 1 types 13 (wrong).
        String[] q = ((TextView) captcha.findViewById(R.id.dialog_captra_tv_question)).getText().toString().split(" ");
        ((EditText) captcha.findViewById(R.id.dialog_captra_edt_answer)).setText(offset == null ? "" : String.valueOf(Integer.parseInt(q[0]) + Integer.parseInt(q[2]) + offset));
        captcha.findViewById(R.id.dialog_captra_bnt_ok).performClick();
        return captcha;
    }

    /** Waits until the latest toast says this text. */
    public static void waitForToast(String text) {
        // Uses equals on the expected text, so a null latest toast just keeps the wait going.
        waitUntil("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
