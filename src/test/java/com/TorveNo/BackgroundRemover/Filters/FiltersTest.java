/*
 * Robolectric tests for the filter screen (Filters_Act) and the engine behind it, run with native
 * graphics so getPixel returns real rendered values. The pixel test calls FilterEngine and its
 * BlendHelper directly on small bitmaps of known colors. The screen tests seed the shared
 * bitmapCache under "BlendFinal", open the activity, click, and then call drain. Draining after
 * every action makes sure background tasks and the main-thread work they post have finished before
 * anything is asserted. The bitmap in the cache is what the activity reads at start and what the
 * tick writes back.
 */
package com.TorveNo.BackgroundRemover.Filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;

import com.TorveNo.BackgroundRemover.BlendMeApplication;
import com.TorveNo.BackgroundRemover.EditorActivity;
import com.TorveNo.BackgroundRemover.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ui.util.image.filter.core.effects.BlendHelper;
import app.ui.util.image.filter.core.effects.FilterEngine;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiltersTest {

    /**
     * Every pixel equals color, so one sample from any filtered result stands for the whole image.
     */
    static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    // Left half red, right half blue.
    static Bitmap image() {
        // Columns 0 to 59 stay red and columns 60 to 119 turn blue, so samples at x=10 and x=100
        // land clearly inside each half.
        Bitmap b = solid(120, 90, Color.rgb(200, 40, 40));
        for (int y = 0; y < 90; y++) {
            for (int x = 60; x < 120; x++) {
                b.setPixel(x, y, Color.rgb(30, 60, 210));
            }
        }
        return b;
    }

    // Waits for the serial AsyncTask queue, then runs what the tasks posted to the main thread.
    static void drain() throws Exception {
        // The latch task is queued behind every earlier task on the serial executor, so its
        // countdown proves they have all run; the 60-second await fails the test instead of
        // hanging it.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(60, TimeUnit.SECONDS));
        // Only after the background tasks finish can their onPostExecute calls and other
        // main-thread posts be run by idling the looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Puts bitmap where the activity loads its image from, creates it through onCreate, onStart
     * and onResume, and drains so loading and thumbnails are finished before the caller acts.
     */
    static Filters_Act start(Bitmap bitmap) throws Exception {
        BlendMeApplication.bitmapCache.put("BlendFinal", bitmap);
        Filters_Act act = Robolectric.buildActivity(Filters_Act.class).setup().get();
        drain();
        return act;
    }

    @Test
    public void filterFamiliesChangeThePixelsAsNamed() {
        FilterEngine engine = new FilterEngine(RuntimeEnvironment.getApplication());
        BlendHelper helper = engine.blendHelper;
        Bitmap orange = solid(8, 8, Color.rgb(200, 100, 50));

        // Only equal channels are required of grayscale, not any particular brightness.
        int gray = engine.grayscale(orange).getPixel(4, 4);
        assertEquals(Color.red(gray), Color.green(gray));
        assertEquals(Color.green(gray), Color.blue(gray));

        // A neutral gray input shows that the warm red > green > blue tint comes from sepia
        // itself.
        int sepia = engine.sepia(solid(8, 8, Color.rgb(120, 120, 120))).getPixel(4, 4);
        assertTrue(Color.red(sepia) > Color.green(sepia) && Color.green(sepia) > Color.blue(sepia));

        // Mode 2 multiplies: 200 * 128 / 255 = 100, 100 * 255 / 255 = 100, 50 * 0 = 0.
        assertEquals(Color.rgb(100, 100, 0), helper.blend(orange, solid(8, 8, Color.rgb(128, 255, 0)), 2).getPixel(4, 4));
        // Mode 5 screens: 255 - (55 * 127 / 255) = 228, 255 - 155 = 100, 255 - 205 * 55 / 255 = 211.
        assertEquals(Color.rgb(228, 100, 211), helper.blend(orange, solid(8, 8, Color.rgb(128, 0, 200)), 5).getPixel(4, 4));

        // Black for x 0 to 9 and white from x 10, a hard edge between pixels 9 and 10.
        Bitmap edge = solid(20, 4, Color.BLACK);
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 4; y++) {
                edge.setPixel(x, y, Color.WHITE);
            }
        }
        // After a radius-3 blur, pixel 9 must lighten above 60 and pixel 10 darken below 195 while
        // staying the brighter one, so the edge softens without flipping.
        Bitmap blurred = helper.blur(edge, 3f, RuntimeEnvironment.getApplication());
        int left = Color.red(blurred.getPixel(9, 2)), right = Color.red(blurred.getPixel(10, 2));
        assertTrue(left > 60 && right < 195 && right > left);
        // Pixel 0 is nine pixels from the edge, beyond the radius, so it must stay exactly black.
        assertEquals(Color.BLACK, blurred.getPixel(0, 2));

        // The corners of the 8x8 square lie outside its inscribed circle and must be fully
        // transparent, while the center keeps the original color exactly.
        Bitmap circle = helper.toCircle(orange);
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(0, Color.alpha(circle.getPixel(7, 7)));
        assertEquals(orange.getPixel(4, 4), circle.getPixel(4, 4));

        // The vignette must darken a corner of a white image below 150 yet leave the center pixel
        // exactly white.
        int corner = engine.vignette(solid(20, 20, Color.WHITE)).getPixel(0, 0);
        assertTrue(Color.red(corner) < 150 && engine.vignette(solid(20, 20, Color.WHITE)).getPixel(10, 10) == Color.WHITE);
    }

    @Test
    public void tappingAThumbnailFiltersThePreviewAndTheTickReturnsIt() throws Exception {
        // Follows the user path: clicking the editor's filter button starts Filters_Act for a
        // result, and the captured request is reused so the activity gets the same extras.
        BlendMeApplication.bitmapCache.put("BlendFinal", image());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        editor.findViewById(R.id.llfilter).performClick();
        drain();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        Filters_Act act = Robolectric.buildActivity(Filters_Act.class, request).setup().get();
        drain();
        // No filter has been picked yet; this flag decides whether back asks first and whether the
        // tick returns OK.
        assertFalse(act.hasChanges);
        // Each thumbnail must have a bitmap background once the queued work has drained.
        for (int id : act.filterConfig.thumbIds) {
            assertTrue(act.findViewById(id).getBackground() instanceof BitmapDrawable);
        }

        // The test pins thumbnail 3's effect only by the channel equalities checked on each half
        // of the test image.
        act.thumbViews[3].performClick();
        drain();
        // The preview must show the very bitmap object held in filteredBitmap, not a copy.
        Bitmap shown = act.previewView.effectedDest;
        assertNotNull(act.filteredBitmap);
        assertSame(act.filteredBitmap, shown);
        int p = shown.getPixel(10, 45), q = shown.getPixel(100, 45);
        assertEquals(Color.red(p), Color.blue(p));
        assertEquals(Color.red(q), Color.green(q));
        // The preview reports opacity 191 once a filtered image is shown.
        assertEquals(191, act.previewView.getOpacity());
        assertTrue(act.hasChanges);

        // The tick puts the same filtered object back into the cache under "BlendFinal" and
        // finishes with RESULT_OK.
        act.findViewById(R.id.iv_right).performClick();
        drain();
        assertSame(act.filteredBitmap, BlendMeApplication.bitmapCache.get("BlendFinal"));
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertTrue(act.isFinishing());
        // Delivering the result back to the editor must make its frame display that same bitmap
        // object.
        shadowOf(editor).receiveResult(request, shadowOf(act).getResultCode(), shadowOf(act).getResultIntent());
        assertSame(act.filteredBitmap, ((BitmapDrawable) editor.frameImage.getDrawable()).getBitmap());
    }

    @Test
    public void tickWithNoFilterKeepsTheImage() throws Exception {
        Bitmap original = image();
        // Without a chosen filter, the tick finishes with RESULT_CANCELED and leaves the cached
        // original untouched.
        Filters_Act act = start(original);
        act.findViewById(R.id.iv_right).performClick();
        drain();
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
        assertSame(original, BlendMeApplication.bitmapCache.get("BlendFinal"));
    }

    @Test
    public void pinchWithNoImageLoadedDoesNotCrash() throws Exception {
        // With the cache entry removed and no drain, the preview has no image when the gesture
        // arrives.
        BlendMeApplication.bitmapCache.remove("BlendFinal");
        Filters_Act act = Robolectric.buildActivity(Filters_Act.class).setup().get();
        // Two pointers with ids 0 and 1 at x=10 and x=200 form a pinch; the second event carries
        // pointer index 1 shifted into the action bits.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 10;
        at[1].x = 200;
        act.previewView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        act.previewView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // A still-null effectedDest shows the pinch was handled without building an image.
        assertNull(act.previewView.effectedDest);
    }

    @Test
    public void backLeavesAtOnceWithoutChangeAndAsksAfterOne() throws Exception {
        // With nothing changed, back finishes at once and shows no dialog.
        Filters_Act act = start(image());
        act.findViewById(R.id.back).performClick();
        assertTrue(act.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        act = start(image());
        // After a filter is applied, back opens a confirmation instead of finishing.
        act.thumbViews[5].performClick();
        drain();
        act.findViewById(R.id.back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(act.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button click reaches its listener through a posted message, so the looper must be
        // idled before checking that the activity finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
    }
}
