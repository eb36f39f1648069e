/*
 * A Glide transformation that ignores the requested outWidth and outHeight; it always scales to
 * targetWidth and derives the height from the source's aspect ratio.
 */
package app.ui.util.common.view.widget.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

/**
 * Scales an image to the given width and keeps its aspect ratio.
 */
public class FitWidthTransformation implements Transformation<Bitmap> {
    private final int targetWidth;

    public FitWidthTransformation(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    @Override
    public Bitmap transform(Context context, Bitmap source, int outWidth, int outHeight) {
        // Example: a 1200 x 800 source at width 300 gives a height of 800 * 300 / 1200 = 200; the
        // minimum of 1 keeps a very wide image at a valid height.
        int targetHeight = Math.max(1, Math.round((float) source.getHeight() * targetWidth / source.getWidth()));
        return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
    }
}
