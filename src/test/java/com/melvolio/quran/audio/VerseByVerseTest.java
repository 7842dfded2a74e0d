/*
 * Drives the verse-by-verse recitation screens end to end under Robolectric: openFatihah walks
 * from the main menu through the reciter and sura lists to the range dialog, enterRange fills and
 * confirms that dialog, and play follows into the player, waits for its downloads and checks that
 * audio started. Playback is then stepped by complete(), which fires the completion listener of
 * lastPlayer, the newest MediaPlayer caught by the listener set in setUp. Calls must come in that
 * order, since enterRange acts on the latest dialog and complete() on the latest player. The
 * German test queues async work by hand to control when each verse arrives.
 */
package com.melvolio.quran.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.Constants;
import com.utils.Downloader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerseByVerseTest {
    /** Al-Fatihah's seven verses, as the main database holds them. */
    private java.util.List<String> arabic;

    @Rule
    public StandInHost host = new StandInHost();
    /**
     * Replaced each time a MediaPlayer is created, so after the player moves to a new verse every
     * check and complete() act on that verse's player, not the first one.
     */
    private MediaPlayer lastPlayer;

    @Before
    public void setUp() throws Exception {
        AppRunner.reset();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
        // Each verse file gets a body of 1000 × verse bytes under a name of sura and verse padded
        // to three digits each, so verse 3 is 001003.mp3 with 3000 bytes; the distinct lengths let
        // play() tell when one particular verse is fully saved. The padding only holds for verses
        // 1 to 9.
        for (int verse = 1; verse <= 7; verse++) {
            host.put("cdn.audio-host.example/quran-audio/reciters/sudais/ayat/00100" + verse + ".mp3",
                    new byte[1000 * verse]);
        }
    }

    /** Main menu to Sudais's first sura, then the range dialog: its toast, or the player it opens. */
    private VerseAudioListActivity openFatihah() {
        MainActivity main = AppRunner.startWithLanguage(0);
        VerseReciterListActivity reciters = AppRunner.tapAndFollow(main, main.findViewById(R.id.imgVerse),
                VerseReciterListActivity.class);
        VerseAudioListActivity suras = AppRunner.tapAndFollow(reciters, reciters.findViewById(R.id.rlSudais),
                VerseAudioListActivity.class);
        AppRunner.row(suras.findViewById(R.id.sura_list), 0).findViewById(R.id.playView).performClick();
        return suras;
    }

    private static void enterRange(String from, String to) {
        Dialog dialog = AppRunner.latestDialog();
        ((EditText) dialog.findViewById(R.id.edtFrom)).setText(from);
        ((EditText) dialog.findViewById(R.id.edtTo)).setText(to);
        dialog.findViewById(R.id.btnOK).performClick();
    }

    /**
     * lastVerse is the range's last verse: the wait ends only when its file holds its whole 1000 ×
     * lastVerse bytes, so play(suras, "1", "3", 3) waits for 3000 bytes in "Sura Al-Fatihah verse
     * 3", and later complete() calls find their verses already saved.
     */
    private VersePlayerActivity play(VerseAudioListActivity suras, String from, String to, int lastVerse) {
        enterRange(from, to);
        VersePlayerActivity player = AppRunner.follow(suras, VersePlayerActivity.class);
        arabic = com.db.DatabaseAccessor.getVerses(1, 1, 1, 7);
        // The executor is cast only to read its active count; the file can reach full length
        // before the download task has returned, and idling the looper then would miss its result.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        AppRunner.waitFor(() -> Downloader.getFile(Constants.folderName + "/", "Sura Al-Fatihah verse " + lastVerse,
                player).length() == 1000 * lastVerse && tasks.getActiveCount() == 0);
        // Runs the main-thread work the finished tasks posted, such as their onPostExecute, which
        // is what starts playback; without it isPlaying() would still be false.
        ShadowLooper.idleMainLooper();
        assertTrue(lastPlayer.isPlaying());
        return player;
    }

    private void complete() {
        // Acts as if the current verse ended, which is what moves the player on to the next verse
        // or ends the range.
        shadowOf(lastPlayer).invokeCompletionListener();
    }

    private static String verse(VersePlayerActivity player) {
        return ((TextView) player.findViewById(R.id.txtVerse)).getText().toString();
    }

    @Test
    public void playsARangeVerseByVerseAndReplaysIt() {
        VerseAudioListActivity suras = openFatihah();
        Dialog dialog = AppRunner.latestDialog();
        assertEquals("1", ((EditText) dialog.findViewById(R.id.edtFrom)).getText().toString());
        assertEquals("7", ((EditText) dialog.findViewById(R.id.edtTo)).getText().toString());
        // Each pair is out of bounds for the seven verses or inverted at the edges: 0 is below
        // verse 1, 3 to 3 is a single verse, 8 is past verse 7. The toast is reset first so each
        // pass checks its own toast, not the previous one's.
        for (String[] range : new String[][] {{"0", "4"}, {"3", "3"}, {"1", "8"}}) {
            ShadowToast.reset();
            enterRange(range[0], range[1]);
            assertEquals("Invalid Input", ShadowToast.getTextOfLatestToast());
        }

        VersePlayerActivity player = play(suras, "1", "3", 3);
        assertEquals("quran-audio/reciters/sudais/ayat by Verse", Constants.folderName);
        assertEquals(arabic.get(0), verse(player));
        AppRunner.assertInsideWidth((View) player.findViewById(R.id.play).getParent(), (View) player.findViewById(R.id.pause).getParent());
        assertEquals("In the name of Allah, the Entirely Merciful, the Especially Merciful",
                ((TextView) player.findViewById(R.id.txtMeaning)).getText().toString());
        // At the range's first verse there is nothing to step back to, so only a toast results.
        player.findViewById(R.id.previous).performClick();
        assertEquals("No previous verse", ShadowToast.getTextOfLatestToast());

        complete();
        assertEquals(arabic.get(1), verse(player));
        complete();
        assertEquals(arabic.get(2), verse(player));
        // Verse 3 is the last of the range 1 to 3, so stepping forward is refused the same way.
        player.findViewById(R.id.forword).performClick();
        assertEquals("No next verse", ShadowToast.getTextOfLatestToast());

        // Completing the last verse ends the range, and the play button shows the play drawable
        // again.
        complete();
        ImageView playButton = player.findViewById(R.id.play);
        assertEquals(R.drawable.play_player, shadowOf(playButton.getDrawable()).getCreatedFromResId());
        // Pressing play after the range ended starts again from the range's first verse.
        player.play(playButton);
        assertEquals(arabic.get(0), verse(player));
        assertTrue(lastPlayer.isPlaying());
    }

    @Test
    public void aVerseCutShortIsNotKept() throws Exception {
        VerseAudioListActivity suras = openFatihah();
        // From here the host sends bodies shorter than their length, so the download of verse 1
        // fails part way.
        host.cutShort();
        enterRange("1", "2");
        VersePlayerActivity player = AppRunner.follow(suras, VersePlayerActivity.class);
        AppRunner.waitFor(() -> "Check your internet connection!!!".equals(ShadowToast.getTextOfLatestToast()));
        // A partly written verse must be removed, or a later visit would take the short file as
        // already downloaded.
        assertFalse(Downloader.getFile(Constants.folderName + "/", "Sura Al-Fatihah verse 1", player).exists());
    }

    @Test
    public void replayOfARangePastTheFirstVerseStartsAtItsFirstVerse() {
        VerseAudioListActivity suras = openFatihah();
        // Range 5 to 7, so list index 4 is verse 5 and two completions reach index 6, verse 7.
        VersePlayerActivity player = play(suras, "5", "7", 7);
        assertEquals(arabic.get(4), verse(player));
        complete();
        complete();
        assertEquals(arabic.get(6), verse(player));
        View bookmark = player.findViewById(R.id.imgBookmark);
        AppRunner.assertInsideWidth(bookmark);
        int[] at = new int[2];
        bookmark.getLocationInWindow(at);
        // The drawable's full height, from the top of the button, must fit within the root view,
        // so the button is not clipped at the bottom.
        assertTrue("bookmark button whole inside the window",
                at[1] + ((ImageView) bookmark).getDrawable().getIntrinsicHeight() <= bookmark.getRootView().getHeight());
        complete();

        player.play(null);
        // The replay goes back to verse 5, the range's start, not to verse 1.
        assertEquals(arabic.get(4), verse(player));
        complete();
        complete();
        assertEquals(arabic.get(6), verse(player));
    }

    @Test
    public void aVerseEndingBeforeTheNextIsSavedWaitsForItInGerman() {
        VerseAudioListActivity suras = openFatihah();
        suras.findViewById(R.id.imgFlag).performClick();
        AppRunner.latestDialog().findViewById(R.id.lnGerman).performClick();
        // Rebuilt from the same intent so the new activity reads the language just chosen in the
        // flag dialog.
        suras = Robolectric.buildActivity(VerseAudioListActivity.class, suras.getIntent()).setup().get();
        AppRunner.row(suras.findViewById(R.id.sura_list), 0).findViewById(R.id.playView).performClick();

        List<Runnable> downloads = new ArrayList<>();
        // Async work is only queued, not run, so each download finishes just when the test runs
        // its entry.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        enterRange("1", "3");
        Intent next = shadowOf(suras).getNextStartedActivity();
        assertEquals("the stored language reaches the player", "german", next.getStringExtra("language"));
        ActivityController<VersePlayerActivity> controller = Robolectric.buildActivity(VersePlayerActivity.class, next).setup();
        VersePlayerActivity player = controller.get();
        arabic = com.db.DatabaseAccessor.getVerses(1, 1, 1, 7);
        downloads.remove(0).run();
        ShadowLooper.idleMainLooper();
        assertEquals(arabic.get(0), verse(player));
        assertEquals("", ((TextView) player.findViewById(R.id.txtMeaning)).getText().toString());
        // While verse 1 is still playing, the next request already points at verse 2.
        assertTrue("verse 2 is asked for next", Constants.fileUrl.endsWith("/001002.mp3"));

        // Kept to check below that it is released once the player moves on.
        MediaPlayer first = lastPlayer;
        complete();
        // Verse 2 is not yet saved, so completing verse 1 shows the progress dialog and leaves
        // verse 1 on screen instead of skipping ahead.
        assertTrue("waits for verse 2", VersePlayerActivity.mProDialog.isShowing());
        assertEquals(arabic.get(0), verse(player));
        downloads.remove(0).run();
        ShadowLooper.idleMainLooper();
        assertEquals(arabic.get(1), verse(player));
        assertTrue(lastPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        // Destroying the player must release the current MediaPlayer and stop listening for phone
        // state.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(lastPlayer).getState());
        TelephonyManager telephony = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
    }
}
