/*
 * Robolectric tests for CutPastePhotoActivity, which stacks cut-out layers over a background
 * inside saveLayout. launch writes a 100x60 half-red, half-blue cut-out to private storage, marks
 * the paste session active and starts the activity with that file name, then waits until
 * frameImage holds a bitmap. Tests press controls by id and idle the main looper. They then read
 * the layer list, the saveLayout children and the app-wide BlendMeApplication fields and bitmap
 * cache. Activities the screen starts are captured by the shadow and answered with receiveResult.
 */
package com.TorveNo.BackgroundRemover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import app.ui.util.color.picker.ColorPickerView;
import app.ui.util.photo.blend.paste.CutPasteSession;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutPasteTest {

    /**
     * Set by launch, which every test calls first.
     */
    private CutPastePhotoActivity activity;

    /** A cut-out in private storage: left half red, right half blue. */
    private void saveCutOut(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Columns below width / 2 are red: for a width of 100, columns 0..49 are red and 50..99
        // are blue. An odd width puts the middle column in the blue half.
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        // The file is always cutcutimage.png, so each call replaces the last one. The add-layer
        // test relies on this to give the second layer a 40x80 image.
        try (OutputStream out = new FileOutputStream(new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "cutcutimage.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void launch() throws Exception {
        saveCutOut(100, 60);
        // Set before the activity is built, so it is already true during setup.
        CutPasteSession.active = true;
        Intent intent = new Intent().putExtra("imageUri", "cutcutimage.png");
        activity = Robolectric.buildActivity(CutPastePhotoActivity.class, intent).setup().get();
        // A BitmapDrawable in frameImage is the sign that the background finished loading.
        waitFor(() -> activity.frameImage.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * This version idles before sleeping, idles once more after the loop and then asserts, so a
     * timeout fails here rather than at a later check.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not bound, so this
        // throws for such a row. The first test checks that null to show only one frame row is
        // bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Bitmap shown(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private void assertSaveArea(int width, int height) {
        // The layout params and the app-wide saveLayoutWidth and saveLayoutHeight must change
        // together.
        ViewGroup.LayoutParams params = activity.saveLayout.getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(height, params.height);
        assertEquals(width, BlendMeApplication.instance.saveLayoutWidth);
        assertEquals(height, BlendMeApplication.instance.saveLayoutHeight);
    }

    @Test
    public void cutOutBecomesOneLayerAndBundledBackgroundSetsSaveArea() throws Exception {
        launch();
        int width = activity.screenWidth;
        // With a screen width of 480, the 100x60 cut-out is shown 288 high and the save area is
        // 480x320.
        assertEquals(1, activity.layers.size());
        assertEquals(2, activity.saveLayout.getChildCount());
        assertNotNull(activity.frameRecycler.findViewHolderForAdapterPosition(0));
        assertNull(activity.frameRecycler.findViewHolderForAdapterPosition(1));
        // The cut-out (100x60) is fitted to the screen width; landscape/bg1 (480x320) too.
        assertEquals(width * 60 / 100, shown(activity.cutImage).getHeight());
        assertSaveArea(width, width * 320 / 480);

        click(R.id.llbackground);
        Bitmap landscape = shown(activity.frameImage);
        // This is item 12 of the free list. With a width of 480 the expected save area is 320x480.
        item(activity.freeRecycler, 12).findViewById(R.id.ivImage).performClick();
        // portrait/bg1 (240x360) is fitted inside the screen-width square.
        waitFor(() -> shown(activity.frameImage) != landscape);
        assertSaveArea(width * 240 / 360, width);
        click(R.id.iv_right);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Bitmap composite = BlendMeApplication.instance.getBitmap("BlendFinal");
        // Opaque pixels at both corners mean the background fills the whole composite.
        for (int[] corner : new int[][] {{0, 0}, {composite.getWidth() - 1, composite.getHeight() - 1}}) {
            assertEquals(255, Color.alpha(composite.getPixel(corner[0], corner[1])));
        }
    }

    @Test
    public void addedLayerGoesOnTopAndMovesDownAndUp() throws Exception {
        launch();
        View first = activity.layers.get(0);
        click(R.id.lladdimage);
        // The add control starts a chooser that wraps an ACTION_GET_CONTENT intent. Replying with
        // a file URI makes the screen start CutOutActivity on a non-empty copy, and the cut-out's
        // reply adds the layer.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picked = new File(activity.getCacheDir(), "picked.png");
        saveCutOut(40, 80);
        try (OutputStream out = new FileOutputStream(picked)) {
            out.write(java.nio.file.Files.readAllBytes(activity.getFileStreamPath("cutcutimage.png").toPath()));
        }
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cutOut = shadowOf(activity).getNextStartedActivity();
        assertEquals(CutOutActivity.class.getName(), cutOut.getComponent().getClassName());
        assertTrue(new File(Uri.parse(cutOut.getStringExtra("imageUri")).getPath()).length() > 0);
        shadowOf(activity).receiveResult(cutOut, Activity.RESULT_OK,
                new Intent().putExtra("imageUri", "cutcutimage.png").putExtra("isFromCutCut", true));
        shadowOf(Looper.getMainLooper()).idle();

        // The new layer is first in layers yet has the higher child index in saveLayout. The list
        // runs topmost first, while the view order runs bottom first.
        assertEquals(2, activity.layers.size());
        View second = activity.layers.get(0);
        assertSame(second, activity.selectedLayout);
        assertTrue(activity.saveLayout.indexOfChild(second) > activity.saveLayout.indexOfChild(first));
        assertTrue(activity.downViewLayout.isEnabled());

        // Moving down swaps both orders and sets selectedPosition to 1. Moving up swaps them back.
        click(R.id.ll_downView);
        assertSame(first, activity.layers.get(0));
        assertSame(second, activity.layers.get(1));
        assertTrue(activity.saveLayout.indexOfChild(second) < activity.saveLayout.indexOfChild(first));
        assertEquals(1, activity.selectedPosition);

        click(R.id.ll_upView);
        assertSame(second, activity.layers.get(0));
        assertTrue(activity.saveLayout.indexOfChild(second) > activity.saveLayout.indexOfChild(first));
    }

    @Test
    public void flipDuplicateAndDeleteActOnSelectedLayer() throws Exception {
        launch();
        Bitmap before = shown(activity.cutImage);
        int y = before.getHeight() / 2;
        assertEquals(Color.RED, before.getPixel(0, y));

        // Flip mirrors the shown bitmap: the left edge turns blue and the right edge red.
        click(R.id.ll_flip);
        assertEquals(Color.BLUE, shown(activity.cutImage).getPixel(0, y));
        assertEquals(Color.RED, shown(activity.cutImage).getPixel(before.getWidth() - 1, y));

        // Duplicate adds one layer and one saveLayout child, and the copy becomes selectedLayout.
        click(R.id.ll_duplicate);
        assertEquals(2, activity.layers.size());
        assertEquals(3, activity.saveLayout.getChildCount());
        // The copy starts from the unflipped source image.
        assertEquals(Color.RED, shown(activity.cutImage).getPixel(0, y));

        View copy = activity.selectedLayout;
        // Delete asks first. Only the positive button removes the view and the layer, and
        // selection then falls back to the layer that is left.
        click(R.id.ll_delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.layers.size());
        assertEquals(-1, activity.saveLayout.indexOfChild(copy));
        assertSame(activity.layers.get(0), activity.selectedLayout);
    }

    @Test
    public void colourPickerColourAndGradientSetTheBackground() throws Exception {
        launch();
        int width = activity.screenWidth;
        // Adapter item 3 matches getNormalColors index 3. A solid colour makes the save area a
        // square whose side is the screen width.
        click(R.id.llColor);
        item(activity.normalRecycler, 3).performClick();
        int colour = BlendMeApplication.instance.getNormalColors().get(3);
        assertEquals(colour, ((ColorDrawable) activity.frameImage.getBackground()).getColor());
        assertSaveArea(width, width);

        click(R.id.txt_gradient_color_btn);
        // Picking a gradient clears the solid-colour selection. Later, the wheel's colour clears
        // the gradient selection.
        item(activity.gradientRecycler, 1).performClick();
        assertTrue(activity.frameImage.getBackground() instanceof GradientDrawable);
        assertEquals(-1, activity.normalColorAdapter.selectedPosition);

        // Item 0 opens the wheel: touching its right edge picks pure red.
        item(activity.normalRecycler, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // Gives the picker a known 300x300 size, so (298, 150) is the middle of its right edge.
        picker.layout(0, 0, 300, 300);
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 298, 150, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, ((ColorDrawable) activity.frameImage.getBackground()).getColor());
        assertEquals(-1, activity.gradientColorAdapter.selectedPosition);
    }

    /**
     * Searches depth-first in pre-order, the root included, and returns the first match or null.
     * On the crop screen this is the first Button in that order.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void nextCachesCompositeOfSaveAreaAndOpensEditor() throws Exception {
        launch();
        // Emptying the cache first proves that the BlendFinal bitmap read later was put there by
        // this click.
        BlendMeApplication.bitmapCache.evictAll();
        click(R.id.iv_right);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        Bitmap composite = BlendMeApplication.instance.getBitmap("BlendFinal");
        assertEquals(activity.saveLayout.getLayoutParams().width, composite.getWidth());
        assertEquals(activity.saveLayout.getLayoutParams().height, composite.getHeight());
    }

    @Test
    public void cropResultReplacesSelectedLayer() throws Exception {
        launch();
        RelativeLayout layer = activity.selectedLayout;
        // side is the mask image's height. After the crop screen's first button returns its
        // result, the same layer holds a square of that side, and imageSizes records it.
        int side = shown(activity.maskImage).getHeight();
        click(R.id.ll_crop);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), started.getComponent().getClassName());

        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, started).setup().get();
        find(crop.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitFor(() -> shown(activity.cutImage).getWidth() == side);

        assertSame(layer, activity.selectedLayout);
        assertEquals(1, activity.layers.size());
        assertEquals(side, shown(activity.cutImage).getHeight());
        assertEquals(side, CutPastePhotoActivity.imageSizes.get(0).width);
    }

    @Test
    public void backClosesOpenPanelElseAsksBeforeExit() throws Exception {
        launch();
        // The first back only hides the open blend options and shows no dialog. The second asks,
        // and the positive answer finishes the activity.
        assertEquals(View.VISIBLE, activity.blendOptionLayout.getVisibility());
        click(R.id.back);
        assertEquals(View.INVISIBLE, activity.blendOptionLayout.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        click(R.id.back);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
