/*
 * Checks the translated-audio path. Choosing a language from the flag dialog or from the language
 * list changes the stored preferences, the meaning column, the flag and the address the sura audio
 * is fetched from. Each test serves sura 1 for one language and compares the downloaded file with
 * the served bytes.
 */
package com.melvolio.quran.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.utils.Constants;
import com.utils.Downloader;
import com.utils.Utils;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranslationTest {
    @Rule
    public StandInHost host = new StandInHost();

    @Before
    public void setUp() throws Exception {
        AppRunner.reset();
    }

    /**
     * Taps play on the first sura. The download runs off the main thread, so this waits until an
     * activity start is queued and then follows it into PlayerActivity.
     */
    private static PlayerActivity playFirstSura(Activity list) {
        AppRunner.row(list.findViewById(R.id.sura_list), 0).findViewById(R.id.playView).performClick();
        AppRunner.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return AppRunner.follow(list, PlayerActivity.class);
    }

    @Test
    public void spanishFromTheFlagDialogIsKeptAndPlayed() throws Exception {
        // The served bytes are all zeros; only their equality with the saved file is checked.
        byte[] audio = host.put("files.example/quran_mp3/spanish/001.mp3", new byte[2000]);
        MainActivity main = AppRunner.startWithLanguage(0);
        TranslationAudioListActivity list = AppRunner.tapAndFollow(main, main.findViewById(R.id.imgTranslation),
                TranslationAudioListActivity.class);
        AppRunner.assertInsideWidth(list.findViewById(R.id.imgFlag));
        list.findViewById(R.id.imgFlag).performClick();
        // Choosing Spanish changes the meanings, both reciter preferences, the stored language key
        // and the flag icon together.
        AppRunner.latestDialog().findViewById(R.id.lnSpanish).performClick();

        ListView suras = list.findViewById(R.id.sura_list);
        assertEquals("La Apertura", ((TextView) AppRunner.row(suras, 0).findViewById(R.id.sura_meaning)).getText());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(list);
        assertEquals("spanish", prefs.getString("reciterAliasForTrans", null));
        assertEquals("spanish", prefs.getString("reciterNameForTrans", null));
        assertEquals("meaning_es", Utils.getResponse(list, Constants.language_key_tag));
        ImageView flag = list.findViewById(R.id.imgFlag);
        assertEquals(R.drawable.spain, shadowOf(flag.getDrawable()).getCreatedFromResId());

        PlayerActivity player = playFirstSura(list);
        assertArrayEquals(audio, Files.readAllBytes(Downloader.getFile("spanish/", "001.mp3", list).toPath()));
        // The player heading names the chosen language.
        assertEquals("Listen in spanish", ((TextView) player.findViewById(R.id.reciter_name)).getText());
    }

    @Test
    public void turkishRowOfTheLanguageListPlaysFromTheTurkishAddress() throws Exception {
        byte[] audio = host.put("203.0.113.10/quoran_audio/turkish/001.mp3", new byte[3000]);
        AppRunner.startWithLanguage(0);
        // Built directly, after startWithLanguage has set up the app.
        LanguageListActivity languages = Robolectric.buildActivity(LanguageListActivity.class).setup().get();
        TranslationAudioListActivity list = AppRunner.tapAndFollow(languages,
                languages.findViewById(R.id.rlTurkish), TranslationAudioListActivity.class);
        // The Turkish row passes its meaning column in the intent and also stores it under the
        // language key.
        assertEquals("meaning_tr", list.getIntent().getStringExtra("meaning_column_name"));
        assertEquals("meaning_tr", Utils.getResponse(list, Constants.language_key_tag));

        // Turkish audio is fetched from a different host and path layout than Spanish.
        playFirstSura(list);
        assertArrayEquals(audio, Files.readAllBytes(Downloader.getFile("turkish/", "001.mp3", list).toPath()));

        byte[] french = host.put("files.example/quran_mp3/french/001.mp3", new byte[2500]);
        // Switching to French in the same list's flag dialog also changes the address the next
        // download uses.
        list.findViewById(R.id.imgFlag).performClick();
        AppRunner.latestDialog().findViewById(R.id.lnFrench).performClick();
        playFirstSura(list);
        assertArrayEquals("from the French address", french,
                Files.readAllBytes(Downloader.getFile("french/", "001.mp3", list).toPath()));
    }
}
