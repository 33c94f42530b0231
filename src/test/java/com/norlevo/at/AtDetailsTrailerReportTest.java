/*
 * Tests the trailer, report and Facebook buttons of the details screen against the stub server's
 * movie data and config. Outside trailer mode, the trailer button opens a YouTube search for the
 * title. In trailer mode, both the play button and an episode tap open the movie's trailer, or
 * show a toast when it has none. The report button posts the movie and user to the server, and the
 * Facebook button opens the configured page.
 */
package com.norlevo.at;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norlevo.AppTestSupport;
import com.norlevo.hd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class AtDetailsTrailerReportTest extends AppTestSupport {

    /**
     * getNextStartedActivity takes the intent off the queue, so each call checks a new launch.
     */
    private static String nextUrl(AtDetails details) {
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static void tapEpisode(AtDetails details) {
        ListView list = episodes(details);
        // Builds the row through the adapter instead of taking a child view, so the tap does not
        // depend on the list having been laid out.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    @Test
    public void trailerButtonOpensTheYouTubeSearchForTheMovie() {
        AtDetails details = openDetails(startMain(), 0);
        details.findViewById(R.id.frag_detail_info_bnt_trailer).performClick();
        // The spaces of the title are encoded as '+'.
        assertEquals("https://www.youtube.com/results?search_query=The+Night+Thief+trailer", nextUrl(details));
    }

    @Test
    public void trailerModePlayAndEpisodeTapOpenTheWatchPage() {
        server.config("hd.trailer.mode", "1");
        // The page is switched off as well, so the Facebook button is expected GONE together with
        // the other three views.
        server.config("hd.facebook.page.active", "0");
        AtDetails details = openDetails(startMain(), 0);
        for (int id : new int[]{R.id.indicator, R.id.frag_detail_info_bnt_error, R.id.frag_detail_info_bnt_helpus,
                R.id.frag_detail_info_bnt_face}) {
            assertEquals(View.GONE, details.findViewById(id).getVisibility());
        }
        details.findViewById(R.id.at_details_img_play).performClick();
        assertEquals("https://www.youtube.com/watch?v=m01Trailer0", nextUrl(details));
        tapEpisode(details);
        assertEquals("https://www.youtube.com/watch?v=m01Trailer0", nextUrl(details));
    }

    @Test
    public void trailerModeWithoutATrailerSaysSo() {
        server.config("hd.trailer.mode", "1");
        // Blanks the trailer of m02, the movie at Home position 1 opened below.
        server.movie("m02", "Trailer", "");
        AtDetails details = openDetails(startMain(), 1);
        String none = details.getString(R.string.no_trailer);
        details.findViewById(R.id.at_details_img_play).performClick();
        assertEquals(none, ShadowToast.getTextOfLatestToast());
        // Clearing the toast makes the next assertion prove that the episode tap showed its own
        // toast.
        ShadowToast.reset();
        tapEpisode(details);
        assertEquals(none, ShadowToast.getTextOfLatestToast());
        // Neither tap may start an activity.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void reportSendsTheMovieError() {
        AtDetails details = openDetails(startMain(), 0);
        details.findViewById(R.id.frag_detail_info_bnt_error).performClick();
        waitForToast(details.getString(R.string.report_sent));
        Map<String, String> error = server.movieErrors().get(0);
        assertEquals("m01", error.get("movieId"));
        // Without knownDevice the app runs as account 1002, the same account the download tests
        // check.
        assertEquals("1002", error.get("userID"));
    }

    @Test
    public void facebookButtonOpensTheConfiguredPage() {
        AtDetails details = openDetails(startMain(), 0);
        View facebook = details.findViewById(R.id.frag_detail_info_bnt_face);
        assertEquals(View.VISIBLE, facebook.getVisibility());
        facebook.performClick();
        assertEquals("https://www.facebook.com/HDMoviesPage-100000000000001", nextUrl(details));
    }
}
