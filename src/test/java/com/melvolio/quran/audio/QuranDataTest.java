/*
 * Checks that sura names, meanings and verses come out of the bundled databases, both through the
 * audio screens and by calling the database accessors directly. The list test walks from the main
 * menu through the reciter grid to the sura list, then switches the meaning language from the flag
 * dialog. The data test lets startWithLanguage set up the app before it queries.
 */
package com.melvolio.quran.audio;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.db.DataBaseHelper_suraMeaning;
import com.db.DatabaseAccessor;
import com.db.DatabaseAccessor_suraMeaning;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuranDataTest {

    @Before
    public void setUp() {
        AppRunner.reset();
    }

    @Test
    public void suraListShowsNamesAndMeaningsInTheChosenLanguage() {
        // Language 0 gives English names and meanings.
        MainActivity main = AppRunner.startWithLanguage(0);
        ReciterListActivity reciters = AppRunner.tapAndFollow(main, main.findViewById(R.id.sura_list_logo),
                ReciterListActivity.class);
        AppRunner.clickItem(reciters.findViewById(R.id.grid), 0);
        AudioListActivity suras = AppRunner.follow(reciters, AudioListActivity.class);

        ListView list = suras.findViewById(R.id.sura_list);
        assertEquals(114, list.getAdapter().getCount());
        assertEquals("1. Al-Fatihah", text(list, 0, R.id.sura_name));
        assertEquals("The Opener", text(list, 0, R.id.sura_meaning));
        assertEquals("114. An-Nas", text(list, 113, R.id.sura_name));

        suras.findViewById(R.id.imgFlag).performClick();
        // Row 7 of the country list in the flag dialog is Spanish. The meanings change while the
        // names and the count stay the same.
        AppRunner.clickItem(AppRunner.dialogList(R.id.countryList), 7);
        list = suras.findViewById(R.id.sura_list);
        assertEquals(114, list.getAdapter().getCount());
        assertEquals("La Apertura", text(list, 0, R.id.sura_meaning));
        assertEquals("La Vaca", text(list, 1, R.id.sura_meaning));
    }

    @Test
    public void versesMeaningsAndVerseCountsComeFromTheDatabases() throws Exception {
        AppRunner.startWithLanguage(0);
        // Verse numbering runs across suras. Al-Fatihah has 7 verses, so Al-Baqarah starts at 8.
        int start = DatabaseAccessor.getSuraStartVerse(2);
        assertEquals(8, start);
        // Takes five verses of sura 2 from its start. The meaning query uses the same window with
        // the "english" column, so the two lists line up index by index.
        ArrayList<String> verses = DatabaseAccessor.getVerses(2, start, 1, 5);
        ArrayList<String> meanings = DatabaseAccessor.getMeaning(2, start, 1, 5, "english");
        assertEquals(5, verses.size());
        assertEquals("الٓمٓ", verses.get(0));
        assertEquals("Alif, Lam, Meem", meanings.get(0));
        assertEquals("Those are upon [right] guidance from their Lord, and it is those who are the successful",
                meanings.get(4));

        // The sura-meaning database is prepared by its helper and then opened with initDB. Sura
        // numbers are passed as three-digit strings, and "002" ends at verse 286.
        DataBaseHelper_suraMeaning.manageDatabase(RuntimeEnvironment.getApplication());
        DatabaseAccessor_suraMeaning.initDB(RuntimeEnvironment.getApplication());
        assertEquals(286, DatabaseAccessor_suraMeaning.getSuraendingVerse("002"));
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) AppRunner.row(list, position).findViewById(id)).getText().toString();
    }
}
