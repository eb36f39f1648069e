/*
 * apply reads every pixel into one array and computes each output pixel from that untouched source
 * in row-major order. It writes the result into a new bitmap and never changes the input.
 * Neighbours beyond an edge are read through at, which repeats the nearest edge pixel. Every
 * effect keeps each pixel's own alpha and changes only colour.
 */
package photo.effects.core;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Neighbourhood effects of the filter screen; each returns a new ARGB_8888 bitmap of the input's size. */
public class ImageEffects {

    public enum Type {BLOCK, SKETCH, SHARPEN, OIL}

    public static Bitmap apply(Bitmap bitmap, Type type) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] src = new int[w * h], out = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                switch (type) {
                    case BLOCK:
                        // Block edge: the short side over 32, at least 2; a 640x480 image gets
                        // 15-pixel blocks.
                        out[y * w + x] = block(src, out, w, h, x, y, Math.max(2, Math.min(w, h) / 32));
                        break;
                    case SKETCH:
                        out[y * w + x] = sketch(src, w, h, x, y);
                        break;
                    case SHARPEN:
                        out[y * w + x] = sharpen(src, w, h, x, y);
                        break;
                    default:
                        out[y * w + x] = oil(src, w, h, x, y, 3);
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    static int at(int[] src, int w, int h, int x, int y) {
        // Coordinates are clamped to the image, so (-1, 5) reads (0, 5).
        return src[Math.min(h - 1, Math.max(0, y)) * w + Math.min(w - 1, Math.max(0, x))];
    }

    static int gray(int c) {
        // Weights sum to 1000, so the result stays in 0..255; white gives 255.
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }

    static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }

    // Mosaic: the average colour of the size x size block the pixel lies in (taken from the block's
    // first pixel once that is done).
    static int block(int[] src, int[] out, int w, int h, int x, int y, int size) {
        // Rounds down to the block's top-left corner: with size 15, pixel (17, 31) lies in the
        // block at (15, 30).
        int x0 = x / size * size, y0 = y / size * size, n = 0, r = 0, g = 0, b = 0;
        // Row-major order means the block's first pixel was already written to out, so the rest
        // copy its colour and keep their own alpha.
        if (x != x0 || y != y0) {
            return out[y0 * w + x0] & 0xffffff | src[y * w + x] & 0xff000000;
        }
        // Blocks at the right or bottom edge are cut short; n counts only the pixels inside, so
        // the average is still right.
        for (int j = y0; j < Math.min(h, y0 + size); j++) {
            for (int i = x0; i < Math.min(w, x0 + size); i++) {
                int c = src[j * w + i];
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
                n++;
            }
        }
        return Color.argb(Color.alpha(src[y * w + x]), r / n, g / n, b / n);
    }

    // Pencil lines: the Sobel edge strength of the grey image, drawn dark on white.
    static int sketch(int[] src, int w, int h, int x, int y) {
        // Horizontal and vertical Sobel sums on luma, with edges repeated by at.
        int gx = gray(at(src, w, h, x + 1, y - 1)) + 2 * gray(at(src, w, h, x + 1, y)) + gray(at(src, w, h, x + 1, y + 1))
                - gray(at(src, w, h, x - 1, y - 1)) - 2 * gray(at(src, w, h, x - 1, y)) - gray(at(src, w, h, x - 1, y + 1));
        int gy = gray(at(src, w, h, x - 1, y + 1)) + 2 * gray(at(src, w, h, x, y + 1)) + gray(at(src, w, h, x + 1, y + 1))
                - gray(at(src, w, h, x - 1, y - 1)) - 2 * gray(at(src, w, h, x, y - 1)) - gray(at(src, w, h, x + 1, y - 1));
        // A flat area has zero gradient and gives white 255; a gradient of 255 or more gives
        // black.
        int v = clamp(255 - (int) Math.sqrt(gx * gx + gy * gy));
        return Color.argb(Color.alpha(src[y * w + x]), v, v, v);
    }

    // 3x3 sharpen kernel: five times the pixel less its four neighbours.
    static int sharpen(int[] src, int w, int h, int x, int y) {
        int c = src[y * w + x];
        int[] n = {at(src, w, h, x - 1, y), at(src, w, h, x + 1, y), at(src, w, h, x, y - 1), at(src, w, h, x, y + 1)};
        // In a flat area 5c minus four equal neighbours gives c back unchanged; a red 200 among
        // neighbours of 100 gives 600, clamped to 255.
        int r = 5 * Color.red(c), g = 5 * Color.green(c), b = 5 * Color.blue(c);
        for (int k : n) {
            r -= Color.red(k);
            g -= Color.green(k);
            b -= Color.blue(k);
        }
        return Color.argb(Color.alpha(c), clamp(r), clamp(g), clamp(b));
    }

    // Oil paint: within the radius, the mean colour of the most common of 16 brightness levels.
    static int oil(int[] src, int w, int h, int x, int y, int radius) {
        // Per-level sample counts and channel sums; radius 3 means a 7x7 window of 49 samples.
        int[] count = new int[16], r = new int[16], g = new int[16], b = new int[16];
        int best = 0;
        for (int j = -radius; j <= radius; j++) {
            for (int i = -radius; i <= radius; i++) {
                // Maps luma 0..255 to levels 0..15; 255 * 16 / 256 = 15.
                int c = at(src, w, h, x + i, y + j), level = gray(c) * 16 / 256;
                count[level]++;
                r[level] += Color.red(c);
                g[level] += Color.green(c);
                b[level] += Color.blue(c);
                // A tie keeps the level that reached that count first; afterwards count[best] is
                // at least 1, so the divisions below never divide by zero.
                if (count[level] > count[best]) {
                    best = level;
                }
            }
        }
        return Color.argb(Color.alpha(src[y * w + x]), r[best] / count[best], g[best] / count[best], b[best] / count[best]);
    }
}
