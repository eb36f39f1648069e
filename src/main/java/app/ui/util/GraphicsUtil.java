/*
 * Two static helpers. softEdges scales a bitmap and fades its border to transparent by editing a
 * copied pixel array. rotateAbout moves a rectangle so its centre turns around a pivot while its
 * width and height stay the same.
 */
package app.ui.util;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class GraphicsUtil {

    /**
     * Returns src at w x h with its alpha faded linearly to 0 over the last border pixels of
     * each edge.
     */
    public static Bitmap softEdges(Bitmap src, int border, int w, int h) {
        // The copy is mutable and in ARGB_8888, so setPixels can write the faded pixels back.
        Bitmap result = Bitmap.createScaledBitmap(src, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The distance in pixels to the nearest edge, which is 0 on the outermost ring;
                // with border 4, edges 0 to 3 keep 0, 1/4, 2/4 and 3/4 of their alpha.
                int edge = Math.min(Math.min(x, w - 1 - x), Math.min(y, h - 1 - y));
                if (edge < border) {
                    int i = y * w + x;
                    // >>> keeps the alpha unsigned, and integer division rounds the faded alpha
                    // down.
                    int alpha = (pixels[i] >>> 24) * edge / border;
                    pixels[i] = (alpha << 24) | (pixels[i] & 0xFFFFFF);
                }
            }
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Moves rect so that its centre turns by degrees about (cx, cy); its size stays. */
    public static void rotateAbout(RectF rect, float cx, float cy, float degrees) {
        double radians = Math.toRadians(degrees);
        float dx = rect.centerX() - cx;
        float dy = rect.centerY() - cy;
        float x = cx + (float) (dx * Math.cos(radians) - dy * Math.sin(radians));
        float y = cy + (float) (dx * Math.sin(radians) + dy * Math.cos(radians));
        // Offsets by the difference between the new and old centre, so only the position changes.
        rect.offset(x - rect.centerX(), y - rect.centerY());
    }
}
