/*
 * Checks how the main screen starts up. A new device gets an account from the server, then the
 * config loads, and only then does the home tab appear. A known device keeps its stored account
 * and no second user is created. With the server down, a dialog appears, and dismissing it
 * finishes the activity. Results are read from the GlobalInstance singleton and from the server's
 * user records.
 */
package com.norlevo.at;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.norlevo.AppTestSupport;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.fragment.FragHome;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AtMainTest extends AppTestSupport {

    @Test
    public void newDeviceGetsAnAccountThenConfigThenTabs() {
        AtMain main = startMain();
        GlobalInstance global = GlobalInstance.getInstance();
        // 1002 is the id of the freshly created account; the known-device test expects 1001 and
        // asserts that no 1002 record exists.
        assertEquals(1002, global.getUserID());
        // The server recorded Build.FINGERPRINT as the device id, so this value is what ties the
        // account to the device.
        assertEquals(Build.FINGERPRINT, server.user(1002).get("DeviceID").getAsString());
        assertEquals(server.user(1002).get("UserKey").getAsString(), global.getUserKey());
        // A new account starts with 10 views; the player test expects 9 after one paid playback.
        assertEquals(10, global.getUserView());
        // This value only arrives with the config request, so seeing it proves the config was
        // fetched after the account.
        assertEquals("44", global.getConfigParam("hd.versioncode.current"));
        assertTrue(current(main) instanceof FragHome);
    }

    @Test
    public void knownDeviceKeepsItsAccount() {
        knownDevice();
        startMain();
        assertEquals(1001, GlobalInstance.getInstance().getUserID());
        assertEquals("k7f3a9c2e1d4", GlobalInstance.getInstance().getUserKey());
        assertEquals(25, GlobalInstance.getInstance().getUserView());
        // The known device made no second account.
        assertNull(server.user(1002));
    }

    @Test
    public void noServerShowsTheFinishDialog() {
        // Stopping the server before the activity exists makes the very first start-up request
        // fail.
        server.stop();
        AtMain main = Robolectric.buildActivity(AtMain.class).setup().get();
        // The dialog appears only after the failed request comes back, so the condition is polled
        // instead of checked once.
        waitUntil("the finish dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Idling lets the dismissal's work run before the activity's finishing state is read.
        idle(100);
        assertTrue(main.isFinishing());
    }
}
