/*
 * Covers liking and unliking from the details screen. A like stores a MMovieObj row and writes the
 * backup file, and My Movies lists the stored rows. Clearing goes through a confirm dialog. Backup
 * refuses an empty store, and restore reloads the file unless it cannot be parsed. Unlike finds
 * the stored row even when the movie was opened from another list. Details rebuilt without the
 * global movie store nothing.
 */
package com.norlevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.norlevo.AppTestSupport;
import com.norlevo.at.AtDetails;
import com.norlevo.at.AtMain;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.hd.R;
import com.norlevo.model.MMovieObj;
import com.norlevo.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FragDetailInfoTest extends AppTestSupport {

    @Test
    public void likedMovieIsListedDeletedBackedUpAndRestored() {
        AtMain main = startMain();
        AtDetails details = openDetails(main, 0);
        // Liking stores the row and writes the backup file at once; the second test reads that
        // file.
        details.findViewById(R.id.frag_detail_info_img_like).performClick();
        details.onBackPressed();

        tapTo(main, R.id.at_main_tab_5, FragUser.class);
        main.findViewById(R.id.frag_user_tv_your_movie).performClick();
        waitUntil("the stored movie", () -> visibleTexts(main).contains("The Night Thief"));

        main.findViewById(R.id.frag_your_movies_tv_clear).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The row exists until yes is pressed, so the dialog alone deletes nothing.
        assertEquals(1, MMovieObj.count(MMovieObj.class));
        confirm.findViewById(R.id.dialog_confirm_bnt_yes).performClick();
        idle(100);
        assertEquals(0, MMovieObj.count(MMovieObj.class));
        assertFalse(visibleTexts(main).contains("The Night Thief"));
        main.findViewById(R.id.frag_your_movies_tv_backupmv).performClick();
        // With no rows, backup does not overwrite the file written at like time, so the restore
        // below can still read it.
        assertEquals("There is nothing to backup", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.frag_your_movies_tv_retoremv).performClick();
        assertEquals(1, MMovieObj.count(MMovieObj.class));
        // The restored row carries the liked movie's id.
        assertEquals("m01", MMovieObj.first(MMovieObj.class).IdMovies);
        waitUntil("the restored movie", () -> visibleTexts(main).contains("The Night Thief"));
        main.findViewById(R.id.frag_your_movies_tv_backupmv).performClick();
        assertEquals("Backup movies on SDCard success", ShadowToast.getTextOfLatestToast());

        // Overwrites the backup file with text that does not parse as a list.
        Utils.writeStringtoFile("{not a list");
        main.findViewById(R.id.frag_your_movies_tv_retoremv).performClick();
        // A failed restore keeps the current row instead of clearing the store first.
        assertEquals(1, MMovieObj.count(MMovieObj.class));
        assertEquals("Restore failed, the backup file is not readable", ShadowToast.getTextOfLatestToast());
        assertTrue(visibleTexts(main).contains("The Night Thief"));
    }

    @Test
    public void unlikeRemovesTheStoredRowWhenTheMovieCameFromAnotherList() {
        AtMain main = startMain();
        AtDetails fromHome = openDetails(main, 2);
        fromHome.findViewById(R.id.frag_detail_info_img_like).performClick();
        assertEquals(1, MMovieObj.count(MMovieObj.class));
        // The backup file is rewritten on every like and holds the stored movie's title.
        assertTrue(Utils.readStringFromFile().contains("Back From The Sea"));
        fromHome.onBackPressed();

        tapTo(main, R.id.at_main_tab_2, FragNew.class);
        AtDetails fromNew = openDetails(main, 0);
        assertEquals("Back From The Sea", ((TextView) fromNew.findViewById(R.id.frag_detail_info_tv_title)).getText().toString());
        fromNew.findViewById(R.id.frag_detail_info_img_like).performClick();
        // The heart on the second screen already showed the movie as liked, so this tap removed
        // the row.
        assertEquals(0, MMovieObj.count(MMovieObj.class));
    }

    @Test
    public void likeOnDetailsRestoredWithoutTheirMovieStoresNothing() {
        // Only the intent of a real details screen is kept, so the rebuilt screen gets the same
        // extras.
        Intent intent = openDetails(startMain(), 0).getIntent();
        ActivityController<AtDetails> details = Robolectric.buildActivity(AtDetails.class, intent).setup();
        // The details fragment attaches after setup, so the like view is waited for.
        waitUntil("the details", () -> details.get().findViewById(R.id.frag_detail_info_img_like) != null);
        // As after the process was ended: the screen comes back, the app's global movie does not.
        GlobalInstance.getInstance().mMovieObj = null;
        details.recreate();
        details.get().findViewById(R.id.frag_detail_info_img_like).performClick();
        // With no global movie there is nothing to store, and the tap does not crash.
        assertEquals(0, MMovieObj.count(MMovieObj.class));
    }
}
