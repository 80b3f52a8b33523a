/*
 * Finds the launcher through the package manager's launch intent, so the test follows the manifest
 * instead of naming the activity. It then clicks each button, takes the intent that click started
 * and builds the activity that intent names.
 */
package com.jalnevan.duaanasbinmalik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher named in the manifest starts and each of its buttons opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherOpensReaderIndexAndFavourites() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name from the launch intent is loaded by reflection and narrowed to an
        // Activity so Robolectric can build it.
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        home.findViewById(R.id.buttonRead).performClick();
        Intent read = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), read.getComponent().getClassName());
        MainActivity reader = Robolectric.buildActivity(MainActivity.class, read).setup().get();
        assertEquals(0, reader.pageNUmber);

        home.findViewById(R.id.buttonIndex).performClick();
        Intent index = shadowOf(home).getNextStartedActivity();
        IndexActivity indexActivity = Robolectric.buildActivity(IndexActivity.class, index).setup().get();
        assertEquals("Fehrist part1", indexActivity.getSupportActionBar().getTitle());
        // Part 1 is expected to list five topics.
        assertEquals(5, ((ListView) indexActivity.findViewById(R.id.Listview)).getAdapter().getCount());

        home.findViewById(R.id.buttonFavourites).performClick();
        Intent favourites = shadowOf(home).getNextStartedActivity();
        assertEquals(FavouritesActivity.class.getName(), favourites.getComponent().getClassName());
        // With no assertions, this only checks that the favourites screen starts from that intent
        // without throwing.
        Robolectric.buildActivity(FavouritesActivity.class, favourites).setup();
    }
}
