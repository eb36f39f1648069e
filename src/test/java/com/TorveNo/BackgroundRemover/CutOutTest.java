/*
 * Robolectric tests that drive CutOutActivity on a synthetic three-band picture, then check its
 * mask bitmap, its path lists and its result intent. Each test writes the picture to storage and
 * opens the activity through open, which waits for loading to finish. Image pixels are then
 * converted into view touches, so strokes and taps land where the assertions look. Posted and
 * delayed work only runs when the main looper is idled, so every helper that starts activity work
 * idles before the test reads state.
 */
package com.TorveNo.BackgroundRemover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutOutTest {
    /**
     * RED and DARK_RED differ only in the red channel (200 vs 240). The fill test needs the
     * default tolerance to keep them apart and tolerance 50 to merge them, while BLUE stays
     * outside.
     */
    private static final int RED = Color.rgb(200, 0, 0);
    private static final int DARK_RED = Color.rgb(240, 0, 0);
    private static final int BLUE = Color.rgb(0, 0, 200);

    // 120x80: red for x < 40, a slightly different red for 40 <= x < 60, blue from x = 60.
    private static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                bitmap.setPixel(x, y, x < 40 ? RED : x < 60 ? DARK_RED : BLUE);
            }
        }
        return bitmap;
    }

    /**
     * Closes the given stream even if compress throws. PNG is lossless, so the exact checks
     * against RED, DARK_RED and BLUE still hold after decoding.
     */
    private static void write(Bitmap bitmap, OutputStream out) throws Exception {
        try (OutputStream stream = out) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    /**
     * Polls up to 500 times, each with a 10 ms sleep and a main-looper idle, about five seconds in
     * all. On timeout it returns quietly, and the caller's next assertion fails instead.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * setup() runs create, start and resume. The seek bar's maximum reaching 50 is taken as the
     * sign that the image has loaded.
     */
    private static CutOutActivity open(Intent intent) throws InterruptedException {
        CutOutActivity activity = Robolectric.buildActivity(CutOutActivity.class, intent).setup().get();
        waitFor(() -> activity.thresholdSeekBar.getMax() == 50);
        return activity;
    }

    // A layer sent back from the cut-paste screen: a file in private storage, already cut.
    private static CutOutActivity openFromEdit() throws Exception {
        // Mode 0 is Context.MODE_PRIVATE, so each call replaces any earlier layer.png. The extra
        // carries the bare file name, not a URI.
        write(photo(), RuntimeEnvironment.getApplication().openFileOutput("layer.png", 0));
        return open(new Intent(RuntimeEnvironment.getApplication(), CutOutActivity.class)
                .putExtra("imageUri", "layer.png").putExtra("isFromEdit", true).putExtra("isCutCutImage", true));
    }

    // Sends a touch at image pixel (x, y); the code maps view points back with the canvas offset and zoom.
    private static void touch(CutOutActivity activity, int action, float x, float y, float shiftY) {
        // With zoom 2 and offset (10, 30), image pixel (50, 40) becomes view point (110, 110 +
        // shiftY).
        PointF offset = activity.getImageOffset();
        float zoom = activity.getImageZoom();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x * zoom + offset.x, y * zoom + offset.y + shiftY, 0);
        activity.imageView.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Strokes are shifted by offsetValue, while taps use toolbarOffset. For 20..100 the MOVE
     * points are x = 20, 30, … 100, nine in all; the last MOVE lands on toX only when the span is
     * a multiple of 10.
     */
    private static void stroke(CutOutActivity activity, int fromX, int toX, int y) {
        touch(activity, MotionEvent.ACTION_DOWN, fromX, y, activity.offsetValue);
        for (int x = fromX; x <= toX; x += 10) {
            touch(activity, MotionEvent.ACTION_MOVE, x, y, activity.offsetValue);
        }
        touch(activity, MotionEvent.ACTION_UP, toX, y, activity.offsetValue);
    }

    private static void tap(CutOutActivity activity, float x, float y) {
        touch(activity, MotionEvent.ACTION_DOWN, x, y, activity.toolbarOffset);
        touch(activity, MotionEvent.ACTION_UP, x, y, activity.toolbarOffset);
        // Idling for 250 ms lets delayed callbacks scheduled by the tap run before the test reads
        // the mask.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    private static int original(int x) {
        return x < 40 ? RED : x < 60 ? DARK_RED : BLUE;
    }

    // Pixels well inside the stroke (20..100 at y = 40) are as expected, pixels well outside are untouched.
    private static void assertStroke(CutOutActivity activity, boolean erased) {
        Bitmap mask = activity.maskBitmap;
        // The radius is half the first recorded stroke width. Pixels within 2 of that edge are
        // skipped to allow for antialiasing, and when restoring, the inside must match the photo
        // as well.
        float radius = activity.strokeWidths.get(0) / 2.0F;
        for (int x = 0; x < mask.getWidth(); x++) {
            for (int y = 0; y < mask.getHeight(); y++) {
                // dx is zero between x = 20 and 100, so distance is measured to the segment: pixel
                // (110, 43) gives dx 10, dy 3 and a distance of about 10.4.
                float dx = Math.max(0, Math.max(20 - x, x - 100));
                double distance = Math.hypot(dx, y - 40);
                if (distance > radius + 2 || (!erased && distance < radius - 2)) {
                    assertEquals("pixel " + x + "," + y, original(x), mask.getPixel(x, y));
                } else if (distance < radius - 2) {
                    assertEquals("pixel " + x + "," + y, 0, Color.alpha(mask.getPixel(x, y)));
                }
            }
        }
    }

    @Test
    public void eraseClearsTheStrokeAndRestoreBringsItBack() throws Exception {
        CutOutActivity activity = openFromEdit();
        stroke(activity, 20, 100, 40);
        assertEquals(1, activity.paths.size());
        assertStroke(activity, true);

        // Restoring over the erased stroke records a second path. The later erase click must leave
        // both paths and the restored pixels as they are.
        activity.restoreButton.performClick();
        stroke(activity, 20, 100, 40);
        activity.eraseButton.performClick();
        assertEquals(2, activity.paths.size());
        assertStroke(activity, false);
    }

    @Test
    public void tapFillClearsTheSimilarRegionAndWiderToleranceRefills() throws Exception {
        CutOutActivity activity = openFromEdit();
        activity.targetAreaButton.performClick();
        tap(activity, 10, 40);
        Bitmap mask = activity.maskBitmap;
        // A tap at (10, 40) clears the whole contiguous red band, corners included, and stops at
        // DARK_RED at x = 40, all as one path.
        assertEquals(0, mask.getPixel(1, 0));
        assertEquals(0, mask.getPixel(39, 79));
        assertEquals(DARK_RED, mask.getPixel(40, 40));
        assertEquals(1, activity.paths.size());

        SeekBar tolerance = activity.thresholdSeekBar;
        tolerance.setProgress(50);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it. The refill
        // widens the same fill to x = 59 instead of adding a path.
        shadowOf(tolerance).getOnSeekBarChangeListener().onStopTrackingTouch(tolerance);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(0, mask.getPixel(59, 40));
        assertEquals(BLUE, mask.getPixel(60, 40));
        assertEquals(1, activity.paths.size());
    }

    @Test
    public void tapOnTheLastColumnCommitsNoFill() throws Exception {
        CutOutActivity activity = openFromEdit();
        activity.targetAreaButton.performClick();
        // x = 120.5 lies past the last column (0..119), so nothing is filled and no fill stays
        // requested.
        tap(activity, 120.5F, 40);
        assertEquals(0, activity.paths.size());
        assertFalse(activity.fillRequested);
    }

    @Test
    public void undoAndRedoMoveTheStrokeAndRedraw() throws Exception {
        CutOutActivity activity = openFromEdit();
        stroke(activity, 20, 100, 40);
        // Undo moves the path to redoPaths and redraws the mask without it, so (50, 40) is
        // DARK_RED again. Redo moves the path back and clears that pixel again.
        activity.undoButton.performClick();
        assertEquals(0, activity.paths.size());
        assertEquals(1, activity.redoPaths.size());
        assertEquals(DARK_RED, activity.maskBitmap.getPixel(50, 40));

        activity.redoButton.performClick();
        assertEquals(1, activity.paths.size());
        assertEquals(0, activity.redoPaths.size());
        assertEquals(0, activity.maskBitmap.getPixel(50, 40));
    }

    @Test
    public void doneSavesTheCutImageAndReturnsIt() throws Exception {
        CutOutActivity activity = openFromEdit();
        stroke(activity, 20, 100, 40);
        // The activity finishing is the signal that saving ended. (5, 5) lies about 38 pixels from
        // the stroke's segment and keeps its RED.
        activity.shareButton.performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("cutcutimage.png", shadowOf(activity).getResultIntent().getStringExtra("imageUri"));
        Bitmap saved = BitmapFactory.decodeStream(activity.openFileInput("cutcutimage.png"));
        assertEquals(0, saved.getPixel(50, 40));
        assertEquals(RED, saved.getPixel(5, 5));
    }

    @Test
    public void photoGivenAsUriReachesTheCanvas() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        write(photo(), new FileOutputStream(file));
        // A file URI from the cache directory is used instead of a private-storage name. The mask
        // is scaled to metricsWidth, so samples at a tenth and at nine tenths of its width fall in
        // the red and blue bands.
        CutOutActivity activity = open(new Intent().putExtra("imageUri", Uri.fromFile(file).toString())
                .putExtra("isCutCutImage", true));

        Bitmap mask = activity.maskBitmap;
        assertEquals(activity.metricsWidth, mask.getWidth());
        assertEquals(RED, mask.getPixel(mask.getWidth() / 10, mask.getHeight() / 2));
        assertEquals(BLUE, mask.getPixel(mask.getWidth() * 9 / 10, mask.getHeight() / 2));
    }

    @Test
    public void uriThatDoesNotDecodeShowsImageNotFound() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        // These text bytes are not an image. The wait watches for the toast because loading is
        // expected to fail, and the activity must stay open with no mask and no drawable.
        Files.write(file.toPath(), "not an image".getBytes());
        CutOutActivity activity = Robolectric.buildActivity(CutOutActivity.class,
                new Intent().putExtra("imageUri", Uri.fromFile(file).toString())).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("Image not found, Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(activity.maskBitmap);
        assertFalse(activity.isFinishing());
        assertNull(activity.imageView.getDrawable());
    }
}
