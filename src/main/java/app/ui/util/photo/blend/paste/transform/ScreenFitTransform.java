/*
 * Picasso transformation that scales a loaded bitmap by a single factor, so its longer side equals
 * screenWidth.
 */
package app.ui.util.photo.blend.paste.transform;

import android.graphics.Bitmap;

/**
 * Fits a bitmap inside a square of the screen width: its longer side becomes the screen width,
 * keeping its aspect ratio.
 */
public class ScreenFitTransform implements com.squareup.picasso.Transformation {
    public final int screenWidth;

    public ScreenFitTransform(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The factor comes from the longer side: 3000x2000 with screenWidth 1080 gives 0.36 and a
        // 1080x720 result. Smaller sources are scaled up.
        float scale = (float) screenWidth / Math.max(source.getWidth(), source.getHeight());
        int width = Math.round(source.getWidth() * scale);
        int height = Math.round(source.getHeight() * scale);
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
