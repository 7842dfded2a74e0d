/*
 * Prints the started main activity's component and the resource names of the views that sit beside
 * the sura list logo in its menu.
 */
package com.melvolio.quran.audio;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Not a test: `mvn test -Dtest=StartApp` starts the app under Robolectric and prints its main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = AppRunner.start();
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.sura_list_logo).getParent();
        System.out.println("Started " + activity.getComponentName().flattenToShortString());
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            // Views without an id are skipped, since NO_ID has no resource entry name to look up.
            if (item.getId() != View.NO_ID) {
                System.out.println("  menu: " + activity.getResources().getResourceEntryName(item.getId()));
            }
        }
    }
}
