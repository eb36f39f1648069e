package app.ui.util.photo.blend.paste.transform;

import android.graphics.Bitmap;

/** Scales a bitmap to the screen width, keeping its aspect ratio. */
public class ScreenFitTransform implements c.g.a.Transformation {
    public final int screenWidth;

    public ScreenFitTransform(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int height = Math.round((float) source.getHeight() * screenWidth / source.getWidth());
        return Bitmap.createScaledBitmap(source, screenWidth, height, true);
    }
}
