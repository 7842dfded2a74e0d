/*
 * Drives the page viewer, its sura and para pickers and its prompts about a second app, checking
 * page loading, zoom, jumps and the offline lists. Each test starts from AppRunner.reset() and a
 * StandInHost that serves one bundled image as page 7, so page downloads succeed until the host is
 * closed. The pager holds 612 items counted from the end, so page n sits at item 612 - n.
 * HafiziActivity's static bitmap map, zoomBitmap and currentposition, and com.dralevio.Constants,
 * carry results between activities, and the tests read them directly.
 */
package com.melvolio.quran.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.dralevio.HafiziActivity;
import com.dralevio.MultiTouch;
import com.dralevio.OnlineParaTalikaActivity;
import com.dralevio.OnlineSuraTalikaActivity;
import com.utils.Utils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MushafTest {
    /**
     * Package name of the second app; the offer and launch tests compare store links and launched
     * components against it.
     */
    private static final String OTHER_APP = "com.melvolio.hafeziquran";

    @Rule
    public StandInHost host = new StandInHost();

    @Before
    public void setUp() throws Exception {
        AppRunner.reset();
        // The bundled page 6 image is served under page 7's remote path, so fetching page 7
        // returns a real JPEG from the assets.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("dralevio_images/qm6.jpg")) {
            host.put("publisher.example/dralevio_images/qm7.jpg", in.readAllBytes());
        }
    }

    /**
     * Where a downloaded page is expected on external storage: a hidden .Hafizi folder under
     * Pictures. The offline lists are decided by files here.
     */
    private static File savedPage(int page) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                ".Hafizi/qm" + page + ".jpg");
    }

    private static void showPage(ViewPager pager, int page) {
        // Pages run backwards on the pager, so page 1 is item 611 and page 7 is item 605. Smooth
        // scrolling is off so the switch is immediate, and idling the main looper lets the adapter
        // create and drop pages before any assertion.
        pager.setCurrentItem(612 - page, false);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pagesLoadZoomAndJumpFromTheSuraAndParaLists() {
        // Tapping the logo only records an intent. The activity is built from that intent by hand
        // so that its controller can pause and resume it later.
        MainActivity main = AppRunner.startWithLanguage(0);
        main.findViewById(R.id.dralevio_logo).performClick();
        ActivityController<HafiziActivity> controller = Robolectric.buildActivity(HafiziActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        HafiziActivity mushaf = controller.get();
        ViewPager pager = mushaf.findViewById(R.id.pager);
        assertEquals(612, pager.getAdapter().getCount());
        assertEquals("page 1 first", 611, pager.getCurrentItem());
        // Page 5 is already on disk right after setup, before it was ever shown.
        assertTrue(savedPage(5).isFile());

        AppRunner.waitFor(() -> HafiziActivity.hashmapBitmap.containsKey("assets://dralevio_images/qm1.jpg"));
        mushaf.findViewById(R.id.zoomButton).performClick();
        AppRunner.follow(mushaf, MultiTouch.class);
        // Zoom hands MultiTouch the very bitmap cached for the current page.
        assertSame(HafiziActivity.hashmapBitmap.get("assets://dralevio_images/qm1.jpg"), HafiziActivity.zoomBitmap);

        showPage(pager, 7);
        // Page 7 is not bundled, so showing it downloads the file to disk and caches the bitmap
        // under Utils.getImageUrl2(7).
        AppRunner.waitFor(() -> savedPage(7).isFile());
        assertTrue(HafiziActivity.hashmapBitmap.containsKey(Utils.getImageUrl2(7)));
        // Moving to page 9 leaves page 1 outside the range the pager keeps, and its bitmap is
        // removed from the shared map.
        showPage(pager, 9);
        assertFalse("a page the pager let go keeps no bitmap",
                HafiziActivity.hashmapBitmap.containsKey("assets://dralevio_images/qm1.jpg"));
        mushaf.findViewById(R.id.zoomButton).performClick();
        assertEquals("Page is not found", ShadowToast.getTextOfLatestToast());

        OnlineSuraTalikaActivity suras = AppRunner.tapAndFollow(mushaf, mushaf.findViewById(R.id.sura_list),
                OnlineSuraTalikaActivity.class);
        ListView suraList = suras.findViewById(R.id.suraListView);
        assertEquals(114, suraList.getAdapter().getCount());
        assertEquals("Al-Baqarah", text(suraList, 1, R.id.view_sura_name_bng));
        assertEquals("The Cow", text(suraList, 1, R.id.view_meaning));
        // The online and offline toggles must both fit within the screen width.
        AppRunner.assertInsideWidth(suras.findViewById(R.id.online_button), suras.findViewById(R.id.offline_button));
        suras.findViewById(R.id.offline_button).performClick();
        // Offline mode keeps only the suras that have a page saved on disk, which is two after the
        // downloads above.
        assertEquals("suras with a saved page", 2, ((ListView) suras.findViewById(R.id.suraListView)).getAdapter().getCount());
        suras.findViewById(R.id.online_button).performClick();
        // Picking Al-Baqarah (row 1) finishes the list and leaves the target in
        // HafiziActivity.currentposition as (613 - 2) - 2 = 609, where 2 is that sura's first
        // page.
        AppRunner.clickItem(suras.findViewById(R.id.suraListView), 1);
        assertTrue(suras.isFinishing());
        assertEquals((613 - 2) - 2, HafiziActivity.currentposition);
        // The pager moves to the stored position only when the viewer resumes, so pause and resume
        // mimic returning from the list.
        controller.pause().resume();
        assertEquals(609, pager.getCurrentItem());

        OnlineParaTalikaActivity paras = AppRunner.tapAndFollow(mushaf, mushaf.findViewById(R.id.para_list),
                OnlineParaTalikaActivity.class);
        ListView paraList = paras.findViewById(R.id.suraListView);
        assertEquals(30, paraList.getAdapter().getCount());
        // Para 2 starts on page 22, the page after para 1's range of 1-21, which gives 613 - 22 -
        // 2 = 589.
        AppRunner.clickItem(paraList, 1);
        assertEquals(613 - 22 - 2, HafiziActivity.currentposition);
        controller.pause().resume();
        assertEquals(589, pager.getCurrentItem());

        host.close();
        HafiziActivity again = Robolectric.buildActivity(HafiziActivity.class).setup().get();
        showPage(again.findViewById(R.id.pager), 7);
        AppRunner.waitFor(() -> HafiziActivity.hashmapBitmap.containsKey("file://" + savedPage(7).getPath()));
    }

    @Test
    public void aSuraOrParaEndsOnePageBeforeTheNextBegins() throws Exception {
        OnlineParaTalikaActivity paras = Robolectric.buildActivity(OnlineParaTalikaActivity.class).setup().get();
        ListView paraList = paras.findViewById(R.id.suraListView);
        // Range labels carry a leading space. Para 1 covers pages 1-21, and para 30 ends on the
        // last page, 612.
        assertEquals(" Pages[1-21]", text(paraList, 0, R.id.range));
        assertEquals(" Pages[582-612]", text(paraList, 29, R.id.range));
        paras.findViewById(R.id.offline_button).performClick();
        assertEquals("no image in sd card", ShadowToast.getTextOfLatestToast());
        savedPage(590).getParentFile().mkdirs();
        // Page 590 falls inside para 30's range of 582-612. After the activity is rebuilt, that
        // para is the only one listed offline.
        Files.write(savedPage(590).toPath(), new byte[100]);
        paras = Robolectric.buildActivity(OnlineParaTalikaActivity.class).setup().get();
        paras.findViewById(R.id.offline_button).performClick();
        paraList = paras.findViewById(R.id.suraListView);
        assertEquals("the last para holds its later pages", 1, paraList.getAdapter().getCount());

        OnlineSuraTalikaActivity suras = Robolectric.buildActivity(OnlineSuraTalikaActivity.class).setup().get();
        // Choosing sura 113 (row 112) sets its end to 603, one page before sura 114 starts on 604,
        // and the last sura ends on 612. The list is rebuilt between picks because choosing a sura
        // finishes it.
        AppRunner.clickItem(suras.findViewById(R.id.suraListView), 112);
        assertEquals(603, com.dralevio.Constants.suraendIndex);
        suras = Robolectric.buildActivity(OnlineSuraTalikaActivity.class).setup().get();
        AppRunner.clickItem(suras.findViewById(R.id.suraListView), 113);
        assertEquals(604, com.dralevio.Constants.suraIndex);
        assertEquals(612, com.dralevio.Constants.suraendIndex);
    }

    @Test
    public void offersTheOtherMushafAppEveryFifthStartWhileItIsAbsent() {
        // Six starts run in one test. The offer appears on the first and sixth starts and not on
        // starts 2-5, so a launch count must survive across activity instances while the app is
        // absent.
        for (int start = 1; start <= 6; start++) {
            ShadowAlertDialog.reset();
            HafiziActivity mushaf = Robolectric.buildActivity(HafiziActivity.class).setup().get();
            // Ten seconds of main-looper time are run so that a dialog posted with a delay has
            // appeared before the check.
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            if (start == 1 || start == 6) {
                assertEquals("Do you want to Download Offline Hafizi Quran App?",
                        shadowOf(offer).getMessage().toString());
                // Accepting opens the store page for the other app, found by its package name.
                offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
                Intent store = shadowOf(mushaf).getNextStartedActivity();
                assertEquals("market://details?id=" + OTHER_APP, store.getDataString());
            } else {
                assertNull("start " + start, offer);
            }
        }
    }

    @Test
    public void asksToOpenTheInstalledMushafAppAndRemembersYes() {
        PackageInfo info = new PackageInfo();
        info.packageName = OTHER_APP;
        // Registering the package and a launcher activity lets the package manager resolve a
        // launch intent for the other app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = OTHER_APP;
        launcher.activityInfo.name = OTHER_APP + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(OTHER_APP), launcher);

        HafiziActivity first = Robolectric.buildActivity(HafiziActivity.class).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting finishes this viewer and starts the other app.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(first.isFinishing());
        assertEquals(OTHER_APP, shadowOf(first).getNextStartedActivity().getComponent().getPackageName());

        ShadowAlertDialog.reset();
        // The yes is remembered: the next start skips the dialog and hands off straight away.
        HafiziActivity second = Robolectric.buildActivity(HafiziActivity.class).setup().get();
        assertTrue(second.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(OTHER_APP, shadowOf(second).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Reads the text of one view inside the row at position, as fetched through AppRunner.row.
     */
    private static String text(ListView list, int position, int id) {
        return ((TextView) AppRunner.row(list, position).findViewById(id)).getText().toString();
    }
}
