/*
 * Sends a movie request from the profile's request screen. Enter sends only non-empty text, and a
 * toast shows after the server stores the report. The clear button shows only while there is text.
 * Leaving before the answer comes still lets the request arrive, with no crash and no toast on a
 * screen that is gone.
 */
package com.norlevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.norlevo.AppTestSupport;
import com.norlevo.at.AtMain;
import com.norlevo.hd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class FragRequestMoviesTest extends AppTestSupport {

    @Test
    public void enterSendsTheTypedRequestOnlyAndTheClearButtonFollowsTheText() {
        AtMain main = FragUserTest.openProfile();
        tapTo(main, R.id.frag_user_tv_requestmovies, FragRequestMovies.class);
        EditText edit = (EditText) main.findViewById(R.id.frag_request_movies_edit_tv);
        View clear = main.findViewById(R.id.frag_request_movies_bt_clear);
        // The clear button is INVISIBLE, not GONE, while the text is empty.
        assertEquals(View.INVISIBLE, clear.getVisibility());

        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle(300);
        // No toast means Enter on empty text did nothing.
        assertNull(ShadowToast.getTextOfLatestToast());

        edit.setText("Ocean Road");
        // The button appears as soon as text is set, without waiting for Enter.
        assertEquals(View.VISIBLE, clear.getVisibility());
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForToast(main.getString(R.string.wewillupdateyourmovies));
        // The empty Enter sent nothing: only the typed request is recorded.
        assertEquals(1, server.reports().size());
        Map<String, String> report = server.reports().get(0);
        // The title carries the sender's id; 1002 is the account a new device gets.
        assertEquals("REQUEST_MV-userid=1002", report.get("title"));
        assertEquals("Ocean Road", report.get("content"));

        clear.performClick();
        assertEquals("", edit.getText().toString());
        // Clearing the text hides the button again.
        assertEquals(View.INVISIBLE, clear.getVisibility());
    }

    @Test
    public void backBeforeTheAnswerLeavesTheScreenWithoutACrash() {
        AtMain main = FragUserTest.openProfile();
        tapTo(main, R.id.frag_user_tv_requestmovies, FragRequestMovies.class);
        Fragment request = current(main);
        EditText edit = (EditText) main.findViewById(R.id.frag_request_movies_edit_tv);
        edit.setText("Ocean Road");
        // A slow server: it answers only after the user has pressed back twice (the loading dialog, then the screen).
        synchronized (server) {
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            // The first back closes the loading dialog.
            ShadowDialog.getLatestDialog().onBackPressed();
            // The second back pops the request screen.
            main.onBackPressed();
            // The fragment has no activity once it is detached.
            waitUntil("the screen left", () -> request.getActivity() == null);
        }
        // Leaving does not cancel the request; it still reaches the server.
        waitUntil("the request", () -> server.reports().size() == 1);
        idle(1000);
        assertEquals(FragUser.class, current(main).getClass());
        // The late answer neither moves away from the profile nor shows a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
