/*
 * Plays movies and series episodes end to end, from the home or Series grid through details and
 * the episode list into AtPlayer. Robolectric's media player plays only the registered URLs.
 * Provider server 1 gives a direct link. Server 0 needs a captcha and brings named qualities, and
 * each quality costs the user one view. The tests cover orientation and zoom, subtitle cues by
 * position, switching chapters and qualities, and leaving through the confirm dialog. The play
 * helper fills the controller, player and video fields that every test then uses.
 */
package com.norlevo.at;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norlevo.AppTestSupport;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.customview.DialogCaptra;
import com.norlevo.customview.DialogConfirm;
import com.norlevo.hd.R;
import com.velvodor.fenster.view.FensterVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Locale;

public class AtPlayerTest extends AppTestSupport {
    /**
     * Base URL of the local server's video files; register and the chapter URLs both build on it.
     */
    private static final String VIDEO = "http://127.0.0.1:8765/video/";
    /**
     * Kept so the back test can pause, stop and destroy the player after the confirm dialog.
     */
    private ActivityController<AtPlayer> controller;
    private AtPlayer player;
    private FensterVideoView video;

    /** Only the registered sources play; any other source puts the video view in its error state. */
    private static void register(String... names) {
        for (String name : names) {
            // MediaInfo(20000, 0) is a 20 s clip prepared with no delay, so seeks to 2000, 4500
            // and 5500 ms fall inside it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO + name), new ShadowMediaPlayer.MediaInfo(20000, 0));
        }
    }

    /** Home (or Categories -> Series for the series), the movie, its episode list, the server, the episode. */
    private void play(boolean series, int server, int chapter) {
        AtMain main = startMain();
        // Category index 3 is Series in the category grid's order, which the category test
        // asserts.
        if (series) openCategory(main, 3);
        AtDetails details = openDetails(main, 0);
        details.findViewById(R.id.at_details_img_play).performClick();
        // Server 0 is the default, so the chooser is opened only to pick a later server.
        if (server > 0) {
            details.findViewById(R.id.frag_detail_list_video_bnt_server).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(server);
        }
        ListView episodes = details.findViewById(R.id.frag_detail_listvideo_list);
        // The chapter index is passed as both position and id.
        episodes.performItemClick(null, chapter, chapter);
        // The player is built from the intent the details screen started, so the chosen chapter
        // and server reach it as extras.
        controller = Robolectric.buildActivity(AtPlayer.class, shadowOf(details).getNextStartedActivity()).setup();
        player = controller.get();
        video = player.findViewById(R.id.play_video_texture);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /** Seeks there until the cue shows, as the subtitle file arrives in the background. */
    private void cueAt(int millis, String cue) {
        // The label includes the cue and position, so a timeout names which step failed.
        waitUntil("\"" + cue + "\" at " + millis, () -> {
            video.seekTo(millis);
            // Playing is required as well, so a cue left over from a stopped or switching view
            // cannot pass.
            return video.isPlaying() && cue.equals(text(R.id.play_video_subtitle_subview));
        });
    }

    @Test
    public void directProviderPlaysTheChapterPathLandscapeAndZoomFlips() {
        register("m01.mp4");
        play(false, 1, 0);
        waitUntil("playing", () -> video.isPlaying());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals("Full", text(R.id.player_chapter_view_bnt_tv));
        assertEquals(1, ((ListView) player.findViewById(R.id.chapter_view_listview)).getAdapter().getCount());
        // The latest dialog is not the captcha, so the direct link needed no answer.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogCaptra);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        player.findViewById(R.id.player_controller_subtitle_tv_quality).performClick();
        // If tapping the quality label had opened a list, the latest alert dialog would be a new
        // instance.
        assertSame("no quality list", before, ShadowAlertDialog.getLatestAlertDialog());
        ImageButton zoom = player.findViewById(R.id.fen__media_controller_zoom);
        // While landscape the zoom button shows the shrink icon; one tap turns the screen portrait
        // and swaps in the enlarge icon.
        assertEquals(R.drawable.mv_btn_min, shadowOf(zoom.getDrawable()).getCreatedFromResId());
        zoom.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(R.drawable.mv_btn_max, shadowOf(zoom.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void captchaBringsQualitiesDeductsAViewAndASwitchKeepsTheSecond() {
        register("m01-360.mp4", "m01-720.mp4");
        play(false, 0, 0);
        // Answer 0 is the accepted one; the next test shows answer 1 is refused.
        answerCaptcha(0);
        waitUntil("the first quality", () -> video.isPlaying());
        // The first quality in the list is the one played first.
        assertEquals("360p", text(R.id.player_controller_subtitle_tv_quality));
        // The charge happens on the server: 10 views for the new account become 9.
        waitUntil("one view deducted", () -> server.user(GlobalInstance.getInstance().getUserID()).get("View").getAsInt() == 9);
        waitUntil("the count shown", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("9"));
        // Three seconds of playback give a position that the switch must keep.
        idle(3000);
        player.findViewById(R.id.player_controller_subtitle_tv_quality).performClick();
        AlertDialog qualities = ShadowAlertDialog.getLatestAlertDialog();
        // Dialog items read "Quality = " plus the name, and index 1 is the second quality.
        assertEquals("Quality = 720p", qualities.getListView().getAdapter().getItem(1).toString());
        shadowOf(qualities).clickOnItem(1);
        waitUntil("the second quality", () -> video.isPlaying());
        assertEquals("720p", text(R.id.player_controller_subtitle_tv_quality));
        // Switching quality resumes from the old position instead of restarting, so at least 3000
        // ms is expected.
        assertTrue("resumed at " + video.getCurrentPosition(), video.getCurrentPosition() >= 3000);
    }

    @Test
    public void wrongCaptchaShowsTheParseErrorAndPlaysNothing() {
        register("m01-360.mp4", "m01-720.mp4");
        play(false, 0, 0);
        answerCaptcha(1);
        waitForToast(GlobalInstance.getInstance().getConfigParam("hd.msg.movie.parse.error"));
        idle(500);
        assertFalse(video.isPlaying());
        // No quality was ever loaded, so the label stays empty.
        assertEquals("", text(R.id.player_controller_subtitle_tv_quality));
    }

    @Test
    public void subtitleShowsTheCueOfThePlayingPosition() {
        register("m01.mp4");
        play(false, 1, 0);
        cueAt(2000, "Hello!");
        cueAt(4500, "");
        cueAt(5500, "Let's go.");
        cueAt(2000, "Hello!");
    }

    @Test
    public void anotherChapterPlaysItsLinkAndSubtitles() {
        // The default locale makes the player prefer each chapter's Vietnamese subtitle file when
        // one exists.
        Locale.setDefault(new Locale("vi"));
        register("s01-e2.mp4", "s01-e1.mp4");
        // Series through server 1; chapter index 1 is labelled Tap 2.
        play(true, 1, 1);
        assertEquals("Tap 2", text(R.id.player_chapter_view_bnt_tv));
        cueAt(2000, "Hello!"); // its entry has no Vietnamese file
        player.findViewById(R.id.player_chapter_view_bnt_tv).performClick();
        shadowOf((ListView) player.findViewById(R.id.chapter_view_listview)).performItemClick(0);
        // The old cue is cleared as soon as the chapter changes, before the new subtitle file
        // arrives.
        assertEquals("", text(R.id.play_video_subtitle_subview));
        assertEquals("Tap 1", text(R.id.player_chapter_view_bnt_tv));
        // A new chapter starts near zero instead of keeping the previous chapter's position.
        waitUntil("the chosen episode from its start", () -> video.isPlaying() && video.getCurrentPosition() < 1000);
        // Chapter one has a Vietnamese file, so its cue is the Vietnamese text.
        cueAt(2000, "Xin chao!");
        player.findViewById(R.id.player_chapter_view_bnt_tv).performClick();
        shadowOf((ListView) player.findViewById(R.id.chapter_view_listview)).performItemClick(1);
        cueAt(2000, "Hello!"); // not the Vietnamese file of the chapter before
    }

    @Test
    public void anotherChaptersQualitiesReplaceTheNamesOfTheChapterBefore() {
        register("s01-e1-480.mp4", "s01-e3-720.mp4");
        play(true, 0, 0);
        answerCaptcha(0);
        waitUntil("the first chapter", () -> video.isPlaying());
        player.findViewById(R.id.player_controller_subtitle_tv_quality).performClick();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The first chapter has two qualities.
        assertEquals(2, first.getListView().getAdapter().getCount());
        first.dismiss();

        player.findViewById(R.id.player_chapter_view_bnt_tv).performClick();
        shadowOf((ListView) player.findViewById(R.id.chapter_view_listview)).performItemClick(2);
        // Every captcha chapter asks again, even within the same player.
        answerCaptcha(0);
        waitUntil("the third chapter", () -> video.isPlaying() && "720p".equals(text(R.id.player_controller_subtitle_tv_quality)));
        player.findViewById(R.id.player_controller_subtitle_tv_quality).performClick();
        ListView names = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // One entry, 720p, shows that none of the first chapter's names remain.
        assertEquals(1, names.getAdapter().getCount());
        assertEquals("Quality = 720p", names.getAdapter().getItem(0).toString());
    }

    @Test
    public void backAsksAndOnlyYesLeavesThenPlaybackStops() {
        register("m01.mp4");
        play(false, 1, 0);
        waitUntil("playing", () -> video.isPlaying());
        player.findViewById(R.id.player_controller_subtitle_img_back).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof DialogConfirm && confirm.isShowing());
        confirm.findViewById(R.id.dialog_confirm_bnt_no).performClick();
        assertFalse(player.isFinishing());
        player.onBackPressed();
        // The same dialog instance is still showing after the system back press.
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.dialog_confirm_bnt_yes).performClick();
        assertTrue(player.isFinishing());
        // The lifecycle is run to destroy so the video view's release can be observed.
        controller.pause().stop().destroy();
        assertFalse(video.isPlaying());
    }
}
