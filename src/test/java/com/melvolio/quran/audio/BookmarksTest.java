/*
 * Drives bookmarking end to end: toggling bookmarks from the reciter lists and the player, then
 * reading them back from the bookmark screens. Each test starts with AppRunner.reset. The stored
 * bookmark list is inspected directly through Utils.getbookmarkArrayList, so counts reflect what
 * was saved rather than what is drawn. The last test calls the static toggle directly to check
 * which entry a repeat removes.
 */
package com.melvolio.quran.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.utils.Constants;
import com.utils.Downloader;
import com.utils.Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    @Rule
    public StandInHost host = new StandInHost();

    @Before
    public void setUp() throws Exception {
        AppRunner.reset();
        // Registers 3000 bytes under this path with the host rule. The first test later expects a
        // downloaded file of exactly that size.
        host.put("download.quranicaudio.com/quran/mahmood_khaleel_al-husaree/062.mp3", new byte[3000]);
    }

    private static void tapBookmark(ListView list, int position, String toast, int icon) {
        // The row is built again after the click, so the toast and icon checks see what the
        // adapter produces now, not the state of the view that was tapped.
        AppRunner.row(list, position).findViewById(R.id.bookmarkView).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        ImageView shown = AppRunner.row(list, position).findViewById(R.id.bookmarkView);
        // getCreatedFromResId gives the resource id the drawable was loaded from.
        assertEquals(icon, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    private static AudioListActivity openReciter(MainActivity main, int position) {
        ReciterListActivity reciters = AppRunner.tapAndFollow(main, main.findViewById(R.id.sura_list_logo),
                ReciterListActivity.class);
        AppRunner.clickItem(reciters.findViewById(R.id.grid), position);
        return AppRunner.follow(reciters, AudioListActivity.class);
    }

    @Test
    public void bookmarkedSurasAreListedPerReciterAndCanBeRemovedAndPlayed() throws Exception {
        MainActivity main = AppRunner.startWithLanguage(0);
        AudioListActivity husary = openReciter(main, 0);
        ListView list = husary.findViewById(R.id.sura_list);
        // Positions 0 and 61 are suras 1 and 62. At 61 the third tap removes the bookmark and the
        // fourth adds it again, which leaves two bookmarks for this reciter.
        tapBookmark(list, 0, "Bookmarked", R.drawable.bookmark_remove);
        tapBookmark(list, 61, "Bookmarked", R.drawable.bookmark_remove);
        tapBookmark(list, 61, "Bookmark removed", R.drawable.bookmark_add);
        tapBookmark(list, 61, "Bookmarked", R.drawable.bookmark_remove);

        AudioListActivity sudais = openReciter(main, 1);
        tapBookmark(sudais.findViewById(R.id.sura_list), 2, "Bookmarked", R.drawable.bookmark_remove);
        // Writes a file where Downloader expects sura 4 of the second reciter, so row 3 already
        // has its audio on disk when its play button is tapped.
        File onDisk = Downloader.getFile("abdurrahmaan_as-sudays/", "004.mp3", sudais);
        Files.write(onDisk.toPath(), new byte[3000]);
        AppRunner.row(sudais.findViewById(R.id.sura_list), 3).findViewById(R.id.playView).performClick();
        PlayerActivity player = AppRunner.follow(sudais, PlayerActivity.class);
        player.findViewById(R.id.imgBookmark).performClick();
        // Four entries: suras 1 and 62 of the first reciter, sura 3 of the second from its list,
        // and sura 4 from the player's button.
        assertEquals(4, Utils.getbookmarkArrayList(player).size());

        BookmarkReciterActivity reciters = AppRunner.tapAndFollow(main, main.findViewById(R.id.bookmark_logo),
                BookmarkReciterActivity.class);
        AdapterView<?> grid = reciters.findViewById(R.id.grid);
        // The four entries are grouped by reciter, which gives two grid cells.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Mahmoud Khalil Al-Husary", text(AppRunner.row(grid, 0), R.id.grid_text));
        AppRunner.clickItem(grid, 0);
        BoommarkAudioListActivity bookmarks = AppRunner.follow(reciters, BoommarkAudioListActivity.class);

        ListView rows = bookmarks.findViewById(R.id.sura_list);
        assertEquals(2, rows.getAdapter().getCount());
        // Requires real layout with both rows drawn, not just an adapter count of two.
        assertTrue("rows shown", rows.getHeight() > 0 && rows.getChildCount() == 2);
        View first = AppRunner.row(rows, 0);
        assertEquals("Al-Fatihah", text(first, R.id.sura_name));
        // Both patterns fix zero-padded fields and their separators, such as 2024/03/07 and
        // 09:05:01.
        assertTrue(text(first, R.id.bookmark_date).matches("Date : \\d{4}/\\d{2}/\\d{2}"));
        assertTrue(text(first, R.id.bookmark_time).matches("Time: \\d{2}:\\d{2}:\\d{2}"));

        AppRunner.row(rows, 1).findViewById(R.id.playView).performClick();
        // Building row 0 between the tap on row 1 and the wait checks that the playback uses the
        // tapped row's sura.
        AppRunner.row(rows, 0);
        // The player starts only after work off the main thread, so the looper runs until an
        // activity has been queued.
        AppRunner.waitFor(() -> shadowOf(bookmarks).peekNextStartedActivity() != null);
        AppRunner.follow(bookmarks, PlayerActivity.class);
        // The 3000 bytes registered in setUp reached the first reciter's folder under the name for
        // sura 62.
        assertEquals(3000, Downloader.getFile("mahmood_khaleel_al-husaree/", "062.mp3", bookmarks).length());
        assertEquals("the row tapped, not the row drawn last", "062.mp3", Constants.AudiofileName);

        // first is the row 0 view built earlier. Its remove button drops sura 1, so the list falls
        // to one row and the stored total goes from 4 to 3.
        first.findViewById(R.id.bookmarkview).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(3, Utils.getbookmarkArrayList(bookmarks).size());
    }

    @Test
    public void withNoBookmarksTheReciterScreenSaysSo() {
        MainActivity main = AppRunner.startWithLanguage(0);
        Activity reciters = AppRunner.tapAndFollow(main, main.findViewById(R.id.bookmark_logo),
                BookmarkReciterActivity.class);
        TextView none = reciters.findViewById(R.id.no_bookmark_data);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No record available", none.getText().toString());
    }

    @Test
    public void aSecondToggleRemovesOnlyThatReciterAndSura() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The first three calls add three distinct reciter and sura pairs. The fourth repeats the
        // first pair and must return true.
        AudioListActivity.handleBoomarkOperation(context, 1, "A", "S1", "M1", "a", "001");
        AudioListActivity.handleBoomarkOperation(context, 1, "B", "S1", "M1", "b", "001");
        AudioListActivity.handleBoomarkOperation(context, 2, "A", "S2", "M2", "a", "002");
        assertTrue(AudioListActivity.handleBoomarkOperation(context, 1, "A", "S1", "M1", "a", "001"));
        java.util.List<Sura> left = Utils.getbookmarkArrayList(context);
        assertEquals(2, left.size());
        // Removing A/S1 keeps the order of the rest: B/S1 first, then A/S2.
        assertEquals("B", left.get(0).getBookmarkReciterName());
        assertEquals(2, left.get(1).getSuraId());
    }

    private static String text(View row, int id) {
        // The view found is assumed to be a TextView; any other kind throws ClassCastException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
