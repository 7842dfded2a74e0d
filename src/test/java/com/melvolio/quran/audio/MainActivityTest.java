/*
 * Checks the first-start flow: a language picker that cannot be dismissed, a choice saved to the
 * default shared preferences, and a run counter in the app's own preferences. After reset, a
 * second start skips the picker and shows the stored language in the app name.
 */
package com.melvolio.quran.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AppRunner.reset();
    }

    @Test
    public void firstStartPicksTheLanguageAndLaterStartsAreCounted() {
        MainActivity first = AppRunner.start();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.onBackPressed();
        // Back on the dialog leaves it showing.
        assertTrue("the picker cannot be cancelled", picker.isShowing());
        ListView languages = picker.findViewById(R.id.countryList);
        assertEquals(10, languages.getAdapter().getCount());

        // Row 7 is Spanish; picking it closes the picker and saves the language and flag names.
        AppRunner.clickItem(languages, 7);
        assertFalse(picker.isShowing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(first);
        assertEquals("spanish", prefs.getString("selectedLanguage", null));
        assertEquals("spain", prefs.getString("SelectedLanguageImage", null));
        // The first start leaves the counter at 0, and the next start raises it to 1.
        assertEquals(0, Utils.getInt(first, "run_counter"));

        AppRunner.reset();
        MainActivity second = AppRunner.start();
        // reset cleared the dialog record, so null means the second start opened no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, Utils.getInt(second, "run_counter"));
        assertEquals("Corán en español", MainActivity.QURAN_APP_NAME);
    }
}
