/*
 * Walks the Categories tab. The category grid loads in the server's order, and tapping one opens
 * its movie grid after a single page-0 request. A movie there opens details and becomes the global
 * current movie. The opened category survives a tab switch, and its title leads back to the
 * category grid.
 */
package com.norlevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norlevo.AppTestSupport;
import com.norlevo.at.AtDetails;
import com.norlevo.at.AtMain;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.hd.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FragCateTest extends AppTestSupport {

    @Test
    public void categoriesSortedByNoOpenTheirGridWhoseTitleGoesBack() {
        AtMain main = startMain();
        main.findViewById(R.id.at_main_tab_3).performClick();
        // Four cells means every category was loaded.
        RecyclerView cates = grid(main, FragCate.class, R.id.frag_cate_grid, 4);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cates.getChildCount(); i++) names.add(((TextView) cates.getChildAt(i).findViewById(R.id.dialog_filter_genre_item_title)).getText().toString());
        // The order is not alphabetical, so sorting by name would fail this check.
        assertEquals(Arrays.asList("Comedy", "Action", "Animation", "Series"), names);

        cates.getChildAt(1).performClick();
        RecyclerView movies = grid(main, FragCateDetails.class, R.id.frag_home_grid, 3);
        // Exactly one request was made, page 0 of the Action category's key.
        assertEquals(Collections.singletonList("hanh.dong:0"), server.pages());
        TextView title = (TextView) main.findViewById(R.id.frag_cate_details_tv_title);
        assertEquals("Action", title.getText().toString());
        assertEquals("The Seventh Sky", ((TextView) movies.getChildAt(1).findViewById(R.id.item_mv_home_title)).getText().toString());
        movies.getChildAt(1).performClick();
        assertEquals(AtDetails.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Tapping a movie sets GlobalInstance.mMovieObj, which the details screen reads.
        assertEquals("m04", GlobalInstance.getInstance().mMovieObj.IdMovies);

        main.findViewById(R.id.at_main_tab_1).performClick();
        grid(main, FragHome.class, R.id.frag_home_grid, 6);
        main.findViewById(R.id.at_main_tab_3).performClick();
        // After the tab switch, the Categories tab still holds the Action grid and not the
        // category list.
        grid(main, FragCateDetails.class, R.id.frag_home_grid, 3);
        ((TextView) main.findViewById(R.id.frag_cate_details_tv_title)).performClick();
        // The title acts as a back button to the category grid.
        grid(main, FragCate.class, R.id.frag_cate_grid, 4);
    }
}
