/*
 * Robolectric tests of the profile tab. openProfile starts the main activity and taps the fifth
 * tab to reach FragUser. Each test then reads the visible texts, taps entries and checks the
 * intents started or the screen swapped in. The server config, startMain, tapTo, visibleTexts and
 * waitUntil are inherited from AppTestSupport. The second test sets config values before opening
 * the profile, so the freshly started screen reads them.
 */
package com.norlevo.fragment;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.norlevo.AppTestSupport;
import com.norlevo.at.AtAds;
import com.norlevo.at.AtMain;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.hd.R;

import org.junit.Test;

import java.util.List;

public class FragUserTest extends AppTestSupport {
    /**
     * The Play Store page that both the rate entry and the update entry must open, as an
     * ACTION_VIEW intent.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.norlevo.hd";

    static AtMain openProfile() {
        AtMain main = startMain();
        tapTo(main, R.id.at_main_tab_5, FragUser.class);
        return main;
    }

    /**
     * Opens an entry's screen, then taps the top bar title, which must lead back to FragUser so
     * the next entry can be tapped.
     */
    static void tapAndBack(AtMain main, int entry, Class<?> screen) {
        tapTo(main, entry, screen);
        tapTo(main, R.id.item_top_bar_tvtitle, FragUser.class);
    }

    @Test
    public void profileShowsTheAccountAndItsEntriesLeadOn() {
        AtMain main = openProfile();
        List<String> texts = visibleTexts(main);
        // The whole text list is the assertion message, so a failure shows what was actually on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("User ID : 1002", "Your View : 10", "Version : 4.4")));
        // With no newer server version configured, the update entry stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.frag_user_tv_update_version).getVisibility());

        main.findViewById(R.id.frag_user_tv_rate_app).performClick();
        // Robolectric records started activities instead of launching them, and
        // getNextStartedActivity hands back the oldest one not yet read.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());

        main.findViewById(R.id.frag_user_bnt_getmoreview).performClick();
        assertEquals(AtAds.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Back from the ads screen with more views: the count is read again on resume.
        getInstrumentation().callActivityOnPause(main);
        GlobalInstance.getInstance().getAdViewUser();
        // The count must go from the 10 shown above to 15. waitUntil polls because the text is
        // expected to change only after the resume.
        getInstrumentation().callActivityOnResume(main);
        waitUntil("the new count", () -> visibleTexts(main).contains("Your View : 15"));

        tapAndBack(main, R.id.frag_user_tv_help, FragHelp.class);
        tapAndBack(main, R.id.frag_user_tv_private_policy, FragPrivatePolicy.class);
    }

    @Test
    public void updateEntryShowsForANewerServerVersionAndTrailerModeHidesEntries() {
        // A current version code of 45 on the server is expected to count as newer than the app's
        // own, which shows the update entry.
        server.config("hd.versioncode.current", "45");
        AtMain main = openProfile();
        View update = main.findViewById(R.id.frag_user_tv_update_version);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());

        // Trailer mode is set before a fresh openProfile so that the new activity reads it. The
        // four listed entries must go while help stays.
        server.config("hd.trailer.mode", "1");
        main = openProfile();
        for (int id : new int[]{R.id.frag_user_bnt_getmoreview, R.id.frag_user_tv_update_version,
                R.id.frag_user_tv_rate_app, R.id.frag_user_tv_requestmovies}) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.frag_user_tv_help).getVisibility());
    }
}
