/*
 * Tests the details screen of the first Home movie. It checks the info page texts and images and
 * the single chapter. The play button first switches to the episode page and then starts the
 * player at chapter 0 and server 0. The downloads button opens the platform's download list. The
 * movie's total views on the stub server are expected to rise by exactly one.
 */
package com.norlevo.at;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norlevo.AppTestSupport;
import com.norlevo.hd.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class AtDetailsTest extends AppTestSupport {

    @Test
    public void movieFromTheHomeGridFillsThePagesAndPlays() {
        AtDetails details = openDetails(startMain(), 0);
        waitUntil("the content", () -> details.findViewById(R.id.at_detail_linear_content).getVisibility() == View.VISIBLE);
        // The path showing up in the server's image log proves the background image was requested
        // from it.
        waitUntil("the background image request", () -> server.images().contains("/img/m01-l.jpg"));
        // A count above 1520 shows the view was sent; the end of the test pins it at 1521.
        waitUntil("the view count", () -> server.totalView("m01") > 1520);
        List<String> texts = visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("The Night Thief", "Nation: USA", "Year: 2016",
                "Actor: Tom Hale, Ana Rios", "A thief who only works at night takes one last job.")));
        assertTrue(((SimpleDraweeView) details.findViewById(R.id.frag_detail_info_img_icon)).getController().toString().contains("/img/m01-s.jpg"));
        ListView chapters = (ListView) details.findViewById(R.id.frag_detail_listvideo_list);
        assertEquals(1, chapters.getAdapter().getCount());
        assertEquals("Full|pcsps/m01", chapters.getAdapter().getItem(0));

        ViewPager pager = (ViewPager) details.findViewById(R.id.at_detail_pager);
        // The first tap only moves the pager to page 1; the second tap, now on that page, starts
        // the player.
        details.findViewById(R.id.at_details_img_play).performClick();
        assertEquals(1, pager.getCurrentItem());
        details.findViewById(R.id.at_details_img_play).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(AtPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra("PLAYER_INDEX_CHAPTER", -1));
        assertEquals(0, play.getIntExtra("PLAYER_INDEX_SERVER", -1));

        details.findViewById(R.id.at_detai_bt_dowloadscreen).performClick();
        // The downloads button opens the platform's download list, not a screen of the app.
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(details).getNextStartedActivity().getAction());
        // Checked last, so the play and downloads taps are known to add no further view.
        assertEquals(1521, server.totalView("m01"));
    }
}
