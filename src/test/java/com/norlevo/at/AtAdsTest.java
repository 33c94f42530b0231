/*
 * Tests the ads screen that opens when the views run out or when the user asks for more. The first
 * test spends every view of account 1001 on the stub server and taps an episode. It follows the
 * started intent into the ads activity and taps the one filled ad button. It then expects 5 views
 * back and the same tap to start the player. The second test turns the banner on through the
 * server config, fills the video ad, and opens the ads screen from the user tab.
 */
package com.norlevo.at;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.chartboost.sdk.Chartboost;
import com.norlevo.AppTestSupport;
import com.norlevo.constants.Constants;
import com.norlevo.hd.R;
import com.norlevo.utils.Pref;
import com.startapp.android.publish.ads.banner.Banner;
import com.unity3d.ads.UnityAds;

import org.galsalix.hdmovies.api.ApiConst;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

public class AtAdsTest extends AppTestSupport {

    /**
     * The fill flags are static and outlive a test, so they go back to false or later tests would
     * see filled ads.
     */
    @After
    public void unfill() {
        Chartboost.testFill = false;
        UnityAds.testFill = false;
    }

    @Test
    public void withNoViewsLeftAnEpisodeTapOpensTheAdsWhoseTapAddsViews() throws Exception {
        // Makes the app run as account 1001, the account whose views the request below spends.
        knownDevice();
        // The user has spent all 25 views.
        HttpURLConnection spend = (HttpURLConnection) new URL(Constants.BASE_URL_SERVER + ApiConst.CM).openConnection();
        spend.setDoOutput(true);
        // Posted straight to the stub server, outside the app, so the app starts with no views
        // left.
        spend.getOutputStream().write(("requestType=" + ApiConst.REQUEST_DESCREASE_SET + "&parameters=userID%3D1001%3BuserKey%3Dk7f3a9c2e1d4%3BviewNumber%3D25").getBytes());
        // Reading the response code sends the POST and waits for the server's answer before the
        // app starts.
        spend.getResponseCode();
        // Only this button gets a filled ad; the next asserts expect the other two to stay
        // disabled or hidden.
        Chartboost.testFill = true;
        ListView episodes = openEpisodes(startMain(), 0);
        // With no views left, the tap starts the ads activity instead of the player.
        episodes.performItemClick(episodes.getChildAt(0), 0, 0);
        Intent intent = shadowOf((AtDetails) episodes.getContext()).getNextStartedActivity();
        assertEquals(AtAds.class.getName(), intent.getComponent().getClassName());

        AtAds ads = Robolectric.buildActivity(AtAds.class, intent).setup().get();
        // The toast is already shown by setup, before any idling.
        assertEquals("Watch or tap an ad to get 5 more views", ShadowToast.getTextOfLatestToast());
        idle(200);
        View chartboost = ads.findViewById(R.id.at_ads_bnt_chartboost);
        assertTrue(chartboost.isShown() && chartboost.isEnabled());
        assertFalse(ads.findViewById(R.id.at_ads_bnt_vungle).isEnabled());
        assertFalse(ads.findViewById(R.id.at_ads_bnt_unityads).isShown());
        chartboost.performClick();
        // The test expects the button to hide at once, before the server has answered.
        assertEquals(View.GONE, chartboost.getVisibility());
        waitForToast("You have 5 view. ");
        // Spending 25 left 0, so one ad tap adding 5 gives 5 on the server.
        assertEquals(5, server.user(1001).get("View").getAsInt());
        ads.findViewById(R.id.at_ads_img_back).performClick();
        assertTrue(ads.isFinishing());

        // The same row now starts AtPlayer, as the app's own count was updated by the reply behind
        // the toast.
        episodes.performItemClick(episodes.getChildAt(0), 0, 0);
        assertEquals(AtPlayer.class.getName(), shadowOf((AtDetails) episodes.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startAppAndUnityFollowTheirStandInsOnTheAdsScreen() {
        // "1" switches the banner on; the preference checked next is stored while the main
        // activity starts.
        server.config("hd.ad.startapp.enable", "1");
        UnityAds.testFill = true;
        AtMain main = startMain();
        assertTrue(Pref.getBooleanObject("STATUS_STARTAPP_INIT", main));
        main.findViewById(R.id.at_main_tab_5).performClick();
        idle(300);
        main.findViewById(R.id.frag_user_bnt_getmoreview).performClick();
        AtAds ads = Robolectric.buildActivity(AtAds.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(200);
        ViewGroup adv = ads.findViewById(R.id.adv_linear);
        // The banner view is attached inside a shown container but itself stays GONE.
        assertTrue(adv.isShown() && adv.getChildAt(0) instanceof Banner && adv.getChildAt(0).getVisibility() == View.GONE);
        View unity = ads.findViewById(R.id.at_ads_bnt_unityads);
        assertTrue(unity.isShown() && unity.isEnabled());
        unity.performClick();
        idle(100);
        // After the tap and a short idle, this button hides just like the other ad button.
        assertEquals(View.GONE, unity.getVisibility());
    }
}
