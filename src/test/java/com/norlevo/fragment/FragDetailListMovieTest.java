/*
 * Covers the episode list on the details screen. The server chooser is hidden for a movie with one
 * server and shown for one with several. Picking a server relabels the button and rebuilds the
 * list from that server. Tapping an episode starts the player with the chapter and server indexes
 * as extras, and a movie without servers gets no list adapter.
 */
package com.norlevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.norlevo.AppTestSupport;
import com.norlevo.at.AtDetails;
import com.norlevo.at.AtMain;
import com.norlevo.hd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class FragDetailListMovieTest extends AppTestSupport {

    @Test
    public void serverChooserRebuildsTheEpisodesFromThatServer() {
        AtMain main = startMain();
        AtDetails oneServer = openDetails(main, 1);
        // Movie 1 has a single server, so there is nothing to choose.
        assertEquals(View.GONE, oneServer.findViewById(R.id.frag_detail_list_video_bnt_server).getVisibility());

        AtDetails details = openDetails(main, 0);
        Button chooser = (Button) details.findViewById(R.id.frag_detail_list_video_bnt_server);
        assertEquals(View.VISIBLE, chooser.getVisibility());
        chooser.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The button is relabelled with the chosen server's name.
        assertEquals("Server2", chooser.getText().toString());
        ListView chapters = (ListView) details.findViewById(R.id.frag_detail_listvideo_list);
        assertEquals(1, chapters.getAdapter().getCount());
        // Each list item is the chapter name and its URL joined by "|".
        assertEquals("Full|http://127.0.0.1:8765/video/m01.mp4", chapters.getAdapter().getItem(0));

        shadowOf(chapters).performItemClick(0);
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(0, play.getIntExtra("PLAYER_INDEX_CHAPTER", -1));
        // The server index travels with the chapter so the player opens the same server's link.
        assertEquals(1, play.getIntExtra("PLAYER_INDEX_SERVER", -1));
    }

    @Test
    public void detailsWithoutAServerListShowNoEpisodes() {
        // Removes m02's Servers field before the screen loads.
        server.movie("m02", "Servers", null);
        ListView chapters = openEpisodes(startMain(), 1);
        // With no servers, no adapter is set at all, not an empty one.
        assertNull(chapters.getAdapter());
    }
}
