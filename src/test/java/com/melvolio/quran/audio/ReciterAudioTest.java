/*
 * Covers the reciter path from the grid to playback: search and highlight, downloading a sura to
 * disk once, failure cases, and the player's controls. setUp serves 40000 random bytes as sura 1
 * of the SUDAIS reciter. It also records every MediaPlayer Robolectric creates in lastPlayer,
 * which the assertions inspect. openSudais is the shared route into the sura list. Downloads run
 * asynchronously, so the tests wait until an activity start is queued or a toast appears before
 * following it.
 */
package com.melvolio.quran.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.utils.Constants;
import com.utils.Downloader;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReciterAudioTest {
    /**
     * Reciter folder name, used both in the served path and on disk.
     */
    private static final String SUDAIS = "abdurrahmaan_as-sudays";

    @Rule
    public StandInHost host = new StandInHost();
    /**
     * Bytes served for sura 1. The fixed seed 7 makes them the same on every run, so the saved
     * file can be compared byte for byte.
     */
    private byte[] served;
    /**
     * Set by the create listener, so it always points at the newest player, including players made
     * by later PlayerActivity instances.
     */
    private MediaPlayer lastPlayer;

    @Before
    public void setUp() throws Exception {
        AppRunner.reset();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
        served = new byte[40000];
        new Random(7).nextBytes(served);
        host.put("download.quranicaudio.com/quran/" + SUDAIS + "/001.mp3", served);
    }

    private AudioListActivity openSudais() {
        MainActivity main = AppRunner.startWithLanguage(0);
        ReciterListActivity reciters = AppRunner.tapAndFollow(main, main.findViewById(R.id.sura_list_logo),
                ReciterListActivity.class);
        GridView grid = reciters.findViewById(R.id.grid);
        // Five reciters are shown unfiltered. Typing "sud" narrows the grid to one, and the filter
        // applies asynchronously.
        assertEquals(5, grid.getAdapter().getCount());
        ((EditText) reciters.findViewById(R.id.edtSearch)).setText("sud");
        AppRunner.waitFor(() -> grid.getAdapter().getCount() == 1);
        AppRunner.clickItem(grid, 0);
        AudioListActivity suras = AppRunner.follow(reciters, AudioListActivity.class);
        // After the return, the chosen reciter's row is highlighted at its index in the unfiltered
        // grid, which is 1.
        reciters.onResume();
        assertEquals("Sudais highlighted in the whole list", Color.parseColor("#63748b"),
                ((ColorDrawable) AppRunner.row(grid, 1).getBackground()).getColor());
        return suras;
    }

    @Test
    public void downloadsASuraOnceThenPlaysItFromDisk() throws Exception {
        AudioListActivity suras = openSudais();
        AppRunner.assertInsideWidth(suras.findViewById(R.id.imgFlag));
        ListView list = suras.findViewById(R.id.sura_list);
        AppRunner.row(list, 0).findViewById(R.id.playView).performClick();
        // Drawing row 1 after tapping row 0 checks that the chosen file name comes from the tapped
        // row, not from whichever row was bound last.
        AppRunner.row(list, 1);
        AppRunner.waitFor(() -> shadowOf(suras).peekNextStartedActivity() != null);
        PlayerActivity player = AppRunner.follow(suras, PlayerActivity.class);
        assertEquals("the sura tapped, not the row drawn last", "001.mp3", Constants.AudiofileName);

        // The file is saved under the reciter's folder and file name, holding exactly the served
        // bytes.
        File saved = Downloader.getFile(SUDAIS + "/", "001.mp3", suras);
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
        assertTrue(lastPlayer.isPlaying());
        assertEquals("Al-Fatihah", Constants.suraName);

        player.finish();
        // With the host off the network, a second tap still plays, so the file already on disk is
        // reused.
        host.close();
        AppRunner.row(list, 0).findViewById(R.id.playView).performClick();
        AppRunner.follow(suras, PlayerActivity.class);
        assertTrue(lastPlayer.isPlaying());
    }

    @Test
    public void offlineSaysNoInternet() {
        AudioListActivity suras = openSudais();
        ConnectivityManager connectivity = (ConnectivityManager) suras.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app show "No internet" and start nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppRunner.row(suras.findViewById(R.id.sura_list), 0).findViewById(R.id.playView).performClick();
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(suras).getNextStartedActivity());
    }

    @Test
    public void aFileMissingOnTheHostIsAnErrorAndOpensNoPlayer() throws Exception {
        AudioListActivity suras = openSudais();
        // Row 1 is sura 2, which the host never serves, so the download fails and leaves no file.
        AppRunner.row(suras.findViewById(R.id.sura_list), 1).findViewById(R.id.playView).performClick();
        AppRunner.waitFor(() -> "Error in downloading".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(suras).getNextStartedActivity());
        assertFalse(Downloader.getFile(SUDAIS + "/", "002.mp3", suras).exists());

        ShadowToast.reset();
        // Each answer is cut at 1000 of the 2000 bytes it announces. The error toast appears and
        // no partial file stays behind, so the retry after restore downloads afresh.
        host.cutShort();
        AppRunner.row(suras.findViewById(R.id.sura_list), 0).findViewById(R.id.playView).performClick();
        AppRunner.waitFor(() -> "Error in downloading".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("no partial file kept", Downloader.getFile(SUDAIS + "/", "001.mp3", suras).exists());
        host.restore();
        AppRunner.row(suras.findViewById(R.id.sura_list), 0).findViewById(R.id.playView).performClick();
        AppRunner.waitFor(() -> shadowOf(suras).peekNextStartedActivity() != null);
        AppRunner.follow(suras, PlayerActivity.class);
        assertArrayEquals(served, Files.readAllBytes(Downloader.getFile(SUDAIS + "/", "001.mp3", suras).toPath()));
    }

    /** One 5 s step; it stops at the ends of the 12 s file. */
    private void seek(java.util.function.Consumer<android.view.View> step, int expectedPosition) {
        // The control methods are click handlers, and null is passed for the View they would
        // receive. The position is accepted up to 500 ms above the expected value.
        step.accept(null);
        ShadowLooper.idleMainLooper();
        int position = lastPlayer.getCurrentPosition();
        assertTrue("at " + position, position >= expectedPosition && position < expectedPosition + 500);
    }

    @Test
    public void playerControls() {
        // Built without an intent, yet the player is already playing once setup ends.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        PlayerActivity player = controller.get();
        assertTrue(lastPlayer.isPlaying());
        AppRunner.assertInsideWidth((View) player.findViewById(R.id.play).getParent(), (View) player.findViewById(R.id.pause).getParent());

        // play() toggles: the first call pauses and the second resumes.
        player.play(null);
        assertFalse(lastPlayer.isPlaying());
        player.play(null);
        assertTrue(lastPlayer.isPlaying());

        // Each step moves 5 s on the 12 s file. Forward reaches 5000, then 10000, and holds there
        // because another step would pass the end. Rewind returns to 5000 and then stops at 0.
        seek(player::forward, 5000);
        seek(player::forward, 10000);
        seek(player::forward, 10000);
        seek(player::rewind, 5000);
        seek(player::rewind, 0);
        seek(player::rewind, 0);

        // The previous button reports the volume already at maximum. The forword button lowers it
        // one step per click and reaches the minimum within twelve clicks.
        player.findViewById(R.id.previous).performClick();
        assertEquals("Volume maximum", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 12 && !"Volume minimum".equals(ShadowToast.getTextOfLatestToast()); i++) {
            player.findViewById(R.id.forword).performClick();
        }
        assertEquals("Volume minimum", ShadowToast.getTextOfLatestToast());

        TelephonyManager telephony = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses playback through the activity's phone state listener.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertFalse(lastPlayer.isPlaying());

        // Destroying the activity releases the player to END, stops listening for calls, and
        // leaves no progress update scheduled once five more seconds have run.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(lastPlayer).getState());
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("no progress loop left", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // With no media info the next player cannot open its source, so it does not play and the
        // button keeps the play icon.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        PlayerActivity unreadable = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        assertFalse(lastPlayer.isPlaying());
        ImageView play = unreadable.findViewById(R.id.play);
        assertEquals(R.drawable.play_player, shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
