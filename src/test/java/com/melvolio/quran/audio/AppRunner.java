package com.melvolio.quran.audio;

import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as its launcher does, and taps on its views. */
public class AppRunner {

    public static MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melvolio.quran.audio");
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    public static void clickItem(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        ShadowLooper.idleMainLooper();
    }
}
