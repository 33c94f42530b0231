package com.norlevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;

import com.norlevo.AppTestSupport;
import com.norlevo.at.AtMain;
import com.norlevo.customview.RecyclerviewCustom;
import com.norlevo.hd.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

public class FragNewTest extends AppTestSupport {

    @Test
    public void failedLoadShowsTheDisconnectViewAndRetryLoadsThePage() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1001");
        AtMain main = startMain();
        server.stop();
        main.findViewById(R.id.at_main_tab_2).performClick();
        waitUntil("FragNew", () -> main.getSupportFragmentManager().findFragmentById(R.id.at_main_content) instanceof FragNew);
        RecyclerviewCustom list = (RecyclerviewCustom) main.getSupportFragmentManager().findFragmentById(R.id.at_main_content).getView().findViewById(R.id.frag_home_grid);
        View disconnect = list.viewResultLoad.findViewById(R.id.view_result_load_disconnect);
        waitUntil("the disconnect view", () -> disconnect.getVisibility() == View.VISIBLE);

        server = StubServer.start();
        list.viewResultLoad.findViewById(R.id.view_result_load_bnt_retry).performClick();
        waitUntil("New's first page", () -> FragHomePagingTest.count(list.recyclerView) == 6);
        idle(300);
        assertEquals(Collections.singletonList("moi:0"), server.pages());
        assertEquals(View.GONE, list.viewResultLoad.getVisibility());
        List<String> texts = visibleTexts(main);
        for (String title : Arrays.asList("Back From The Sea", "The Seventh Sky", "Kitten Adventure")) {
            assertTrue(title + " in " + texts, texts.contains(title));
        }
    }
}
