package com.norlevo.at;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.norlevo.AppTestSupport;
import com.norlevo.customview.RecyclerviewCustom;
import com.norlevo.hd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class AtDetailsTrailerReportTest extends AppTestSupport {

    /** Taps the Home grid's item at position and opens the details screen it starts. */
    private static AtDetails openDetails(int position) {
        AtMain main = startMain();
        RecyclerView grid = ((RecyclerviewCustom) main.findViewById(R.id.frag_home_grid)).recyclerView;
        waitUntil("the Home grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > position);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(position).findViewById(R.id.item_mv_home_frame_content).performClick();
        AtDetails details = Robolectric.buildActivity(AtDetails.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil("the details", () -> details.findViewById(R.id.at_detail_linear_content).getVisibility() == View.VISIBLE);
        return details;
    }

    private static String nextUrl(AtDetails details) {
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static void tapEpisode(AtDetails details) {
        ((ViewPager) details.findViewById(R.id.at_detail_pager)).setCurrentItem(1);
        idle(100);
        ListView list = (ListView) details.findViewById(R.id.frag_detail_listvideo_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    @Test
    public void trailerButtonOpensTheYouTubeSearchForTheMovie() {
        AtDetails details = openDetails(0);
        details.findViewById(R.id.frag_detail_info_bnt_trailer).performClick();
        assertEquals("https://www.youtube.com/results?search_query=The+Night+Thief+trailer", nextUrl(details));
    }

    @Test
    public void trailerModePlayAndEpisodeTapOpenTheWatchPage() {
        server.config("hd.trailer.mode", "1");
        server.config("hd.facebook.page.active", "0");
        AtDetails details = openDetails(0);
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
        server.movie("m02", "Trailer", "");
        AtDetails details = openDetails(1);
        String none = details.getString(R.string.no_trailer);
        details.findViewById(R.id.at_details_img_play).performClick();
        assertEquals(none, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tapEpisode(details);
        assertEquals(none, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void reportSendsTheMovieError() {
        AtDetails details = openDetails(0);
        details.findViewById(R.id.frag_detail_info_bnt_error).performClick();
        waitUntil("the report toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(details.getString(R.string.core_report_sent), ShadowToast.getTextOfLatestToast());
        Map<String, String> error = server.movieErrors().get(0);
        assertEquals("m01", error.get("movieId"));
        assertEquals("1002", error.get("userID"));
    }

    @Test
    public void facebookButtonOpensTheConfiguredPage() {
        AtDetails details = openDetails(0);
        View facebook = details.findViewById(R.id.frag_detail_info_bnt_face);
        assertEquals(View.VISIBLE, facebook.getVisibility());
        facebook.performClick();
        assertEquals("https://www.facebook.com/HDMoviesPage-100000000000001", nextUrl(details));
    }
}
