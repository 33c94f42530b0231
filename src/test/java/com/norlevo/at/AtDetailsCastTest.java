/*
 * Tests casting from the episode list with casting turned on in the server config. The route
 * button shows only after a test device connects. Tapping an episode, answering the captcha and
 * picking 720p sends that episode's URL to the device's media client and deducts a view. The
 * started intent opens the expanded controls, whose play/pause button flips its label and stops
 * playback.
 */
package com.norlevo.at;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.norlevo.AppTestSupport;
import com.norlevo.castvideo.ExpandedControlsActivity;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.hd.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class AtDetailsCastTest extends AppTestSupport {

    @After
    public void disconnect() {
        // Static on a shared instance, so it is cleared to keep later tests from seeing a
        // connected device.
        GlobalInstance.getInstance().isConnectCast = false;
    }

    @Test
    public void aConnectedDeviceCastsTheTappedEpisodeAndOpensItsControls() {
        server.config("hd.cast.enable", "1");
        AtMain main = startMain();
        openCategory(main, 3);
        ListView episodes = openEpisodes(main, 0);
        AtDetails details = (AtDetails) episodes.getContext();
        View route = details.findViewById(R.id.media_route_button);
        // Hidden until a device connects; connecting the test device alone makes it visible.
        assertEquals(View.GONE, route.getVisibility());
        RemoteMediaClient client = CastContext.getSharedInstance(details).connectTestDevice().getRemoteMediaClient();
        assertEquals(View.VISIBLE, route.getVisibility());

        // Row 1 is the second episode, which is why the URL below names s01-e2.
        episodes.performItemClick(episodes.getChildAt(1), 1, 1);
        answerCaptcha(0);
        waitUntil("the qualities", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        ListView qualities = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 is the 720p quality.
        qualities.performItemClick(qualities.getChildAt(1), 1, 1);
        // Waiting for account 1002 to go from 10 to 9 views makes sure the pick was handled before
        // the media info is read.
        waitUntil("a view deducted", () -> server.user(1002).get("View").getAsInt() == 9);
        assertEquals("http://127.0.0.1:8765/video/s01-e2-720.mp4", client.getMediaInfo().getContentId());

        Intent intent = shadowOf(details).getNextStartedActivity();
        ExpandedControlsActivity controls = Robolectric.buildActivity(ExpandedControlsActivity.class, intent).setup().get();
        // visibleTexts lists only what is on screen, so this exact list shows that nothing besides
        // the title and the button label is visible.
        assertEquals(Arrays.asList("Song Gio Hai Cang / Harbour Storm", "Pause"), visibleTexts(controls));
        controls.findViewById(R.id.expanded_controls_bnt_play_pause).performClick();
        assertEquals(Arrays.asList("Song Gio Hai Cang / Harbour Storm", "Play"), visibleTexts(controls));
        assertFalse(client.isPlaying());
    }
}
