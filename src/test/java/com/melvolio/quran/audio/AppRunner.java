package com.melvolio.quran.audio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.db.DatabaseAccessor;
import com.db.DatabaseAccessor_suraMeaning;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as its launcher does, and taps on its views. */
public class AppRunner {

    /** Statics outlive a test in Robolectric's class loader: the databases opened by the last test are closed. */
    public static void reset() {
        DatabaseAccessor.closeDB();
        DatabaseAccessor_suraMeaning.closeDB();
        ShadowDialog.reset();
    }

    public static MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melvolio.quran.audio");
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Starts the app for the first time and picks a language (a row of country_meaning.json). */
    public static MainActivity startWithLanguage(int row) {
        MainActivity main = start();
        clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.countryList), row);
        return main;
    }

    public static void clickItem(AdapterView<?> list, int position) {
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
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The row view a list shows at a position. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static ListView dialogList(int id) {
        return latestDialog().findViewById(id);
    }
}
