/*
 * Robolectric tests of the reader screen, run in native graphics mode so that drawing and decoding
 * give real pixels. Each test builds the reader at a page and idles the main looper. assertShows
 * checks the page number in the fields and the bitmap on screen against the matching asset. The
 * tests cover paging with wrap-around, typed page numbers, pinch and pan on the page view, and the
 * favourite star and its file. They also cover save and share, which finish after the click, so
 * awaitWorker polls until the progress dialog closes.
 */
package com.jalnevan.duaanasbinmalik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The reader's pages, page entry, zoom, favourite star, save and share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Toast expected when external storage is not mounted. Each save and share test checks it
     * before setting storage to mounted.
     */
    private static final String NO_SD = "This feature requires SD Card, Please insert SD Card and try again";

    private MainActivity open(int page) {
        Intent intent = new Intent().putExtra("pageNumber", page);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertShows(MainActivity activity, int page) throws Exception {
        assertEquals(page, activity.pageNUmber);
        assertEquals("" + page, activity.editTextPageNumber.getText().toString());
        assertEquals("" + page, ((TextView) activity.findViewById(R.id.textViewRefrencePageNumber)).getText().toString());
        Bitmap shown = ((BitmapDrawable) activity.wallpaperImage.getDrawable()).getBitmap();
        // The shown bitmap must match the page's gif asset decoded afresh, pixel for pixel.
        assertTrue(shown.sameAs(BitmapFactory.decodeStream(activity.getAssets().open(page + ".gif"))));
    }

    @Test
    public void nextAndBackWrapAroundAndUpCloses() throws Exception {
        // Starting at 143, the test expects Next to go 143, 144, then wrap to 0, and Back from 0
        // to wrap to 144.
        MainActivity activity = open(143);
        assertShows(activity, 143);
        activity.findViewById(R.id.buttonNext).performClick();
        assertShows(activity, 144);
        activity.findViewById(R.id.buttonNext).performClick();
        assertShows(activity, 0);
        activity.findViewById(R.id.buttonBack).performClick();
        assertShows(activity, 144);
        activity.findViewById(R.id.buttonBack).performClick();
        assertShows(activity, 143);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typedPageOpensOnlyFromZeroToMaxIndex() throws Exception {
        MainActivity activity = open(0);
        EditText field = activity.editTextPageNumber;
        field.setText("42");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertShows(activity, 42);

        // Above the last page, negative, empty and non-numeric entries must all leave page 42
        // showing. 144 is then the highest page that is accepted.
        for (String bad : Arrays.asList("145", "-1", "", "abc")) {
            field.setText(bad);
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertShows(activity, 42);
        }
        field.setText("144");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertShows(activity, 144);
    }

    private static float[] values(TouchImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    /**
     * Builds a MotionEvent from x, y pairs, giving the pointers ids 0, 1 and so on in order. All
     * events of one gesture share the same down time.
     */
    private static MotionEvent event(long down, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsDragPansAndPageChangeShowsWholePage() {
        MainActivity activity = open(10);
        TouchImageView view = activity.wallpaperImage;
        float[] whole = values(view);
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 70, y));
        // Index 1 is shifted into the action bits, so this reports the second finger, at 250,
        // going down.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 70, y, 250, y));
        for (int step = 1; step <= 6; step++) {
            // Each step moves the two fingers 10 pixels further apart in opposite directions.
            // After six steps the span has grown from 180 to 300.
            view.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 70 - 10 * step, y, 250 + 10 * step, y));
        }
        // The finger at index 1 lifts, so TouchImageView continues from index 0 at x 10.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, y, 310, y));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 10, y));
        float[] zoomed = values(view);
        // A span growing from 180 to 300 is a factor near 1.67. The check asks only for more than
        // 1.2, which leaves a margin.
        assertTrue(zoomed[Matrix.MSCALE_X] > whole[Matrix.MSCALE_X] * 1.2f);

        // A single finger moving by 30 and 20 while zoomed in should pan. keepInView may clamp the
        // shift, so the check only asks that the y offset changed by more than 1 and that the
        // scale did not change.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 100, y));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 130, y + 20));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 130, y + 20));
        float[] panned = values(view);
        assertEquals(zoomed[Matrix.MSCALE_X], panned[Matrix.MSCALE_X], 0.001f);
        assertNotEquals(zoomed[Matrix.MTRANS_Y], panned[Matrix.MTRANS_Y], 1f);

        activity.findViewById(R.id.buttonNext).performClick();
        // Next sets a new drawable, which resets the zoom. Exact equality with the first matrix
        // holds when the next page has the same size as page 10.
        assertTrue(Arrays.equals(whole, values(view)));
    }

    /**
     * Idles the looper so the menu is current, then draws the star icon of the action bar item
     * into a bitmap and returns its centre pixel. This is compared with the centre pixels of the
     * ic_fav and ic_unfav drawables to tell which icon is showing.
     */
    private static int iconColour(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Drawable icon = ((android.support.v7.view.menu.MenuView.ItemView) activity.findViewById(R.id.action_fav)).getItemData().getIcon();
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int drawableColour(MainActivity activity, int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), id);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void starTogglesPageInFavouritesFileAcrossRestarts() {
        MainActivity activity = open(7);
        int unfav = drawableColour(activity, R.drawable.ic_unfav);
        int fav = drawableColour(activity, R.drawable.ic_fav);
        assertEquals(unfav, iconColour(activity));

        shadowOf(activity).clickMenuItem(R.id.action_fav);
        assertEquals(fav, iconColour(activity));
        String path = Common.getSerializeFilePath(activity);
        // The favourites file is expected to hold exactly the list [7].
        assertEquals(Arrays.asList(7), Common.deSerializeObject(path));

        // A new reader at page 7 must read the file and show the star as set. Moving to page 8
        // must show it unset.
        MainActivity restarted = open(7);
        assertEquals(fav, iconColour(restarted));
        restarted.findViewById(R.id.buttonNext).performClick();
        assertEquals(unfav, iconColour(restarted));
        restarted.findViewById(R.id.buttonBack).performClick();
        shadowOf(restarted).clickMenuItem(R.id.action_fav);
        assertEquals(unfav, iconColour(restarted));
        // Unstarring page 7 must leave the file holding an empty list, not delete it.
        assertTrue(((List<Integer>) Common.deSerializeObject(path)).isEmpty());
    }

    /**
     * Polls up to 100 times, 50 ms apart, while the progress dialog is showing. Each pass idles
     * the main looper so that work posted back from the worker runs.
     */
    private static void awaitWorker(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 100 && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void saveWritesPageToSdCardOrSaysNoSdCard() throws Exception {
        MainActivity activity = open(12);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(NO_SD, ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        awaitWorker(activity);
        // The saved page is expected under a fixed folder on external storage, named with the page
        // number.
        File saved = new File(Environment.getExternalStorageDirectory(), "jalneVan/Dua Anas bin Malik/PageNumber12.jpg");
        assertEquals("File Saved on path" + saved, ShadowToast.getTextOfLatestToast());
        Bitmap written = BitmapFactory.decodeStream(new FileInputStream(saved));
        // The saved image has the same height as the page bitmap, so nothing is added to it.
        assertEquals(activity.bitmap.getHeight(), written.getHeight());
    }

    @Test
    public void shareSendsPageWithNumberStripOrSaysNoSdCard() throws Exception {
        MainActivity activity = open(20);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals(NO_SD, ShadowToast.getTextOfLatestToast());
        // With no storage mounted, share must not start any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        awaitWorker(activity);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File shared = new File(Environment.getExternalStorageDirectory(), "jalneVan/jalneVanImageUsedForShare.jpg");
        // The send intent carries a file Uri for a fixed image name that is reused for every
        // share.
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap written = BitmapFactory.decodeStream(new FileInputStream(shared));
        // The shared image is as tall as the page plus the page-number strip, so the strip is
        // joined below or above the page. The dialog must be closed once sharing is done.
        assertEquals(activity.bitmap.getHeight() + activity.refrenceLayout.getHeight(), written.getHeight());
        assertFalse(activity.progressDialog.isShowing());
    }
}
