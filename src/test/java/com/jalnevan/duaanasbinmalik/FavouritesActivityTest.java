/*
 * Robolectric tests of the favourites screen. They seed favourites by building reader activities
 * and tapping their star menu item. open idles the main looper after setup, and rows idles again
 * before reading the page text of each visible row. The tests expect pages newest-starred first, a
 * row tap that starts the reader at that page, a list refreshed once the reader returns, and a row
 * star that removes the page and saves the file. With no favourites left, an error text shows in
 * place of the list.
 */
package com.jalnevan.duaanasbinmalik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The favourites list, newest first, opening pages, re-reading on return and removing by star.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesActivityTest {

    /**
     * Each call builds a fresh reader at the given page and taps its star, which adds that page to
     * the favourites file.
     */
    private static void star(int page) {
        MainActivity reader = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("pageNumber", page)).setup().get();
        shadowOf(reader).clickMenuItem(R.id.action_fav);
    }

    private static FavouritesActivity open() {
        FavouritesActivity activity = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> rows(FavouritesActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.Listview);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.textView01)).getText().toString());
        }
        return rows;
    }

    @Test
    public void starredPagesListNewestFirstAndReloadAfterReader() {
        star(3);
        star(9);
        star(27);
        FavouritesActivity activity = open();
        assertEquals(Arrays.asList("27", "9", "3"), rows(activity));

        ((ListView) activity.findViewById(R.id.Listview)).getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        MainActivity reader = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertEquals(9, reader.pageNUmber);
        // Unstarring page 9 in the reader and then delivering the reader's result to the list must
        // drop 9 from the rows.
        shadowOf(reader).clickMenuItem(R.id.action_fav);
        shadowOf(reader).clickMenuItem(android.R.id.home);
        shadowOf(activity).receiveResult(opened, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("27", "3"), rows(activity));
    }

    @Test
    public void starOfRowRemovesAndSavesUntilListIsEmpty() {
        star(5);
        star(6);
        FavouritesActivity activity = open();
        ListView list = activity.findViewById(R.id.Listview);
        // Row 0 is page 6, the newest. Tapping its star rather than the row removes it, and the
        // saved file must then hold only page 5.
        list.getChildAt(0).findViewById(R.id.imageview_fav).performClick();
        assertEquals(Arrays.asList("5"), rows(activity));
        assertEquals(Arrays.asList(5), Common.deSerializeObject(Common.getSerializeFilePath(activity)));

        list.getChildAt(0).findViewById(R.id.imageview_fav).performClick();
        // Removing the last favourite must hide the list and show the error text, the same state
        // as opening with none.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewError).getVisibility());
    }

    @Test
    public void noFavouritesShowsErrorText() {
        FavouritesActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.Listview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewError).getVisibility());
    }
}
