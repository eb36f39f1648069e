/*
 * Robolectric tests for EditorActivity, which decorates the finished composite. setUp registers a
 * stub MediaStore provider and caches a 300x300 half-red, half-blue composite under BlendFinal. It
 * also sets the app-wide save size and screen width before building the activity, which reads them
 * as it starts. Touches go to canvasLayout in its own coordinates, and render draws the canvas
 * into a bitmap the way a save does. Text stickers place their content and button rectangles while
 * drawing, so tests render before reading contentRect or the buttons.
 */
package com.TorveNo.BackgroundRemover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.editor.sticker.TextStickerView;
import app.shared.core.editor.tools.common.background.ColorAdapter;
import app.shared.core.editor.tools.common.background.GradientAdapter;
import app.shared.core.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stubs.media.MediaStoreProvider;
import text.editor.fragment.TextEditorFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * The composite and the save size are 300x300 while screenWidth is 250, so each view's size
     * shows which value sized it.
     */
    private static final int W = 300, H = 300;
    private Bitmap composite;
    private EditorActivity activity;

    @Before
    public void setUp() {
        // The save's inserts and the test's later query both go to this stub under the MediaStore
        // authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Left half red, right half blue
        composite = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        composite.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(composite).drawRect(0, 0, W / 2f, H, red);
        BlendMeApplication.bitmapCache.put("BlendFinal", composite);
        BlendMeApplication.instance.saveLayoutWidth = W;
        BlendMeApplication.instance.saveLayoutHeight = H;
        BlendMeApplication.instance.screenWidth = 250;
        activity = Robolectric.buildActivity(EditorActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // idleFor runs tasks due within 100 ms as well as those already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both 0, and the coordinates are in canvasLayout's own
        // space.
        activity.canvasLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void drag(float x, float y, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    // Draws the canvas as the save does; text stickers place their boxes and buttons while drawing
    private Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        activity.canvasLayout.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void assertColor(int expected, int actual) {
        // Each channel may be off by 24 to allow for filtering and scaling; alpha is not compared.
        assertEquals(Color.red(expected), Color.red(actual), 24);
        assertEquals(Color.green(expected), Color.green(actual), 24);
        assertEquals(Color.blue(expected), Color.blue(actual), 24);
    }

    private TextEditorFragment textEditor() {
        return (TextEditorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_texteditorfragment);
    }

    private TextStickerView addText(String text, int swatch, int font) {
        // A negative swatch or font index skips that choice and keeps the default. Confirming
        // removes the editor fragment, and the new sticker is the last child of canvasLayout.
        click(R.id.lltext);
        TextEditorFragment editor = textEditor();
        editor.textInput.setText(text);
        if (swatch >= 0) {
            ((TextEditorFragment.ColorAdapter.ColorViewHolder) editor.colorList.findViewHolderForAdapterPosition(swatch)).swatch.performClick();
        }
        if (font >= 0) {
            editor.fontTabIcon.performClick();
            ((TextEditorFragment.FontAdapter.FontViewHolder) editor.fontList.findViewHolderForAdapterPosition(font)).label.performClick();
        }
        click(R.id.ivAddTextSticker);
        assertNull(textEditor());
        return (TextStickerView) activity.canvasLayout.getChildAt(activity.canvasLayout.getChildCount() - 1);
    }

    @Test
    public void cachedCompositeShowsAtSavedSize() {
        // The cached composite is shown as the same object. The canvas takes the 300x300 save
        // size, while the colour layer takes the 250 screen width.
        assertSame(composite, ((BitmapDrawable) activity.frameImage.getDrawable()).getBitmap());
        assertEquals(W, activity.canvasLayout.getWidth());
        assertEquals(H, activity.canvasLayout.getHeight());
        assertEquals(250, activity.bgColorLayer.getLayoutParams().width);
        assertColor(Color.RED, render().getPixel(10, 10));
    }

    @Test
    public void colourGradientPickerAndAlphaChangeBackgroundLayer() {
        click(R.id.llcoloroverlay);
        assertEquals(View.VISIBLE, activity.colorPanel.getVisibility());
        int color = BlendMeApplication.instance.getColors().get(4);
        ((ColorAdapter.ColorViewHolder) activity.colorList.findViewHolderForAdapterPosition(4)).swatch.performClick();
        ColorDrawable solid = (ColorDrawable) activity.bgColorView.getBackground();
        assertEquals(color & 0xFFFFFF, solid.getColor() & 0xFFFFFF);
        assertEquals(80, solid.getAlpha(), 1);
        assertEquals(View.VISIBLE, activity.bgColorView.getVisibility());
        activity.bgAlphaSeek.setProgress(200);
        assertEquals(200, activity.bgColorView.getBackground().getAlpha());

        ((GradientAdapter.GradientViewHolder) activity.gradientList.findViewHolderForAdapterPosition(2)).swatch.performClick();
        GradientDrawable gradient = (GradientDrawable) activity.bgColorView.getBackground();
        assertArrayEquals(BlendMeApplication.instance.getGradients().get(2), gradient.getColors());
        assertEquals(80, gradient.getAlpha());
        assertEquals(-1, activity.colorAdapter.selectedPosition);

        // Item 1 opens the picker; its OK applies the picked colour
        ((ColorAdapter.ColorViewHolder) activity.colorList.findViewHolderForAdapterPosition(1)).swatch.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The picked colour replaces the gradient with a solid drawable and clears the gradient
        // selection.
        assertTrue(activity.bgColorView.getBackground() instanceof ColorDrawable);
        assertEquals(-1, activity.gradientAdapter.selectedPosition);

        // Item 0 clears it
        ((ColorAdapter.ColorViewHolder) activity.colorList.findViewHolderForAdapterPosition(0)).swatch.performClick();
        // Clearing removes the background drawable and hides the view.
        assertNull(activity.bgColorView.getBackground());
        assertEquals(View.INVISIBLE, activity.bgColorView.getVisibility());
    }

    @Test
    public void stickerFromGridLandsOnCanvasAndHandlesWork() throws Exception {
        // Stickers appear some time after the click, so each click is followed by up to 100 polls
        // of 20 ms until the list grows.
        click(R.id.llsticker);
        for (int position : new int[]{2, 7}) {
            int before = activity.stickerViews.size();
            ((EditorActivity.StickerAdapter.StickerViewHolder) activity.stickerList.findViewHolderForAdapterPosition(position)).stickerImage.performClick();
            for (int i = 0; i < 100 && activity.stickerViews.size() == before; i++) {
                Thread.sleep(20);
                idle();
            }
        }
        assertEquals(2, activity.stickerViews.size());
        StickerView first = (StickerView) activity.stickerViews.get(0);
        StickerView second = (StickerView) activity.stickerViews.get(1);
        assertSame(activity.canvasLayout, first.getParent());
        // The newest sticker becomes current.
        assertSame(second, activity.currentStickerView);

        // Both sit in the middle, half as wide as the canvas is high; drag the top one aside
        float side = Math.min(W, H) / 2f, left = (W - side) / 2f, top = (H - side) / 2f;
        // With W = H = 300 both stickers span 75..225. Dragging the top one 80 right moves it to
        // 155..305, so the tap at x = 95 only hits the first, which becomes current.
        drag(W / 2f, H / 2f, 80, 0);
        assertSame(second, activity.currentStickerView);
        tap(left + 20, H / 2f);
        assertSame(first, activity.currentStickerView);

        // (75, 75) is the first sticker's top-left corner, and a tap there removes only that
        // sticker.
        tap(left, top);
        assertEquals(1, activity.stickerViews.size());
        assertNull(first.getParent());
        assertSame(activity.canvasLayout, second.getParent());
    }

    @Test
    public void textEditorAddsStickerAndEditsTheOneTouched() {
        TextStickerView one = addText("One", 3, 1);
        assertEquals("One", one.getText());
        // Swatch 3 gives #007CF9 and font 1 gives a typeface; skipping both leaves white text.
        assertEquals(Color.parseColor("#007CF9"), one.getTextColor());
        assertNotNull(one.getTypeFace());
        TextStickerView two = addText("Two", -1, -1);
        assertEquals(Color.WHITE, two.getTextColor());

        // Move the newer sticker off the first, select the first, then tap its edit button
        render();
        drag(two.contentRect.centerX(), two.contentRect.centerY(), 200, 0);
        render();
        tap(one.contentRect.centerX(), one.contentRect.centerY());
        render();
        tap(one.editButton.centerX(), one.editButton.centerY());
        TextEditorFragment editor = textEditor();
        // The editor reopens with the touched sticker's text, and confirming changes only that
        // sticker.
        assertEquals("One", editor.textInput.getText().toString());
        editor.textInput.setText("Uno");
        click(R.id.ivAddTextSticker);
        assertEquals("Uno", one.getText());
        assertEquals("Two", two.getText());
    }

    @Test
    public void deleteButtonRemovesTheStickerTappedNotTheActiveOne() {
        TextStickerView one = addText("One", -1, -1);
        TextStickerView two = addText("Two", -1, -1);
        render();
        drag(two.contentRect.centerX(), two.contentRect.centerY(), 200, 0);
        render();
        // Dragging made two the active view, yet the tap on one's delete button removes one, the
        // sticker that owns the button.
        assertSame(two, EditorActivity.activeView);
        tap(one.deleteButton.centerX(), one.deleteButton.centerY());
        assertNull(one.getParent());
        assertSame(activity.canvasLayout, two.getParent());
    }

    @Test
    public void flipMirrorsTheImage() {
        click(R.id.llflip);
        Bitmap shown = ((BitmapDrawable) activity.frameImage.getDrawable()).getBitmap();
        // Flip shows currentBitmap itself, mirrored: blue is now at x = 10 and red at W − 10.
        assertSame(activity.currentBitmap, shown);
        assertColor(Color.BLUE, shown.getPixel(10, 10));
        assertColor(Color.RED, shown.getPixel(W - 10, 10));
    }

    @Test
    public void saveInsertsRenderedImageAndOpensSaveActivity() throws Exception {
        click(R.id.iv_right);
        ContentResolver resolver = activity.getContentResolver();
        // The stub is queried for id, file path, pending flag and relative path. Exactly one row
        // must exist, finished with is_pending 0, under Pictures followed by the app name.
        Uri images = MediaStore.Images.Media.getContentUri("external_primary");
        String path;
        Bitmap saved;
        try (Cursor cursor = resolver.query(images, new String[]{"_id", "_data", "is_pending", "relative_path"}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            path = cursor.getString(1);
            assertEquals(0, cursor.getInt(2));
            assertEquals("Pictures/" + activity.getString(R.string.app_name), cursor.getString(3));
            try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(images, cursor.getLong(0)))) {
                saved = BitmapFactory.decodeStream(in);
            }
        }
        // The stored image has the 300x300 save size, red on the left and blue on the right, like
        // the composite.
        assertEquals(W, saved.getWidth());
        assertEquals(H, saved.getHeight());
        assertColor(Color.RED, saved.getPixel(10, 10));
        assertColor(Color.BLUE, saved.getPixel(W - 10, 10));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        // SaveActivity receives the stored file path as finalpath and shows that image.
        assertEquals(path, next.getStringExtra("finalpath"));
        SaveActivity saveActivity = Robolectric.buildActivity(SaveActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) saveActivity.findViewById(R.id.ivSavedImage)).getDrawable()).getBitmap();
        assertColor(Color.BLUE, shown.getPixel(W - 10, H - 10));
    }

    @Test
    public void saveThatCannotWriteOpensNoSaveScreen() throws Exception {
        // A plain file placed where the Pictures folder for the app name should be makes the write
        // fail. The save then starts nothing and shows a toast.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/" + activity.getString(R.string.app_name));
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        click(R.id.iv_right);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image not saved, Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWaitsForTextEditorThenClosesPanelsThenLeaves() throws Exception {
        // Reads Application's private callback list by reflection. The test can then check that
        // opening and closing the text editor leaves as many lifecycle callbacks registered as
        // before.
        Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        field.setAccessible(true);
        List<?> callbacks = (List<?>) field.get(activity.getApplication());
        int registered = callbacks.size();
        click(R.id.lltext);
        // Back while the text editor is open neither removes it nor finishes the activity; only
        // its close button removes it.
        activity.onBackPressed();
        idle();
        assertNotNull(textEditor());
        assertFalse(activity.isFinishing());
        click(R.id.llTextClose);
        assertNull(textEditor());
        assertEquals(registered, callbacks.size());

        click(R.id.llcoloroverlay);
        // With the colour panel open, back hides it, and the next back finishes the activity.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.colorPanel.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
