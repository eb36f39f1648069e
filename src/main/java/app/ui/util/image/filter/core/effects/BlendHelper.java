/*
 * Bitmap effects that each read the source into an ARGB int array, change it in plain Java loops
 * and write the result into a new ARGB_8888 bitmap of the same size, leaving the input untouched.
 * blend composites each channel through mix, and merge is blend in normal mode. blur runs boxPass
 * along rows and then along columns, while toCircle and toneDown change each pixel on its own.
 */
package app.ui.util.image.filter.core.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Pixel compositing for the filters. Blend modes are numbered as the filter screen passes them:
 * 0 normal, 2 multiply, 3 colour burn, 5 screen, 6 overlay, 7 soft light.
 */
public class BlendHelper {

    /**
     * A row-major copy: pixel (x, y) is at index y * w + x.
     */
    static int[] pixels(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    static Bitmap create(int[] px, Bitmap like) {
        Bitmap out = Bitmap.createBitmap(like.getWidth(), like.getHeight(), Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, like.getWidth(), 0, 0, like.getWidth(), like.getHeight());
        return out;
    }

    /**
     * Rounds the value and keeps it within 0..255 for a colour channel.
     */
    static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }

    // Everything outside the inscribed circle becomes transparent.
    public Bitmap toCircle(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = pixels(bitmap);
        float r = Math.min(w, h) / 2f;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The test uses pixel centres; with w = h = 10 and r = 5, the corner centre (-4.5,
                // -4.5) gives 40.5 > 25, so that pixel is cleared.
                float dx = x + .5f - w / 2f, dy = y + .5f - h / 2f;
                if (dx * dx + dy * dy > r * r) {
                    px[y * w + x] = Color.TRANSPARENT;
                }
            }
        }
        return create(px, bitmap);
    }

    // Blends layer onto base (same size) with the given mode, weighted by the layer's alpha.
    public Bitmap blend(Bitmap base, Bitmap layer, int mode) {
        int[] a = pixels(base), b = pixels(layer);
        for (int i = 0; i < a.length; i++) {
            int p = a[i], q = b[i];
            // t is the layer's opacity: 0 keeps the base colour and 1 applies the blended result
            // fully.
            float t = Color.alpha(q) / 255f;
            // "Over" alpha: layer 128 on base 255 gives 128 + 255 * 0.498 ≈ 255.
            int alpha = clamp(Color.alpha(q) + Color.alpha(p) * (1 - t));
            a[i] = Color.argb(alpha, mix(Color.red(p), Color.red(q), mode, t),
                    mix(Color.green(p), Color.green(q), mode, t), mix(Color.blue(p), Color.blue(q), mode, t));
        }
        return create(a, base);
    }

    static int mix(int base, int layer, int mode, float t) {
        // Channels are scaled to 0..1, with x the base and y the layer.
        float x = base / 255f, y = layer / 255f, r;
        switch (mode) {
            case 2:
                r = x * y;
                break;
            case 3:
                // Colour burn: with base 0.6 and layer 0.5, the result is 1 - 0.4 / 0.5 = 0.2; a
                // zero layer gives black.
                r = y == 0 ? 0 : Math.max(0, 1 - (1 - x) / y);
                break;
            case 5:
                r = 1 - (1 - x) * (1 - y);
                break;
            case 6:
                r = x < .5f ? 2 * x * y : 1 - 2 * (1 - x) * (1 - y);
                break;
            case 7:
                // Soft light as a quadratic in the base: a layer of 0.5 leaves the base unchanged,
                // since the x² term vanishes.
                r = (1 - 2 * y) * x * x + 2 * y * x;
                break;
            default:
                // Mode 0, and any number not listed, takes the layer colour as it is.
                r = y;
        }
        // Interpolates from base to result by t: base 100, result 200 and t 0.5 give 150.
        return clamp(255 * (x + (r - x) * t));
    }

    // Box blur of the given radius, horizontal then vertical, edges clamped.
    public Bitmap blur(Bitmap bitmap, float radius, Context context) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), r = Math.max(1, Math.round(radius));
        int[] px = pixels(bitmap);
        // The horizontal pass treats rows of w pixels, with step 1 inside a row and w between
        // rows; the vertical pass swaps these.
        px = boxPass(px, w, h, r, 1, w);
        px = boxPass(px, h, w, r, w, 1);
        return create(px, bitmap);
    }

    // One pass over `lines` lines of n pixels: `along` is the index step inside a line, `across` between lines.
    static int[] boxPass(int[] src, int n, int lines, int r, int along, int across) {
        int[] out = new int[src.length];
        for (int l = 0; l < lines; l++) {
            int start = l * across;
            for (int i = 0; i < n; i++) {
                // Every pixel averages 2r + 1 samples, and indices past an edge repeat the edge
                // pixel; for r = 1 at i = 0, it reads pixels 0, 0 and 1.
                int sa = 0, sr = 0, sg = 0, sb = 0, count = 2 * r + 1;
                for (int k = -r; k <= r; k++) {
                    int c = src[start + Math.min(n - 1, Math.max(0, i + k)) * along];
                    sa += Color.alpha(c);
                    sr += Color.red(c);
                    sg += Color.green(c);
                    sb += Color.blue(c);
                }
                // Integer division rounds each channel average down.
                out[start + i * along] = Color.argb(sa / count, sr / count, sg / count, sb / count);
            }
        }
        return out;
    }

    // Draws the second bitmap over the first.
    public Bitmap merge(Bitmap base, Bitmap top) {
        return blend(base, top, 0);
    }

    // Halves the saturation and flattens the contrast towards mid grey.
    public Bitmap toneDown(Bitmap bitmap) {
        int[] px = pixels(bitmap);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            // The pixel's weighted luminance.
            float gray = .299f * Color.red(c) + .587f * Color.green(c) + .114f * Color.blue(c);
            // Alpha is kept. Example: red 200 with a grey of 100 averages to 150, then 128 + 22 *
            // 0.7 ≈ 143.
            px[i] = Color.argb(Color.alpha(c), clamp(128 + ((Color.red(c) + gray) / 2 - 128) * .7f),
                    clamp(128 + ((Color.green(c) + gray) / 2 - 128) * .7f),
                    clamp(128 + ((Color.blue(c) + gray) / 2 - 128) * .7f));
        }
        return create(px, bitmap);
    }
}
