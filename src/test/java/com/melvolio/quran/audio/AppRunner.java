/*
 * Test support that drives the app under Robolectric the way a user would. start builds
 * MainActivity from the real launcher intent, and tapAndFollow or follow builds whichever activity
 * a tap asked for. Because statics survive between tests, reset must run first in each test: it
 * drains background tasks and clears toasts, dialogs, open databases and the image loader. waitFor
 * is the one way to let background work finish, since it keeps running the main looper while
 * worker threads post their results. A URL handler installed once turns every https request into
 * http.
 */
package com.melvolio.quran.audio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.db.DatabaseAccessor;
import com.db.DatabaseAccessor_suraMeaning;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Starts the app as its launcher does, and taps on its views. */
public class AppRunner {
    /** Every audio file plays for this long under Robolectric's media player. */
    public static final int DURATION_MS = 12000;

    static {
        // https URLs become http ones to the same place, which the proxy setting sends to the host.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            // Returning null for other protocols keeps the JDK's own handlers.
            // setURLStreamHandlerFactory throws if called twice in one JVM, and a static block
            // runs once per loading of this class.
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
            }
        });
    }

    /**
     * Statics outlive a test in Robolectric's class loader: the tasks that earlier tests started
     * finish first, and the databases they opened are closed.
     */
    public static void reset() {
        // getActiveCount counts only running tasks, not queued ones.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> tasks.getActiveCount() == 0);
        // Running the looper after the wait delivers the callbacks those tasks posted to the main
        // thread.
        ShadowLooper.idleMainLooper();
        ShadowToast.reset();
        DatabaseAccessor.closeDB();
        DatabaseAccessor_suraMeaning.closeDB();
        if (ImageLoader.getInstance().isInited()) {
            // Destroying the loader lets the next test's start initialise it again with a fresh
            // configuration.
            ImageLoader.getInstance().destroy();
        }
        ShadowDialog.reset();
        // Every data source reports a length of DURATION_MS and a preparation delay of 0 ms.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
    }

    /** Runs the main looper until the condition holds, while background tasks run. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 20 s of wall-clock time. The condition is tested before any idling, so a
        // condition that already holds returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                // The short sleep gives worker threads time to run before the looper is drained
                // again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melvolio.quran.audio");
        // setup takes the activity through create, start, resume and becoming visible, so its
        // views are laid out.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Starts the app for the first time and picks a language (a row of country_meaning.json). */
    public static MainActivity startWithLanguage(int row) {
        MainActivity main = start();
        // The language picker is the latest dialog only on a first start with empty preferences.
        // row is the 0-based adapter position.
        clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.countryList), row);
        return main;
    }

    public static void clickItem(AdapterView<?> list, int position) {
        // A new row view from getView is passed with row id 0, which is enough to fire the list's
        // item-click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Taps a view and starts the activity that the tap asked for. */
    public static <T extends Activity> T tapAndFollow(Activity from, View view, Class<T> expected) {
        view.performClick();
        return follow(from, expected);
    }

    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once. Nothing started, or the wrong class, fails with the intent in the
        // message.
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The row view a list shows at a position. */
    public static View row(AdapterView<?> list, int position) {
        // With no view to reuse, the adapter builds a new row on every call. A row fetched after a
        // change shows what the adapter now produces.
        return list.getAdapter().getView(position, null, list);
    }

    /** Each control, or each one in a row of them, lies whole inside the window's width after layout. */
    public static void assertInsideWidth(View... controls) {
        ShadowLooper.idleMainLooper();
        for (View control : controls) {
            // Groups are checked only through their children, recursively, never by their own
            // bounds.
            if (control instanceof ViewGroup) {
                ViewGroup row = (ViewGroup) control;
                for (int i = 0; i < row.getChildCount(); i++) {
                    assertInsideWidth(row.getChildAt(i));
                }
                continue;
            }
            int[] at = new int[2];
            control.getLocationInWindow(at);
            // A width of zero also fails, which catches a control collapsed by layout. For
            // example, a control at x=300 with width 200 in a 480-wide window ends at 500 and
            // fails.
            if (control.getWidth() <= 0 || at[0] + control.getWidth() > control.getRootView().getWidth()) {
                throw new AssertionError(control + " spans " + at[0] + " to " + (at[0] + control.getWidth()));
            }
        }
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static ListView dialogList(int id) {
        return latestDialog().findViewById(id);
    }
}
