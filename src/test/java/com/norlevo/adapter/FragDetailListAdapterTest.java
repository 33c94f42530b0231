/*
 * Tests the download icon of the episode rows on the details screen. The icon opens a captcha; a
 * right answer loads a quality list, and the picked quality becomes one platform download request
 * while account 1002 on the stub server drops from 10 to 9 views. An empty or wrong answer yields
 * no list, and an account without views goes to the ads screen. Tapping a second row replaces the
 * first row's quality list.
 */
package com.norlevo.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.norlevo.AppTestSupport;
import com.norlevo.at.AtAds;
import com.norlevo.at.AtDetails;
import com.norlevo.at.AtMain;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.customview.DialogCaptra;
import com.norlevo.hd.R;
import com.norlevo.model.MAccountObj;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FragDetailListAdapterTest extends AppTestSupport {

    private static void tapDownload(AtDetails details) {
        tapDownload(details, 0);
    }

    /**
     * The row indexes the list's current child views, so that row must already be laid out.
     */
    private static void tapDownload(AtDetails details, int row) {
        ((ListView) details.findViewById(R.id.frag_detail_listvideo_list)).getChildAt(row).findViewById(R.id.item_chapter_img_download).performClick();
    }

    /** Waits for the quality dialog that follows a right captcha. */
    private static AlertDialog qualities() {
        // An offset of 0 types exactly the sum the captcha asks for.
        answerCaptcha(0);
        // ProgressDialog is itself an AlertDialog, so the wait ends only when the latest
        // AlertDialog is the quality list that replaced the loading one.
        waitUntil("the quality list", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static DownloadManager downloads(AtDetails details) {
        return (DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Test
    public void rightCaptchaGivesTheQualitiesAndThePickIsDownloaded() {
        AtDetails details = openDetails(startMain(), 0);
        tapDownload(details);
        AlertDialog qualities = qualities();
        assertEquals("Quality = 360p", qualities.getListView().getAdapter().getItem(0));
        assertEquals("Quality = 720p", qualities.getListView().getAdapter().getItem(1));
        // Index 1 is 720p, which is why the download URI below ends in -720.
        shadowOf(qualities).clickOnItem(1);

        assertEquals(1, shadowOf(downloads(details)).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads(details)).getRequest(0);
        assertEquals(GlobalInstance.getInstance().getTitleMoviesDownload(0), shadowOf(request).getTitle());
        assertEquals("http://127.0.0.1:8765/video/m01-720.mp4", shadowOf(request).getUri().toString());
        // The deduction arrives from a request answered on the main looper, hence the wait before
        // the server's copy is read.
        waitUntil("a view deducted", () -> GlobalInstance.getInstance().getUserView() == 9);
        assertEquals(9, server.user(1002).get("View").getAsInt());
    }

    @Test
    public void emptyOrWrongCaptchaGivesNoQualitiesAndNoViewsLeftOpensTheAds() {
        AtDetails details = openDetails(startMain(), 0);
        tapDownload(details);
        // null types nothing; the test expects the dialog to stay open with an error on the field.
        Dialog captcha = answerCaptcha(null);
        assertTrue(captcha.isShowing());
        assertNotNull(((EditText) captcha.findViewById(R.id.dialog_captra_edt_answer)).getError());
        // An offset of 1 gives a sum one too high; the progress dialog then stays the latest
        // AlertDialog, so no quality list appeared.
        answerCaptcha(1);
        waitUntil("the error toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error get data"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

        // Replaces the account with one that keeps only the user id and key, which this test
        // treats as having no views left.
        MAccountObj noViews = new MAccountObj();
        noViews.UserID = GlobalInstance.getInstance().getUserID();
        noViews.UserKey = GlobalInstance.getInstance().getUserKey();
        GlobalInstance.getInstance().setAccount(noViews);
        tapDownload(details);
        assertEquals(AtAds.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        idle(300);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogCaptra);
        assertEquals(0, shadowOf(downloads(details)).getRequestCount());
        // Still 10, since neither captcha attempt nor the ads redirect reached a download.
        assertEquals(10, server.user(1002).get("View").getAsInt());
    }

    @Test
    public void anotherEpisodesQualityListReplacesTheOneBefore() {
        AtMain main = startMain();
        // Category position 3 is opened so that its first movie's episode list has the rows 0 and
        // 2 tapped below.
        openCategory(main, 3);
        AtDetails details = (AtDetails) openEpisodes(main, 0).getContext();
        tapDownload(details, 0);
        AlertDialog first = qualities();
        // Row 0 offers two qualities; it is dismissed so that the next latest AlertDialog can only
        // be row 2's list.
        assertEquals(2, first.getListView().getAdapter().getCount());
        first.dismiss();

        tapDownload(details, 2);
        AlertDialog qualities = qualities();
        // Row 2 offers only 720p, so a count of one shows none of row 0's items were carried over.
        assertEquals(1, qualities.getListView().getAdapter().getCount());
        assertEquals("Quality = 720p", qualities.getListView().getAdapter().getItem(0));
        shadowOf(qualities).clickOnItem(0);
        // The only request is index 0, and its URI names episode 3, i.e. row 2.
        assertEquals("http://127.0.0.1:8765/video/s01-e3-720.mp4", shadowOf(shadowOf(downloads(details)).getRequest(0)).getUri().toString());
    }
}
