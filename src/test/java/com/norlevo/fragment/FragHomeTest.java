package com.norlevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.norlevo.AppTestSupport;
import com.norlevo.at.AtMain;
import com.norlevo.customview.RecyclerviewCustom;
import com.norlevo.hd.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class FragHomeTest extends AppTestSupport {

    @Test
    public void homeGridShowsTheFirstPageOfItsCategory() {
        AtMain main = startMain();
        RecyclerView grid = ((RecyclerviewCustom) main.findViewById(R.id.frag_home_grid)).recyclerView;
        waitUntil("the Home grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        idle(300);
        assertEquals(6, grid.getAdapter().getItemCount());
        List<String> texts = visibleTexts(main);
        for (String title : Arrays.asList("The Night Thief", "Green City", "Back From The Sea", "The Seventh Sky", "The Last Race", "Best Friends")) {
            assertTrue(title + " in " + texts, texts.contains(title));
        }
    }
}
