package com.norlevo;

import android.support.v7.widget.RecyclerView;

import com.norlevo.at.AtMain;
import com.norlevo.hd.R;
import com.norlevo.customview.RecyclerviewCustom;

import org.junit.Test;

/**
 * The README's start: the app's launcher activity against the stub server, run until the Home
 * grid has loaded; prints what the screen shows. Not named *Test, so `mvn test` leaves it out.
 */
public class StartExample extends AppTestSupport {

    @Test
    public void start() {
        AtMain main = startMain();
        RecyclerView grid = ((RecyclerviewCustom) main.findViewById(R.id.frag_home_grid)).recyclerView;
        waitUntil("the Home grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        idle(500);
        System.out.println("=== Home screen ===");
        for (String text : visibleTexts(main)) System.out.println(text);
    }
}
