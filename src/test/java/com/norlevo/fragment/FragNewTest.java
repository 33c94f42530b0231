/*
 * A failed load on the New tab shows the disconnect view. Its retry button loads page 0 again once
 * a server is back. The new server's page log then holds only that request, and the result view is
 * hidden.
 */
package com.norlevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norlevo.AppTestSupport;
import com.norlevo.at.AtMain;
import com.norlevo.customview.RecyclerviewCustom;
import com.norlevo.hd.R;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

public class FragNewTest extends AppTestSupport {

    @Test
    public void failedLoadShowsTheDisconnectViewAndRetryLoadsThePage() {
        knownDevice();
        AtMain main = startMain();
        // The server is stopped after the main screen is up, so only the New tab's load fails.
        server.stop();
        tapTo(main, R.id.at_main_tab_2, FragNew.class);
        RecyclerviewCustom list = current(main).getView().findViewById(R.id.frag_home_grid);
        View disconnect = list.viewResultLoad.findViewById(R.id.view_result_load_disconnect);
        waitUntil("the disconnect view", () -> disconnect.getVisibility() == View.VISIBLE);

        // The field is replaced so the page checks below read the new server's log.
        server = StubServer.start();
        list.viewResultLoad.findViewById(R.id.view_result_load_bnt_retry).performClick();
        waitUntil("New's first page", () -> count(list.recyclerView) == 6);
        idle(300);
        // One request reached the new server: the New list's page 0.
        assertEquals(Collections.singletonList("moi:0"), server.pages());
        // The result view is hidden once the page is shown.
        assertEquals(View.GONE, list.viewResultLoad.getVisibility());
        List<String> texts = visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("Back From The Sea", "The Seventh Sky", "Kitten Adventure")));
    }
}
