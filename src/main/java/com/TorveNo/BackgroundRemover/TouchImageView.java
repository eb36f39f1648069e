/*
 * The matrix is the single piece of state. fitImage rebuilds it from the view and image sizes,
 * onTouchEvent scales and moves it, and the two getters read it back. Any refit after a size
 * change therefore discards the user's zoom and pan. One-finger touches are consumed but change
 * nothing.
 */
package com.TorveNo.BackgroundRemover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows its image fitted and centred, then zooms with two fingers and pans with their midpoint.
 * getTransForm() is the image's offset in the view and getCurrentZoom() its scale, so a view
 * point (x, y) is the image pixel ((x - offset.x) / zoom, (y - offset.y) / zoom).
 */
public class TouchImageView extends ImageView {
    /**
     * Relative to the fit scale, not absolute: zoom stays between fitScale and five times
     * fitScale.
     */
    private static final float MAX_ZOOM = 5.0F;
    private final Matrix matrix = new Matrix();
    /**
     * Scratch array shared by both getters, so reading the matrix allocates nothing.
     */
    private final float[] values = new float[9];
    private final PointF lastMid = new PointF();
    /**
     * Finger distance of the previous two-finger event; 0 means no baseline yet, so the next event
     * only records one.
     */
    private float lastDistance;
    /**
     * Scale of the last fit, and the lowest zoom a pinch can reach.
     */
    private float fitScale = 1.0F;
    /**
     * Size of the last bitmap seen; 0 until one is set, and fitImage waits for it.
     */
    private int imageWidth;
    private int imageHeight;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type the drawable is placed by setImageMatrix; the other scale
        // types ignore the matrix.
        setScaleType(ScaleType.MATRIX);
    }

    public PointF getTransForm() {
        // The shown code never rotates or skews, so MSCALE_X is the uniform scale and the
        // translation is the image's top-left corner.
        matrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    public float getCurrentZoom() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // The same canvas is set again after each edit; only a new size refits it.
        if (bitmap != null && (bitmap.getWidth() != imageWidth || bitmap.getHeight() != imageHeight)) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A layout size change refits the image and so resets any zoom.
        fitImage();
    }

    private void fitImage() {
        // Waits until both the image and the view have a size; whichever of the two callers comes
        // later does the fit.
        if (imageWidth == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 1080x1920 view and a 2160x1080 image give min(0.5, 1.78) = 0.5, so the image
        // shows at 1080x540.
        fitScale = Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
        matrix.setScale(fitScale, fitScale);
        // Centres the leftover space; in that example the offset is (0, 690).
        matrix.postTranslate((getWidth() - imageWidth * fitScale) / 2.0F, (getHeight() - imageHeight * fitScale) / 2.0F);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Resetting on pointer-up stops a jump when a second finger lands again somewhere else.
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP) {
            lastDistance = 0.0F;
            return true;
        }
        float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        float midX = (event.getX(0) + event.getX(1)) / 2.0F;
        float midY = (event.getY(0) + event.getY(1)) / 2.0F;
        // The event that brings in the second finger only records the baseline distance and
        // midpoint.
        if (action == MotionEvent.ACTION_MOVE && lastDistance > 0.0F) {
            float zoom = getCurrentZoom();
            // Example: fitScale 0.5, zoom 2.0, fingers spreading from 100 to 200 px ask for 4.0,
            // which is clamped to 2.5, giving a step factor of 1.25.
            float scale = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, zoom * distance / lastDistance)) / zoom;
            // Scaling about the current midpoint keeps the image point under the fingers in place;
            // the translate then follows the midpoint's move, which is the pan.
            matrix.postScale(scale, scale, midX, midY);
            matrix.postTranslate(midX - lastMid.x, midY - lastMid.y);
            setImageMatrix(matrix);
        }
        lastDistance = distance;
        lastMid.set(midX, midY);
        return true;
    }
}
