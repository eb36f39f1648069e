/*
 * Pixel-level colour filters. Each method reads the bitmap into an ARGB int array through
 * BlendHelper.pixels, rewrites every entry and builds the result with BlendHelper.create. Colour
 * results pass through BlendHelper.clamp to stay within 0..255. adjustColors is the general tool
 * that colorEffect presets, finish is a separate closing tone curve, and overlay and overlayColor
 * hand layering to the blendHelper instance; luminance and toned are shared helpers.
 */
package app.ui.util.image.filter.core.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.TorveNo.BackgroundRemover.R;

/**
 * Colour filters of the filter screen. Every method returns a new ARGB_8888 bitmap of the input's
 * size and keeps each pixel's alpha unless it says otherwise.
 */
public class FilterEngine {

    public Context context;
    /**
     * One BlendHelper per engine, used by the two blending methods.
     */
    public BlendHelper blendHelper = new BlendHelper();
    public int[] textures = {R.drawable.texture_grain, R.drawable.texture_dust, R.drawable.texture_canvas,
            R.drawable.texture_light, R.drawable.texture_scratch};

    public FilterEngine(Context context) {
        this.context = context;
    }

    /**
     * Per channel: saturation scales the distance from grey, then the value is multiplied by
     * contrast and brightness is added, and depth * (gain - 1) adds the red/green/blue cast.
     */
    public Bitmap adjustColors(Bitmap bitmap, int brightness, float contrast, int depth, float red, float green,
                               float blue, float saturation) {
        int[] px = BlendHelper.pixels(bitmap);
        float[] gains = {red, green, blue};
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int[] rgb = {Color.red(c), Color.green(c), Color.blue(c)};
            // Grey is taken once per pixel, before any channel changes, so all three channels are
            // pulled towards or pushed from the same grey.
            float gray = luminance(c);
            for (int k = 0; k < 3; k++) {
                // Example with colorEffect's settings (brightness -13, contrast 1.1, saturation
                // 1.7): pixel (200, 100, 50) has grey 124.2; red becomes 253.1, then 265.4, and
                // clamps to 255; green becomes 78.4; blue goes negative and clamps to 0.
                float v = gray + (rgb[k] - gray) * saturation;
                // With a gain of 1 the depth term adds nothing. Saturation 0 makes every channel
                // equal to grey, and 1 keeps it.
                rgb[k] = BlendHelper.clamp(v * contrast + brightness + depth * (gains[k] - 1));
            }
            px[i] = Color.argb(Color.alpha(c), rgb[0], rgb[1], rgb[2]);
        }
        return BlendHelper.create(px, bitmap);
    }

    // Closing tone curve of the colour filters: a gentle S-curve that deepens shadows and lifts highlights.
    public Bitmap finish(Bitmap bitmap) {
        // The table is rebuilt on each call and holds x + 0.3 * (smoothstep(x) - x), so 0 and 255
        // stay fixed and mid-grey barely moves. x = 0.25 maps to about 0.222, roughly 7 levels
        // darker, and 0.75 to about 0.778, 7 levels lighter.
        int[] curve = new int[256];
        for (int v = 0; v < 256; v++) {
            float x = v / 255f;
            curve[v] = BlendHelper.clamp(255 * (x + .3f * (x * x * (3 - 2 * x) - x)));
        }
        int[] px = BlendHelper.pixels(bitmap);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            // All three channels go through the same table.
            px[i] = Color.argb(Color.alpha(c), curve[Color.red(c)], curve[Color.green(c)], curve[Color.blue(c)]);
        }
        return BlendHelper.create(px, bitmap);
    }

    /**
     * The weights total 1, so grey pixels keep their level and the result stays within 0..255;
     * green weighs most.
     */
    static float luminance(int c) {
        return .299f * Color.red(c) + .587f * Color.green(c) + .114f * Color.blue(c);
    }

    public Bitmap grayscale(Bitmap bitmap) {
        int[] px = BlendHelper.pixels(bitmap);
        for (int i = 0; i < px.length; i++) {
            // R, G and B all take the luminance, so the colour goes but the perceived brightness
            // is kept.
            int g = BlendHelper.clamp(luminance(px[i]));
            px[i] = Color.argb(Color.alpha(px[i]), g, g, g);
        }
        return BlendHelper.create(px, bitmap);
    }

    public Bitmap sepia(Bitmap bitmap) {
        int[] px = BlendHelper.pixels(bitmap);
        for (int i = 0; i < px.length; i++) {
            int c = px[i], r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            // The red and green rows sum to more than 1, so light pixels clip: white becomes 255,
            // 255 and about 239.
            px[i] = Color.argb(Color.alpha(c), BlendHelper.clamp(.393f * r + .769f * g + .189f * b),
                    BlendHelper.clamp(.349f * r + .686f * g + .168f * b),
                    BlendHelper.clamp(.272f * r + .534f * g + .131f * b));
        }
        return BlendHelper.create(px, bitmap);
    }

    // Darkens towards the corners: 60% darker at the farthest corner, untouched at the centre.
    public Bitmap vignette(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = BlendHelper.pixels(bitmap);
        // max is the squared distance from the centre to a corner, so the ratio runs 0..1. For
        // 1000x600, max is 340000, and a pixel 300 px right of centre gets f = 1 - 0.6 * 90000 /
        // 340000, about 0.84.
        float max = (w * w + h * h) / 4f;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float dx = x - w / 2f, dy = y - h / 2f, f = 1 - .6f * (dx * dx + dy * dy) / max;
                int c = px[y * w + x];
                px[y * w + x] = Color.argb(Color.alpha(c), BlendHelper.clamp(Color.red(c) * f),
                        BlendHelper.clamp(Color.green(c) * f), BlendHelper.clamp(Color.blue(c) * f));
            }
        }
        return BlendHelper.create(px, bitmap);
    }

    // Blends a solid colour layer ("#rrggbb") onto the bitmap with a BlendHelper mode.
    public Bitmap overlayColor(Bitmap bitmap, String hex, int mode) {
        Bitmap layer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // parseColor throws IllegalArgumentException for a string it can't read. The layer covers
        // the whole bitmap in that one colour.
        layer.eraseColor(Color.parseColor(hex));
        return blendHelper.blend(bitmap, layer, mode);
    }

    // Overlay blend of top onto base.
    public Bitmap overlay(Bitmap base, Bitmap top) {
        return blendHelper.blend(base, top, 6);
    }

    // Scales every pixel's alpha by alpha / 255.
    public Bitmap withAlpha(Bitmap bitmap, int alpha) {
        int[] px = BlendHelper.pixels(bitmap);
        for (int i = 0; i < px.length; i++) {
            // The product is taken before the shift. alpha 255 keeps each pixel's alpha, and 128
            // turns 255 into 128; the colour bits are kept as they are.
            px[i] = (px[i] & 0xffffff) | (Color.alpha(px[i]) * alpha / 255 << 24);
        }
        return BlendHelper.create(px, bitmap);
    }

    /**
     * Tones the image in one hue (degrees): black, the hue and white follow the luminance, and
     * strength (0..1) mixes that tone with the original colours.
     */
    public Bitmap adjustTone(Bitmap bitmap, float strength, float hue) {
        // One reference colour per call: the hue at 60% saturation and full value.
        int tone = Color.HSVToColor(new float[]{hue, .6f, 1f});
        int[] px = BlendHelper.pixels(bitmap);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            float l = luminance(c);
            px[i] = Color.argb(Color.alpha(c), toned(Color.red(c), Color.red(tone), l, strength),
                    toned(Color.green(c), Color.green(tone), l, strength), toned(Color.blue(c), Color.blue(tone), l, strength));
        }
        return BlendHelper.create(px, bitmap);
    }

    static int toned(int value, int tone, float l, float strength) {
        // Below luminance 128 the target runs from 0 up to the tone's channel, and above it on to
        // 255. For a tone channel of 200, l = 64 gives t = 100; with value 50 and strength 0.5 the
        // result is 75.
        float t = l < 128 ? tone * l / 128 : tone + (255 - tone) * (l - 128) / 127;
        return BlendHelper.clamp(value + (t - value) * strength);
    }

    // Poster look: four levels per channel.
    public Bitmap styleEffect(Bitmap bitmap) {
        int[] px = BlendHelper.pixels(bitmap);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            // Rounds each channel to the nearest multiple of 85, giving 0, 85, 170 or 255: 120
            // becomes 85 and 130 becomes 170.
            px[i] = Color.argb(Color.alpha(c), Math.round(Color.red(c) / 85f) * 85,
                    Math.round(Color.green(c) / 85f) * 85, Math.round(Color.blue(c) / 85f) * 85);
        }
        return BlendHelper.create(px, bitmap);
    }

    // Vivid colours: stronger saturation with a little more contrast.
    public Bitmap colorEffect(Bitmap bitmap) {
        return adjustColors(bitmap, -13, 1.1f, 0, 1f, 1f, 1f, 1.7f);
    }
}
