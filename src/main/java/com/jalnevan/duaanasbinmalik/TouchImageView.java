/*
 * Draws the page through its own matrix so it can be pinch-zoomed and dragged. Each new drawable
 * and each size change resets the matrix to fit the whole page centred, with zoom back at 1. A
 * pinch scales about the fingers' focus point, and a one-finger move pans only while zoomed in.
 * After either, keepInView shifts the matrix so the page fills the view on any axis where it is
 * larger and stays centred where it is smaller.
 */
package com.jalnevan.duaanasbinmalik;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows the whole page, zooms it with a pinch (up to MAX_ZOOM times) and pans
 * the zoomed page with a one-finger drag. The page never leaves the view: where it is smaller than
 * the view it stays centred.
 */
public class TouchImageView extends ImageView {

    static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    // 1 is the whole page
    private float zoom = 1f;
    /**
     * Last finger position, the origin for the next one-finger pan step.
     */
    private float lastX, lastY;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so that zoom times factor stays within 1 and MAX_ZOOM. At
                // zoom 3 a gesture factor of 2 becomes 4/3, giving zoom 4; at zoom 1 a factor of
                // 0.5 becomes 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInView();
                return true;
            }
        });
    }

    /**
     * Shows the whole page again, centred.
     */
    public void resetZoom() {
        zoom = 1f;
        Drawable drawable = getDrawable();
        // There is nothing to fit without a drawable or before the first layout. onSizeChanged
        // runs this again once the view has a size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // carry on from the finger that stays, so the page does not jump
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                // Two-finger moves belong to the pinch, and at zoom 1 the page already fits. The
                // last position is updated in every case so a later pan starts from where the
                // finger is now.
                if (event.getPointerCount() == 1 && zoom > 1f) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInView();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    private void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF page = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(page);
        // The page rectangle mapped into view coordinates shows how it overhangs or falls short of
        // each edge, and the correction is applied after the scale or pan.
        matrix.postTranslate(shift(page.left, page.right, getWidth()), shift(page.top, page.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    /**
     * Offset along one axis. A page 400 long at 100..500 in a view of 600 moves by 200/2 - 100 =
     * 0. A page 800 long at 200..1000 moves by -200 to close the gap at the start. A page at
     * -500..300 moves by 300 to close the gap at the end.
     */
    private static float shift(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
