package com.norlevo;

import com.norlevo.at.AtMain;
import com.norlevo.fragment.FragHome;
import com.norlevo.hd.R;

import org.junit.Test;

/**
 * The README's start: the app's launcher activity against the stub server, run until the Home
 * grid has loaded; prints what the screen shows. Not named *Test, so `mvn test` leaves it out.
 */
public class StartExample extends AppTestSupport {

    @Test
    public void start() {
        AtMain main = startMain();
        // Home must show exactly six movies before printing; otherwise the wait fails after ten
        // seconds.
        grid(main, FragHome.class, R.id.frag_home_grid, 6);
        // Extra time for late posts, so the printed texts are complete.
        idle(500);
        System.out.println("=== Home screen ===");
        for (String text : visibleTexts(main)) System.out.println(text);
    }
}
