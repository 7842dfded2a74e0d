/*
 * Covers the extras on the main screen. The More dialog's items lead to the app list, rating,
 * feedback email and privacy policy. Later starts try an interstitial ad and run
 * MoreApplicationHandler, which shows at most one promotion dialog per day and none over a
 * finished activity. Started intents are read from the activity's shadow and each read removes the
 * intent. Dialogs are matched to their activity by base context, because tasks from earlier tests
 * may still show dialogs.
 */
package com.melvolio.quran.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.widget.TextView;

import com.utils.AdUtils;
import com.utils.Constants;
import com.utils.Utils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuExtrasTest {
    /**
     * Prefix of the https store pages the app-list tiles are expected to open.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Before
    public void setUp() {
        AppRunner.reset();
    }

    private static Intent tapInMoreDialog(MainActivity main, int id) {
        // The tapped item must close the More dialog. The result is the next started intent, or
        // null when the item opened only another dialog.
        main.findViewById(R.id.imgMore).performClick();
        Dialog more = AppRunner.latestDialog();
        more.findViewById(id).performClick();
        assertFalse(more.isShowing());
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void moreDialogOpensOurAppsRatingFeedbackAndPrivacyPolicy() throws Exception {
        MainActivity main = AppRunner.startWithLanguage(7);

        // Our Apps opens a second dialog and no activity, hence null; language 7 makes that dialog
        // show the Spanish app name.
        assertNull(tapInMoreDialog(main, R.id.txtOurApps));
        Dialog apps = AppRunner.latestDialog();
        assertEquals("Corán en español", ((TextView) apps.findViewById(R.id.txtAppName)).getText());
        apps.findViewById(R.id.layout_9).performClick();
        assertEquals(STORE + "com.melvolio.quranspanish", shadowOf(main).getNextStartedActivity().getDataString());
        apps.findViewById(R.id.layout_1).performClick();
        assertEquals(STORE + "com.melvolio.tasbih", shadowOf(main).getNextStartedActivity().getDataString());

        Intent rate = tapInMoreDialog(main, R.id.txtRateUs);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Constants.app_link, rate.getDataString());

        Intent chooser = tapInMoreDialog(main, R.id.txtFeedBack);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the email intent in its EXTRA_INTENT extra.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"info@feedback.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        Intent privacy = tapInMoreDialog(main, R.id.privacy_policy);
        Security_policy policy = Robolectric.buildActivity(Security_policy.class, privacy).setup().get();
        WebView page = policy.findViewById(R.id.main_webView);
        // The WebView must load the policy from the raw resource. The resource text itself is read
        // below.
        assertEquals("file:///android_res/raw/policy.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = policy.getResources().openRawResource(R.raw.policy)) {
            // The "\\A" delimiter makes the Scanner return the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Privacy policy"));
        }
    }

    @Test
    public void laterStartsTryAnAdAndPromoteAnotherAppOnceADay() {
        // Cleared so that the wait below sees only the ad object created by the second start.
        AdUtils.mInterstitial = null;
        AppRunner.startWithLanguage(0);
        // Dropping the first start's dialogs leaves only dialogs from the second start to be
        // found.
        ShadowDialog.reset();
        MainActivity main = AppRunner.start();
        AppRunner.waitFor(() -> AdUtils.mInterstitial != null);
        assertEquals("Ad may be displayed within few seconds..", ShadowToast.getTextOfLatestToast());
        assertFalse("the stand-in loads no ad", AdUtils.mInterstitial.isLoaded());

        // The promotion appears only after a background task finishes, so the test waits for a
        // dialog tied to this activity.
        AppRunner.waitFor(() -> promotionOf(main) != null);
        Dialog promotion = promotionOf(main);
        String name = ((TextView) promotion.findViewById(R.id.tvChangeTranslator)).getText().toString();
        assertTrue(name, Arrays.asList("Quran English", "Hafizi Quran", "Tasbih (تسبيح)", "Contact Backup",
                "Dua 4 Kids", "Duplicate Contacts", "Kids Learn Alphabet").contains(name));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The stored next date is tomorrow in yyyy/MM/dd form, using the same default locale.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(tomorrow.getTime()),
                Utils.getString(main, Constants.KEY_SHOW_MORE_APPLICATION_DATE));
        promotion.findViewById(R.id.buttonDownload).performClick();
        assertFalse(promotion.isShowing());
        // The download button closes the dialog and opens a market: link.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://details?id="));

        MoreApplicationHandler again = new MoreApplicationHandler(main);
        again.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        AppRunner.waitFor(() -> again.getStatus() == AsyncTask.Status.FINISHED);
        // A second run on the same day shows nothing new, so the newest dialog for this activity
        // is still the same one.
        assertSame("not again the same day", promotion, promotionOf(main));

        // An old date would allow a promotion, so only the finished activity can prevent the
        // dialog below.
        Utils.putString(main, Constants.KEY_SHOW_MORE_APPLICATION_DATE, "2000/01/01");
        main.finish();
        // An interrupt cuts the task's 10 s wait short, as its code allows.
        new MoreApplicationHandler(main).executeOnExecutor(task -> {
            Thread.currentThread().interrupt();
            task.run();
        });
        ShadowLooper.idleMainLooper();
        assertSame("none over a finished screen", promotion, promotionOf(main));
    }

    /** The newest dialog shown over this activity (tasks of earlier tests may still finish). */
    private static Dialog promotionOf(MainActivity main) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog wraps its activity in a themed context, so the base context is what is
            // compared with the activity.
            if (((ContextWrapper) dialog.getContext()).getBaseContext() == main) {
                // Later matches overwrite earlier ones, so the newest shown dialog for this
                // activity wins.
                found = dialog;
            }
        }
        return found;
    }

    @Test
    public void promotionCancelCloses() {
        MainActivity main = AppRunner.startWithLanguage(0);
        // Calling showApplicationDialog directly skips the task and the date check.
        new MoreApplicationHandler(main).showApplicationDialog(main);
        Dialog promotion = ShadowDialog.getLatestDialog();
        assertNotNull(promotion);
        promotion.findViewById(R.id.buttonCancel).performClick();
        assertFalse(promotion.isShowing());
    }
}
