/*
 * Process-wide state. onCreate stores the instance in a static field, registers ActivityTracker
 * for lifecycle callbacks and gives TaskProvider the application context. bitmapCache holds
 * bitmaps by string key and is read through getBitmap. The list methods build fresh lists of
 * background colours and gradients from the PALETTE and GRADIENTS constants, each with the leading
 * special entries its screen expects.
 */
package com.TorveNo.BackgroundRemover;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.LruCache;

import java.util.ArrayList;

import sdk.kit.core.support.activity.ActivityTracker;
import sdk.kit.core.vision.task.TaskProvider;

public class BlendMeApplication extends Application {

    public static BlendMeApplication instance;

    // Sized in KB at a quarter of the heap, so one full-screen ARGB composite (about 10 MB at
    // 1080x2400) fits on any usual heap.
    public static LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 4)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Sizes are in KB to match the cap, so a bitmap under 1 KB counts as 0; a 1080x2400
            // ARGB bitmap counts as 10125.
            return bitmap.getByteCount() / 1024;
        }
    };

    private static final int[] PALETTE = {
            Color.WHITE, Color.BLACK, Color.GRAY, 0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF3949AB, 0xFF1E88E5,
            0xFF00ACC1, 0xFF00897B, 0xFF43A047, 0xFFC0CA33, 0xFFFDD835, 0xFFFB8C00, 0xFF6D4C41, 0xFF546E7A
    };

    private static final int[][] GRADIENTS = {
            {0xFFFF5F6D, 0xFFFFC371}, {0xFF2193B0, 0xFF6DD5ED}, {0xFF834D9B, 0xFFD04ED6}, {0xFF11998E, 0xFF38EF7D},
            {0xFFFC4A1A, 0xFFF7B733}, {0xFF0F2027, 0xFF2C5364}, {0xFFEE9CA7, 0xFFFFDDE1}, {0xFF000428, 0xFF004E92}
    };

    public int screenWidth;
    public int saveLayoutWidth;
    public int saveLayoutHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
        TaskProvider.getInstance().context = getApplicationContext();
    }

    public Bitmap getBitmap(String key) {
        // Null when the key was never put or has been evicted.
        return bitmapCache.get(key);
    }

    // Cut-paste screen: entry 0 opens the colour picker, so it only stands for it (white).
    public ArrayList<Integer> getNormalColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        // PALETTE also starts with white, so white appears at both 0 and 1, making 17 entries in
        // all.
        colors.add(Color.WHITE);
        for (int color : PALETTE) {
            colors.add(color);
        }
        return colors;
    }

    public ArrayList<int[]> getGradientColors() {
        ArrayList<int[]> gradients = new ArrayList<>();
        // The new list holds the GRADIENTS arrays themselves, not copies, so changing an entry's
        // colours changes them for every later call.
        for (int[] gradient : GRADIENTS) {
            gradients.add(gradient);
        }
        return gradients;
    }

    // Editor: entry 0 clears the background (transparent), entry 1 opens the colour picker.
    public ArrayList<Integer> getColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        // 18 entries: transparent, the picker's white, then the 16 palette colours.
        colors.add(Color.TRANSPARENT);
        colors.add(Color.WHITE);
        for (int color : PALETTE) {
            colors.add(color);
        }
        return colors;
    }

    // Editor: entry 0 clears the background.
    public ArrayList<int[]> getGradients() {
        ArrayList<int[]> gradients = new ArrayList<>();
        // Nine entries: the transparent pair, then the eight gradients.
        gradients.add(new int[]{Color.TRANSPARENT, Color.TRANSPARENT});
        gradients.addAll(getGradientColors());
        return gradients;
    }
}
