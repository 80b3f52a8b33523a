/*
 * Robolectric tests of the index screen. They open it with a partNumber extra and idle the main
 * looper so the rows are laid out. For part 1 they check each row's title, page and one-based
 * number, and that tapping a row starts the reader at that topic's page. For part 2 they check
 * that no rows appear.
 */
package com.jalnevan.duaanasbinmalik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The index of part 1 lists its topics and opens the reader at a topic's page.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    private static IndexActivity open(int part) {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class,
                new Intent().putExtra("partNumber", part)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTopicsAndOpenTheirPages() {
        IndexActivity activity = open(1);
        ListView list = activity.findViewById(R.id.Listview);
        assertEquals(5, list.getChildCount());
        // The fourth topic is expected to read No Title.
        String[] titles = {"Topic one", "Topic two", "Topic three", "No Title", "Topic five"};
        int[] pages = {3, 17, 42, 88, 130};
        for (int i = 0; i < 5; i++) {
            View row = list.getChildAt(i);
            assertEquals(titles[i], text(row, R.id.textView01));
            assertEquals("" + pages[i], text(row, R.id.textView02));
            // Row numbers are one-based and shown after a dot and a space.
            assertEquals(". " + (i + 1), text(row, R.id.textViewIndexNumber));
        }

        // Row 2 is the third topic, so the reader must open at page 42.
        list.getChildAt(2).findViewById(R.id.mainRow).performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, reader).setup().get();
        assertEquals(42, main.pageNUmber);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void partWithoutTopicsShowsNoRows() {
        // For part 2 the test expects no adapter to be set at all, not an empty one.
        assertNull(((ListView) open(2).findViewById(R.id.Listview)).getAdapter());
    }
}
