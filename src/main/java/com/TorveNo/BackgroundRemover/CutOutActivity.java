/*
 * Lets the user cut a subject out of a picture by erasing, painting the source back, and
 * flood-filling similar colours, with undo, redo, automatic subject detection and saving. onCreate
 * loads the picture either from a private file or through Glide. LoadImageTask then builds
 * patternBitmap (the picture fitted to the screen), workingBitmap (the base the edits apply to)
 * and maskBitmap (what the image view shows, drawn through maskCanvas). CanvasTouchListener draws
 * each stroke live on maskCanvas and hands it to commitPendingStroke on finger up; that appends it
 * to four parallel lists, which redrawCanvas replays over workingBitmap and which undo and redo
 * move to and from matching redo lists. Fills are posted to a Handler and run through floodFill,
 * while detectSubject runs in the background and swaps in its cut-out as workingBitmap; saving
 * copies maskBitmap to the static originalBitmap, writes it as PNG and returns the file name to
 * the caller.
 */
package com.TorveNo.BackgroundRemover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.ui.util.CutOutBitmapTask;
import app.ui.util.common.view.widget.LoadingDialog;
import app.ui.util.common.view.widget.transform.FitWidthTransformation;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.hmf.tasks.CallableRunnable;
import com.huawei.hmf.tasks.FailureCallback;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.SuccessCallback;
import com.huawei.hmf.tasks.TaskApiImpl;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;
import com.huawei.hmf.tasks.TaskImpl;
import com.huawei.hmf.tasks.Tasks;
import sdk.kit.core.common.internal.parcel.DetectRequest;
import sdk.kit.core.vision.detect.DetectKey;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executor;

public class CutOutActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this instance until onDestroy recycles it; SaveImageTask compresses
     * this bitmap, not maskBitmap.
     */
    public static Bitmap originalBitmap; // Copy of the edited image, made before saving
    /**
     * Replaced by the detection result once detectSubject succeeds; commitPendingStroke bakes the
     * oldest history entry into it, and every redrawCanvas starts from it.
     */
    public Bitmap workingBitmap; // Base image that older strokes are merged into
    /**
     * Same size as workingBitmap and maskBitmap, so its pixels line up with theirs; restore
     * strokes use it as a shader, FloodFillRunnable reads it to revert a fill, and
     * undo-to-original shows it.
     */
    public Bitmap patternBitmap; // Fitted source image, painted back in restore mode
    public Bitmap sourceBitmap;  // The original full source image

    public boolean isFromEdit = false;   // Indicates whether the activity was opened from edit screen
    public Path currentPath;   // The current path being drawn
    public Bitmap maskBitmap;    // Bitmap shown in the image view
    /**
     * floodFill appends each cleared pixel here; commitPendingStroke moves the vector into
     * pointLists and starts a new one, so for path strokes the stored vector is normally empty.
     */
    public Vector<Point> currentPoints; // Pixels cleared by the current flood fill

    public int currentStrokeWidth; // Brush width applied to the current stroke
    /**
     * 0 means idle, 1 a one-finger gesture started by ACTION_DOWN, 5 a multi-finger gesture handed
     * to the image view; undo, redo and share act only while it is 0, and moves are drawn only
     * while it is 1.
     */
    public int touchState = 0; // Tracks the current touch state
    public Canvas maskCanvas;    // Canvas bound to maskBitmap

    /**
     * Set once detection produces a cut-out. It keeps undo enabled after the last history entry is
     * undone, so undo can still switch to the uncut image, and it stops onActivityResult from
     * detecting again.
     */
    public Boolean autoCutApplied = Boolean.FALSE;
    public Boolean canUndoToOriginal = Boolean.FALSE; // Whether undo can go back to the original image
    public Boolean canRedoToWorking = Boolean.FALSE; // Whether redo can bring back the working image

    /**
     * Cleared by floodFill when the seed pixel is transparent, which tells FloodFillRunnable not
     * to commit anything, and by undo, redo and tool changes so that a later tolerance change does
     * not refill.
     */
    public boolean fillRequested; // True when the last tap started a fill
    /**
     * Read by FloodFillRunnable: when true, the last fill entry is reverted from patternBitmap
     * before the new fill runs.
     */
    public boolean pendingFill; // True when the last fill is replaced by a new one
    public Point screenSize; // Holds device width/height
    /**
     * Once maxMoveCount moves are sampled, a second finger no longer cancels the stroke or pans
     * the image.
     */
    public boolean moveLimitReached; // True when the maximum number of move samples is reached
    public int moveCount; // Number of move events recorded for current stroke
    /**
     * Stays false unless some move lands strictly inside the bitmap; only then is the stroke
     * committed on finger up.
     */
    public boolean drawStarted; // True once the current stroke touched the image
    /**
     * 1 is erase, 2 restore and 4 target-area fill; redrawCanvas adds the red overlay only in 2.
     */
    public int mode = 1;   // Current touch mode

    /**
     * In screen pixels; touch handling divides it by the zoom to get the stroke width in bitmap
     * pixels, and WidthSeekBarListener sets it to progress + 20.
     */
    public float brushWidth = 60.0F; // Currently selected brush width
    public boolean isFromCutCut = false; // True when the image is an already cut image

    public String savedFileName; // Name of the most recently saved file

    /**
     * These redo lists mirror the four history lists below; UndoClickListener pushes onto them and
     * RedoClickListener pops from their ends together, so they keep equal lengths.
     */
    public ArrayList<Path> redoPaths = new ArrayList<>(); // Stacks used for redo operations
    public Vector<Integer> redoWidths = new Vector<>();
    public Vector<Integer> redoModes = new Vector<>();
    /**
     * Entry i of paths, strokeWidths, strokeModes and pointLists together describe one edit,
     * oldest first; every add and remove touches all four at the same index, since redrawCanvas
     * and commitPendingStroke read them by shared index.
     */
    public ArrayList<Path> paths = new ArrayList<>(); // Active editing operations
    public ArrayList<Vector<Point>> redoPoints = new ArrayList<>();
    public ArrayList<Vector<Point>> pointLists = new ArrayList<>();
    public Vector<Integer> strokeWidths = new Vector<>();
    /**
     * Stored codes: 1 erase path, 2 restore path, 6 filled pixel list, 7 path that keeps only its
     * inside.
     */
    public Vector<Integer> strokeModes = new Vector<>();

    /**
     * Subtracted from the touch Y before a stroke point is mapped into the bitmap, so painting
     * happens that many screen pixels above the finger; set to 200 when the image loads, then by
     * offsetSeekBar.
     */
    public int offsetValue = 250; // Y-axis offset applied to the brush cursor
    public int displayWidth; // Screen dimensions
    public int displayHeight;
    public int metricsWidth;
    public int minStrokesForCommit = 10;  // History size at which the oldest stroke is merged into workingBitmap

    public ProgressBar progressBar; // Spinner shown during processing
    public TouchImageView imageView; // The canvas that displays editable stroke/mask data
    public LinearLayout widthContainer; // Panel containing the brush-width slider
    public LinearLayout thresholdContainer; // Container for tolerance controls
    public BrushView brushView; // Custom view that renders the brush cursor overlay
    public sdk.kit.core.vision.detect.DetectTaskCache detector;

    public ImageView shareButton; // Save/share action button
    public ImageView undoButton; // Undo action button
    public ImageView redoButton; // Redo action button
    public ImageView backButton; // Back navigation button

    public LinearLayout eraseButton; // Toolbar button for erase mode
    public LinearLayout restoreButton; // Toolbar button for restore mode
    public LinearLayout targetAreaButton; // Toolbar button for target area mode
    public ImageView eraseIcon; // Icon for erase mode
    public ImageView targetAreaIcon; // Icon for target area mode
    public ImageView restoreIcon; // Icon for restore mode

    public AppCompatSeekBar offsetSeekBar; // SeekBar controlling the vertical brush offset
    public AppCompatSeekBar widthSeekBar;  // SeekBar controlling the brush width
    public AppCompatSeekBar thresholdSeekBar = null; // SeekBar controlling the similarity tolerance

    public Text_View txtErase;
    public Text_View txtRestore;
    public Text_View txtAutoErase;

    /**
     * Each of the red, green and blue differences must fall within it; the slider sets it on
     * release, and every target-area tap resets it to 25.
     */
    public int tolerance = 50; // Similarity tolerance for flood-fill (0-50)
    /**
     * Computed in onCreate from the display density; fill taps use it in place of offsetValue, so
     * the fill seed does not follow the brush offset.
     */
    public float toolbarOffset;    // Vertical offset applied to target-area taps
    public int seedX; // Flood-fill seed X coordinate
    public int seedY; // Flood-fill seed Y coordinate
    public int maxMoveCount = 20;  // Maximum number of sampled move events per stroke

    // Merges the oldest stroke into workingBitmap once the history is full, then stores the current stroke
    public static void commitPendingStroke(CutOutActivity activity) {
        // Example: with minStrokesForCommit 10 and ten stored entries, the eleventh commit first
        // draws entry 0 into workingBitmap and removes it, so the history holds ten again and undo
        // can never go back past a baked entry.
        if (activity.paths.size() >= activity.minStrokesForCommit) {
            // The loop runs only for index 0, the oldest entry, drawing it with the same paint
            // settings redrawCanvas uses, so baking it leaves the screen unchanged.
            for (int i = 0; i < 1; i++) {
                int strokeWidth = activity.strokeWidths.get(i);
                int strokeMode = activity.strokeModes.get(i);
                Paint paint = new Paint();
                if (activity.workingBitmap != null) {
                    // Erase: colour 0 with the SRC transfer mode writes transparent pixels along
                    // the path instead of blending over them.
                    if (strokeMode == 1) {
                        Canvas canvas = new Canvas(activity.workingBitmap);
                        paint.setColor(0);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setAntiAlias(true);
                        paint.setStrokeJoin(Paint.Join.ROUND);
                        paint.setStrokeCap(Paint.Cap.ROUND);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        paint.setStrokeWidth((int) activity.strokeWidths.get(i));
                        canvas.drawPath(activity.paths.get(i), paint);
                    } else if (strokeMode == 2) {
                        Canvas canvas2 = new Canvas(activity.workingBitmap);
                        paint.setStrokeWidth(strokeWidth);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setAntiAlias(true);
                        paint.setStrokeJoin(Paint.Join.ROUND);
                        paint.setStrokeCap(Paint.Cap.ROUND);
                        BitmapShader bitmapShader = new BitmapShader(activity.patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        paint.setColor(-1);
                        paint.setShader(bitmapShader);
                        canvas2.drawPath(activity.paths.get(i), paint);
                    } else if (strokeMode == 6) {
                        Vector<Point> vector = activity.pointLists.get(i);
                        for (int index = 0; index < vector.size(); index++) {
                            Point point = vector.get(index);
                            activity.workingBitmap.setPixel(point.x, point.y, 0);
                        }
                    }
                }
            }
            // Removing from all four lists keeps them aligned after the bake.
            activity.pointLists.remove(0);
            activity.paths.remove(0);
            activity.strokeModes.remove(0);
            activity.strokeWidths.remove(0);
        }
        // After a bake at least nine entries remain, so this runs only when the history is empty,
        // for instance on the first edit after loading or after undoing everything; the entry
        // added below gives undo something to remove.
        if (activity.paths.size() == 0) {
            activity.undoButton.setEnabled(true);
            activity.redoButton.setEnabled(false);
        }
        // A commit that carries filled points is a fill, whatever tool is chosen by now. Any
        // other commit is stored under the current touch mode.
        int currentMode = activity.currentPoints.isEmpty() ? activity.mode : 4;
        if (currentMode == 1) {
            activity.strokeModes.add(1);
        } else if (currentMode == 2) {
            activity.strokeModes.add(2);
        } else if (currentMode == 4) {
            activity.strokeModes.add(6);
        }
        // Width, path and point list are appended at the same index as the mode, and fresh
        // currentPath and currentPoints are made so the stored objects are not reused by the next
        // stroke.
        activity.strokeWidths.add(Integer.valueOf(activity.currentStrokeWidth));
        activity.paths.add(activity.currentPath);
        activity.currentPath = new Path();
        activity.pointLists.add(activity.currentPoints);
        activity.currentPoints = new Vector<>();
    }

    /**
     * Scanline flood fill from startPoint: each connected pixel whose colour isColorSimilar to
     * targetColor is set to replacementColor and recorded in currentPoints for undo and redo.
     * FloodFillRunnable passes 0 as the replacement and isColorSimilar rejects 0, so cleared
     * pixels never match again; that ends each scan and stops points queued twice from being
     * filled twice.
     */
    public static void floodFill(CutOutActivity activity, Bitmap image, Point startPoint, int targetColor, int replacementColor) {
        // A transparent seed has nothing to fill; clearing fillRequested tells FloodFillRunnable
        // to commit nothing.
        if (targetColor == 0) {
            activity.fillRequested = false;
            return;
        }
        // Queue of seed points; each popped seed fills its whole similar run on its row and queues
        // the similar pixels directly above and below that run.
        LinkedList<Point> queue = new LinkedList<>();
        queue.add(startPoint);
        while (queue.size() > 0) {
            Point point = queue.poll();
            if (point != null) {
                int pixelColor = image.getPixel(point.x, point.y);
                // A point queued earlier may already have been cleared by another run, and this
                // check skips it.
                if (activity.isColorSimilar(pixelColor, targetColor)) {
                    // The right scan starts one past the seed, since the left scan covers the seed
                    // itself.
                    Point rightPoint = new Point(point.x + 1, point.y);
                    while (true) {
                        // Leftward scan: clears pixels and moves left until a dissimilar pixel is
                        // reached or column 0 is done, then runs the rightward scan once, up to
                        // the last column.
                        if (point.x < 0 || !activity.isColorSimilar(image.getPixel(point.x, point.y), targetColor)) {
                            while (true) {
                                // Stops at the right edge or the first dissimilar pixel. Example
                                // with a similar run from x 40 to 60 seeded at 50: the left scan
                                // clears 50 down to 40, then this scan clears 51 to 60.
                                if (rightPoint.x >= image.getWidth() || !activity.isColorSimilar(image.getPixel(rightPoint.x, rightPoint.y), targetColor)) {
                                    break;
                                }
                                try {
                                    image.setPixel(rightPoint.x, rightPoint.y, replacementColor);
                                    activity.currentPoints.add(new Point(rightPoint.x, rightPoint.y));
                                    // Only the rows directly above and below are checked, with
                                    // bounds tests so that row 0 and the last row look no further.
                                    if (rightPoint.y > 0 && activity.isColorSimilar(image.getPixel(rightPoint.x, rightPoint.y - 1), targetColor)) {
                                        queue.add(new Point(rightPoint.x, rightPoint.y - 1));
                                    }
                                    if (rightPoint.y < image.getHeight() - 1 && activity.isColorSimilar(image.getPixel(rightPoint.x, rightPoint.y + 1), targetColor)) {
                                        queue.add(new Point(rightPoint.x, rightPoint.y + 1));
                                    }
                                    rightPoint.x++;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                        try {
                            image.setPixel(point.x, point.y, replacementColor);
                            activity.currentPoints.add(new Point(point.x, point.y));
                            if (point.y > 0 && activity.isColorSimilar(image.getPixel(point.x, point.y - 1), targetColor)) {
                                queue.add(new Point(point.x, point.y - 1));
                            }
                            if (point.y < image.getHeight() - 1 && activity.isColorSimilar(image.getPixel(point.x, point.y + 1), targetColor)) {
                                queue.add(new Point(point.x, point.y + 1));
                            }
                            point.x--;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes a mutable copy of what is shown into the static field that SaveImageTask writes; the
     * earlier reference is dropped first but not recycled.
     */
    public final void backupOriginal() {
        if (maskBitmap != null) {
            originalBitmap = null;
            originalBitmap = maskBitmap.copy(maskBitmap.getConfig(), true);
        }
    }

    /**
     * Enters restore mode. The first time from another mode it composites into maskBitmap:
     * patternBitmap underneath, a translucent red wash over it, then a copy of the current image
     * on top, so erased areas show the source tinted red and kept areas look unchanged. The copy
     * is needed because maskCanvas draws onto maskBitmap itself. Since the overlay is baked into
     * maskBitmap, leaving the mode or saving rebuilds the image with redrawCanvas.
     */
    public void showRestoreMode() {
        if (maskBitmap != null && mode != 2 && patternBitmap != null) {
            Bitmap copy = maskBitmap.copy(maskBitmap.getConfig(), false);

            maskCanvas.drawBitmap(patternBitmap, 0.0F, 0.0F, null);
            maskCanvas.drawColor(Color.argb(91, 253, 2, 2));
            maskCanvas.drawBitmap(copy, 0.0F, 0.0F, null);
        }
        widthContainer.setVisibility(View.VISIBLE);
        thresholdContainer.setVisibility(View.INVISIBLE);
        mode = 2;
        updateToolHighlight(restoreButton);
        brushView.setMode(1);
        brushView.invalidate();
    }

    /**
     * Enters erase mode. Coming from restore, mode is set to 1 before redrawing, so redrawCanvas
     * does not add the red overlay back; with no history the image is simply reset to
     * workingBitmap.
     */
    public void switchToEraseMode() {
        widthContainer.setVisibility(View.VISIBLE);
        thresholdContainer.setVisibility(View.INVISIBLE);
        if (mode == 2) {
            mode = 1;
            if (paths.size() > 0) {
                redrawCanvas(false);
            } else {
                maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                maskCanvas.drawBitmap(workingBitmap, 0.0F, 0.0F, null);
            }
        }
        mode = 1;
        updateToolHighlight(eraseButton);
        brushView.setMode(1);
        brushView.invalidate();
    }

    /**
     * Called when a new stroke starts or a fill is committed, since the redo entries no longer
     * follow from the new history.
     */
    public void clearRedoStacks() {
        redoButton.setEnabled(false);
        redoPoints.clear();
        redoPaths.clear();
        redoWidths.clear();
        redoModes.clear();
    }

    /**
     * Scales sourceBitmap to fit the screen: a wider-than-tall image takes the display width, any
     * other the display height, and the other side keeps the aspect ratio. Example: 4000x3000 on a
     * 1080-wide display gives 1080x810 with scale 0.27. If the fit would enlarge, as with 800x600
     * on that display, sourceBitmap itself is returned rather than a new bitmap.
     */
    public Bitmap createFittedBitmap() {
        float sourceWidth = sourceBitmap.getWidth();
        float sourceHeight = sourceBitmap.getHeight();
        float targetWidth;
        float targetHeight;
        if (sourceWidth > sourceHeight) {
            targetWidth = displayWidth;
            targetHeight = (targetWidth * sourceHeight) / sourceWidth;
        } else {
            targetHeight = displayHeight;
            targetWidth = (targetHeight * sourceWidth) / sourceHeight;
        }
        if (targetWidth > sourceWidth || targetHeight > sourceHeight) {
            return sourceBitmap;
        }

        Bitmap result = Bitmap.createBitmap((int) targetWidth, (int) targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float scale = targetWidth / sourceWidth;
        Matrix matrix = new Matrix();
        // Zero up to float rounding in both branches, since targetHeight and sourceHeight * scale
        // come from the same ratio; the result size itself is truncated by the (int) casts.
        float offsetY = (targetHeight - sourceHeight * scale) / 2.0F;
        matrix.postTranslate(0.0F, offsetY);
        // preScale after postTranslate still scales first and translates second when the matrix
        // maps points.
        matrix.preScale(scale, scale);
        Paint paint = new Paint();
        // Bilinear filtering smooths the downscaled pixels.
        paint.setFilterBitmap(true);
        canvas.drawBitmap(sourceBitmap, matrix, paint);
        return result;
    }

    /**
     * Replaces the shown image with bitmap without touching the stroke history; boo becomes
     * canUndoToOriginal and the undo button state. Detection and redo-to-cut-out pass true,
     * undo-to-original passes false.
     */
    public final void applyBitmap(Bitmap bitmap, boolean boo) {
        maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        maskCanvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        imageView.setImageBitmap(maskBitmap);
        canUndoToOriginal = boo;
        undoButton.setEnabled(boo);
    }

    /**
     * The cursor position is kept in raw screen coordinates with the offset beside it; the radius
     * is half the brush width, so the default 60 gives 30.
     */
    public void updateBrushPosition(float x, float y) {
        BrushView brushView = this.brushView;
        brushView.offset = (float) this.offsetValue;
        brushView.fingerX = x;
        brushView.fingerY = y;
        brushView.radius = this.brushWidth / 2.0F;
        brushView.invalidate();
    }

    // Rebuilds the shown image from workingBitmap and the stroke history
    public void redrawCanvas(boolean skipOverlay) {
        // Clearing first matters because maskCanvas draws onto maskBitmap itself; entries are then
        // replayed oldest first, so later erases and restores override earlier ones.
        maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        maskCanvas.drawBitmap(workingBitmap, 0.0F, 0.0F, null);
        for (int i = 0; i < paths.size(); i++) {
            int strokeWidth = strokeWidths.get(i);
            int strokeMode = strokeModes.get(i);
            Paint paint = new Paint();
            // Erase and restore use the same paints as live drawing in CanvasTouchListener, so a
            // replay looks like the original stroke.
            if (strokeMode == 1) {
                paint.setColor(0);
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                paint.setStrokeWidth(strokeWidth);
            } else if (strokeMode == 2) {
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                BitmapShader bitmapShader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                paint.setColor(-1);
                paint.setShader(bitmapShader);
            } else {
                if (strokeMode == 7) {
                    // Keeps only the part of the image inside the path
                    Bitmap copy = maskBitmap.copy(maskBitmap.getConfig(), true);
                    new Canvas(copy).drawBitmap(maskBitmap, 0.0F, 0.0F, null);
                    Canvas canvas = new Canvas(maskBitmap);
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    // The path is drawn filled with the default Paint, then SRC_IN draws the copy
                    // only where that fill left pixels, so everything outside the path stays
                    // clear.
                    Paint clipPaint = new Paint();
                    canvas.drawPath(paths.get(i), clipPaint);
                    clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(copy, 0.0F, 0.0F, clipPaint);
                    // Modes 7 and 6 do their own drawing, so continue skips the drawPath at the
                    // end of the loop.
                    continue;
                }
                if (strokeMode == 6) {
                    Vector<Point> vector = pointLists.get(i);
                    for (int index = 0; index < vector.size(); index++) {
                        Point point = vector.get(index);
                        maskBitmap.setPixel(point.x, point.y, 0);
                    }
                }
                continue;
            }
            maskCanvas.drawPath(paths.get(i), paint);
        }
        // skipOverlay true leaves out both the red restore overlay and the invalidate;
        // ShareClickListener uses it just before copying the image for saving.
        if (!skipOverlay) {
            if (mode == 2) {
                Bitmap copy = maskBitmap.copy(maskBitmap.getConfig(), false);
                maskCanvas.drawBitmap(patternBitmap, 0.0F, 0.0F, null);
                maskCanvas.drawColor(Color.argb(91, 253, 2, 2));
                maskCanvas.drawBitmap(copy, 0.0F, 0.0F, null);
            }
            imageView.invalidate();
        }
    }

    /**
     * Used with getImageZoom to map a screen point to a bitmap pixel as (screen - offset) / zoom;
     * example: offset x 100, zoom 2, touch at 500 gives pixel x 200.
     */
    public PointF getImageOffset() {
        return this.imageView.getTransForm();
    }

    public float getImageZoom() {
        return this.imageView.getCurrentZoom();
    }

    /**
     * Resets all three tool buttons to their plain icons and black labels, then highlights only
     * the one whose id matches view.
     */
    public final void updateToolHighlight(View view) {
        eraseIcon.setImageResource(R.drawable.erase_btn);
        txtErase.setTextColor(getResources().getColor(R.color.black));
        targetAreaIcon.setImageResource(R.drawable.target_area_btn);
        txtRestore.setTextColor(getResources().getColor(R.color.black));
        restoreIcon.setImageResource(R.drawable.restore_button);
        txtAutoErase.setTextColor(getResources().getColor(R.color.black));

        switch (view.getId()) {
            case R.id.eraseBtn:
                eraseIcon.setImageResource(R.drawable.erase_selected);
                txtErase.setTextColor(getResources().getColor(R.color.red));
                return;
            case R.id.restoreBtn:
                restoreIcon.setImageResource(R.drawable.restore_selected);
                txtRestore.setTextColor(getResources().getColor(R.color.red));
                return;
            case R.id.targetAreaBtn:
                targetAreaIcon.setImageResource(R.drawable.target_area_selected);
                txtAutoErase.setTextColor(getResources().getColor(R.color.red));
                return;
            default:
                return;
        }
    }

    /**
     * Receives the Glide result for the picture requested in onCreate.
     */
    public class GlideImageListener implements RequestListener {
        public final CutOutActivity activity;

        public GlideImageListener(CutOutActivity cutOutActivity) {
            this.activity = cutOutActivity;
        }

        @Override
        public boolean onResourceReady(Object object, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            Drawable drawable = (Drawable) object;
            // The drawable is handed to CutOutBitmapTask on the UI thread; returning false lets
            // Glide carry on with its normal handling.
            activity.runOnUiThread(new CutOutBitmapTask(this, drawable));
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
            Toast.makeText(this.activity.getApplicationContext(), "Image not found, Please try again", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Turns touches on the image view into strokes, fill taps and zoom or pan gestures. Action
     * codes follow MotionEvent: 0 ACTION_DOWN, 1 ACTION_UP, 2 ACTION_MOVE, 6 ACTION_POINTER_UP. A
     * stroke point is mapped as ((x - offset.x) / zoom, (y - offsetValue - offset.y) / zoom), so
     * it lands offsetValue screen pixels above the finger.
     */
    public class CanvasTouchListener implements View.OnTouchListener {
        public CanvasTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            Log.d("Eneter Touch", "Eneter Touch...motionEvent..00");

            // A second finger before maxMoveCount moves cancels the stroke: the half-drawn path is
            // wiped by replaying the history, then reset, and the event goes to the image view for
            // zooming or panning. State 5 keeps later moves from drawing.
            if (motionEvent.getPointerCount() != 1 && !CutOutActivity.this.moveLimitReached) {
                if (CutOutActivity.this.moveCount > 0) {
                    int mode = CutOutActivity.this.mode;
                    if (mode == 1 || mode == 2) {
                        CutOutActivity.this.redrawCanvas(false);
                        CutOutActivity.this.currentPath.reset();
                    }
                    CutOutActivity.this.moveCount = 0;
                }
                CutOutActivity.this.imageView.onTouchEvent(motionEvent);
                CutOutActivity.this.touchState = 5;
            } else {

                // The image view also sees the down event, so it can track a gesture that turns
                // multi-finger.
                if (action == 0) {
                    Log.d("Eneter Touch", "Eneter Touch...motionEvent..0");
                    Log.v("CutOutActivity", "MotionEvent.ACTION_DOWN=" + action);
                    CutOutActivity.this.drawStarted = false;
                    CutOutActivity.this.imageView.onTouchEvent(motionEvent);
                    CutOutActivity.this.touchState = 1;
                    CutOutActivity.this.moveCount = 0;
                    CutOutActivity.this.moveLimitReached = false;
                    int mode = CutOutActivity.this.mode;

                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    if (mode == 1 || mode == 2) {
                        Log.v("CutOutActivity", "DRAWING_MODE 1,2");

                        TouchImageView touchView = (TouchImageView) view;

                        CutOutActivity activity = CutOutActivity.this;
                        Bitmap mask = activity.maskBitmap;
                        float currentZoom = activity.getImageZoom();
                        float adjustedY = y - (float) activity.offsetValue;

                        // A new stroke makes the redo entries stale.
                        if (activity.redoPaths.size() > 0) {
                            activity.clearRedoStacks();
                        }

                        PointF imageOffset = activity.getImageOffset();
                        int surfaceX = (int) ((x - imageOffset.x) / currentZoom);
                        int surfaceY = (int) ((adjustedY - imageOffset.y) / currentZoom);

                        // Example: zoom 2, offset (100, 50), offsetValue 250 and a touch at (500,
                        // 700) start the path at ((500-100)/2, (700-250-50)/2) = (200, 200).
                        activity.currentPath.moveTo(surfaceX, surfaceY);
                        // Divided by the zoom so the stroke looks brushWidth wide on screen; 60 at
                        // zoom 2 is 30 bitmap pixels.
                        activity.currentStrokeWidth = (int) (activity.brushWidth / currentZoom);
                    }
                    CutOutActivity.this.updateBrushPosition(motionEvent.getX(), motionEvent.getY());
                } else if (action == 2) {
                    Log.d("Eneter Touch", "Eneter Touch...motionEvent..2");
                    // Moves count only after a one-finger down; in state 5 or 0 they are ignored.
                    if (CutOutActivity.this.touchState == 1) {
                        Log.v("CutOutActivity", " MotionEvent.ACTION_MOVE " + action);
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        CutOutActivity.this.updateBrushPosition(x, y);
                        int mode = CutOutActivity.this.mode;
                        if (mode == 1 || mode == 2) {
                            CutOutActivity activity = CutOutActivity.this;
                            TouchImageView touchView = (TouchImageView) view;
                            Bitmap bitmap = activity.maskBitmap;
                            // moveCount stops at maxMoveCount (20) and sets moveLimitReached,
                            // after which a second finger is no longer treated as a cancel.
                            if (activity.moveCount < activity.maxMoveCount) {
                                activity.moveCount++;
                                if (activity.moveCount == activity.maxMoveCount) {
                                    activity.moveLimitReached = true;
                                }
                            }
                            float scale = activity.getImageZoom();
                            float adjustedY = y - (float) activity.offsetValue;
                            PointF offset = activity.getImageOffset();
                            int imageX = (int) ((x - offset.x) / scale);
                            int imageY = (int) ((adjustedY - offset.y) / scale);
                            if (bitmap != null) {
                                try {
                                    // The bounds are strictly positive; a stroke whose moves never
                                    // enter the bitmap leaves drawStarted false and is not
                                    // committed.
                                    if (!activity.drawStarted && imageX > 0 && imageX < bitmap.getWidth() && imageY > 0 && imageY < bitmap.getHeight()) {
                                        activity.drawStarted = true;
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(activity.getApplicationContext(), "Image not found, Please try again", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(activity.getApplicationContext(), "Image not found, Please try again", Toast.LENGTH_LONG).show();
                            }
                            Path path = activity.currentPath;
                            // Points outside the bitmap are still added to the path; the canvas
                            // clips them when drawing.
                            path.lineTo(imageX, imageY);

                            Paint paint = new Paint();
                            int strokeMode = CutOutActivity.this.mode;
                            if (strokeMode == 1) {
                                paint.setStrokeWidth(CutOutActivity.this.currentStrokeWidth);
                                paint.setColor(0);
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setAntiAlias(true);
                                paint.setStrokeJoin(Paint.Join.ROUND);
                                paint.setStrokeCap(Paint.Cap.ROUND);
                                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                            } else if (strokeMode == 2) {
                                paint.setStrokeWidth(CutOutActivity.this.currentStrokeWidth);
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setAntiAlias(true);
                                paint.setStrokeJoin(Paint.Join.ROUND);
                                paint.setStrokeCap(Paint.Cap.ROUND);
                                BitmapShader bitmapShader = new BitmapShader(CutOutActivity.this.patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                paint.setColor(-1);
                                paint.setShader(bitmapShader);
                            }

                            Canvas canvas = CutOutActivity.this.maskCanvas;
                            if (canvas != null) {
                                // The whole accumulated path is drawn again on every move;
                                // repainting covered pixels with transparent or source pixels
                                // gives the same result, so the stroke just grows.
                                canvas.drawPath(CutOutActivity.this.currentPath, paint);
                                CutOutActivity.this.imageView.invalidate();
                            }
                        }
                    }
                } else if (action == 1 || action == 6) {
                    if (CutOutActivity.this.touchState == 1) {
                        // In fill mode a tap acts on release: the tolerance and its slider go back
                        // to 25, and the seed uses toolbarOffset in place of offsetValue.
                        if (CutOutActivity.this.mode == 4) {
                            CutOutActivity.this.tolerance = 25;
                            CutOutActivity.this.thresholdSeekBar.setProgress(25);
                            float x = motionEvent.getX();
                            float y = motionEvent.getY();
                            CutOutActivity.this.fillRequested = false;
                            float zoom = CutOutActivity.this.getImageZoom();
                            CutOutActivity activity = CutOutActivity.this;
                            float adjustedY = y - activity.toolbarOffset;
                            PointF imageOffset = activity.getImageOffset();
                            int surfaceX = (int) ((x - imageOffset.x) / zoom);
                            int surfaceY = (int) ((adjustedY - imageOffset.y) / zoom);
                            Bitmap bitmap = CutOutActivity.this.maskBitmap;
                            // Only a seed inside the bitmap starts a fill; pendingFill false means
                            // this fill is added as a new entry rather than replacing the last
                            // one.
                            if (bitmap != null && surfaceX >= 0 && surfaceX < bitmap.getWidth() && surfaceY >= 0 && surfaceY < CutOutActivity.this.maskBitmap.getHeight()) {
                                CutOutActivity fillActivity = CutOutActivity.this;
                                fillActivity.fillRequested = true;
                                fillActivity.seedX = surfaceX;
                                fillActivity.seedY = surfaceY;
                                fillActivity.pendingFill = false;
                                fillActivity.scheduleFloodFill();
                            }
                        } else {
                            CutOutActivity drawActivity = CutOutActivity.this;
                            int drawMode = drawActivity.mode;
                            // A stroke is kept only if it moved and touched the image; taps and
                            // strokes entirely off the image are not stored.
                            if ((drawMode == 1 || drawMode == 2) && drawActivity.moveCount > 0 && drawActivity.drawStarted) {
                                CutOutActivity.commitPendingStroke(drawActivity);
                            }
                        }
                    }
                    // Ends the gesture, so the next down starts from a clean state.
                    CutOutActivity.this.moveLimitReached = false;
                    CutOutActivity.this.moveCount = 0;
                    CutOutActivity.this.touchState = 0;
                }
            }
            // Also covers a release handled by the multi-finger branch, so undo, redo and share
            // work again afterwards.
            if (action == 1 || action == 6) {
                CutOutActivity.this.touchState = 0;
            }
            return true;
        }
    }

    public class OffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public OffsetSeekBarListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            CutOutActivity activity = CutOutActivity.this;
            activity.offsetValue = progress;
            float offset = (float) progress;
            BrushView brushView = activity.brushView;
            brushView.fingerY = (brushView.fingerY - brushView.offset) + offset;
            brushView.offset = offset;
            brushView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public class ThresholdSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public ThresholdSeekBarListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The tolerance is taken only on release and only in fill mode; if the last tap made a
            // fill, it is redone with pendingFill set, so FloodFillRunnable first puts back the
            // pixels of the previous fill.
            CutOutActivity activity = CutOutActivity.this;
            if (activity.mode == 4) {
                activity.tolerance = seekBar.getProgress();
                if (CutOutActivity.this.fillRequested && CutOutActivity.this.mode == 4) {
                    CutOutActivity.this.pendingFill = true;
                    CutOutActivity.this.scheduleFloodFill();
                }
            }
        }
    }

    public class WidthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public WidthSeekBarListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Slider range 0-150 maps to widths 20-170; LoadImageTask sets progress 40 for the
            // default 60.
            float width = progress + 20.0F;
            CutOutActivity activity = CutOutActivity.this;
            activity.brushWidth = width;
            BrushView brushView = activity.brushView;
            brushView.radius = width / 2.0F;
            brushView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Writes originalBitmap as PNG to the app's private storage under a fixed name, off the UI
     * thread, with a loading dialog shown meanwhile.
     */
    public class SaveImageTask extends AsyncTask {
        public SaveImageTask() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            Boolean result;
            try {
                CutOutActivity.this.savedFileName = "cutcutimage.png";
                // MODE_PRIVATE replaces any earlier file with this name in the app's private
                // storage. PNG keeps the transparent areas.
                try (FileOutputStream output = CutOutActivity.this.openFileOutput("cutcutimage.png", MODE_PRIVATE)) {
                    // compress returns whether the write succeeded; any exception, including a
                    // null originalBitmap, yields FALSE.
                    result = CutOutActivity.originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                }
            } catch (Exception e) {
                result = Boolean.FALSE;
            }
            return result;
        }

        @Override
        public void onPreExecute() {
            LoadingDialog.show(CutOutActivity.this);
        }

        @Override
        public void onPostExecute(Object result) {
            LoadingDialog.hide();
            CutOutActivity activity = CutOutActivity.this;
            // A failed write keeps the screen open, so the cut is not lost.
            if (!Boolean.TRUE.equals(result)) {
                Toast.makeText(activity.getApplicationContext(), "Image not saved, Please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent resultIntent = new Intent(activity, CutPastePhotoActivity.class);
            resultIntent.putExtra("imageUri", activity.savedFileName);
            resultIntent.putExtra("isFromEdit", activity.isFromEdit);
            resultIntent.putExtra("isFromCutCut", true);
            // Only the file name is passed back, under the key "imageUri".
            activity.setResult(RESULT_OK, resultIntent);
            activity.finish();
        }
    }

    /**
     * Rebuilds the three working bitmaps from sourceBitmap in the background, then resets history
     * and controls on the UI thread.
     */
    public final class LoadImageTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            // Bitmaps from an earlier load are recycled before the new ones are made.
            Bitmap bitmap = CutOutActivity.this.patternBitmap;
            if (bitmap != null) {
                bitmap.recycle();
                CutOutActivity.this.patternBitmap = null;
            }
            Bitmap mask = CutOutActivity.this.maskBitmap;
            if (mask != null) {
                mask.recycle();
                CutOutActivity.this.maskBitmap = null;
            }
            CutOutActivity.this.maskCanvas = null;
            CutOutActivity.this.patternBitmap = CutOutActivity.this.createFittedBitmap();
            // workingBitmap starts as a mutable copy of the fitted picture, and maskBitmap as a
            // blank bitmap of the same size that the copy is drawn into, so all three share
            // dimensions.
            CutOutActivity.this.workingBitmap = CutOutActivity.this.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
            CutOutActivity.this.maskBitmap = Bitmap.createBitmap(CutOutActivity.this.workingBitmap.getWidth(), CutOutActivity.this.workingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            CutOutActivity.this.maskCanvas = new Canvas(CutOutActivity.this.maskBitmap);
            CutOutActivity activity = CutOutActivity.this;
            activity.maskCanvas.drawBitmap(activity.workingBitmap, 0.0F, 0.0F, null);
            return "Executed";
        }

        @Override
        public void onPostExecute(Object obj) {
            CutOutActivity.this.progressBar.setVisibility(View.INVISIBLE);
            CutOutActivity.this.imageView.setImageBitmap(CutOutActivity.this.maskBitmap);
            CutOutActivity.this.undoButton.setEnabled(false);
            CutOutActivity.this.redoButton.setEnabled(false);
            // History and redo lists are cleared together so they match the fresh bitmaps.
            CutOutActivity.this.pointLists.clear();
            CutOutActivity.this.redoPoints.clear();
            CutOutActivity.this.paths.clear();
            CutOutActivity.this.strokeWidths.clear();
            CutOutActivity.this.strokeModes.clear();
            CutOutActivity.this.redoPaths.clear();
            CutOutActivity.this.redoWidths.clear();
            CutOutActivity.this.redoModes.clear();
            // Puts the tools into erase mode; it redraws only if restore mode was active.
            CutOutActivity.this.switchToEraseMode();
            CutOutActivity activity = CutOutActivity.this;
            Point size = activity.screenSize;
            activity.updateBrushPosition((float) (size.x / 2), (float) (size.y / 2));
            // The touch listener is attached only once the bitmaps exist, since it draws on
            // maskCanvas.
            CutOutActivity.this.imageView.setOnTouchListener(new CanvasTouchListener());
            CutOutActivity.this.widthSeekBar.setMax(150);
            CutOutActivity.this.widthSeekBar.setProgress((int) (CutOutActivity.this.brushWidth - 20.0F));
            // Listeners are attached after the initial setProgress calls, so those calls do not
            // change brushWidth or offsetValue, except the offset's final 200 below.
            CutOutActivity.this.widthSeekBar.setOnSeekBarChangeListener(new WidthSeekBarListener());
            CutOutActivity.this.offsetSeekBar.setMax(350);
            CutOutActivity.this.offsetSeekBar.setProgress(CutOutActivity.this.offsetValue);
            CutOutActivity.this.offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekBarListener());
            // Set after the listener, so the offset and the cursor follow the slider's 200.
            CutOutActivity.this.offsetSeekBar.setProgress(200);
            CutOutActivity.this.thresholdSeekBar.setMax(50);
            CutOutActivity.this.thresholdSeekBar.setProgress(25);
            CutOutActivity.this.thresholdSeekBar.setOnSeekBarChangeListener(new ThresholdSeekBarListener());
            Bitmap bitmap = CutOutActivity.this.patternBitmap;
            // Detection runs on a freshly loaded picture unless the extras marked it as already
            // cut.
            if (bitmap != null && !CutOutActivity.this.isFromCutCut) {
                CutOutActivity.this.detectSubject(bitmap);
            }
        }
    }

    public CutOutActivity() {
    }

    public class UndoClickListener implements View.OnClickListener {
        public UndoClickListener() {
        }

        @Override
        public void onClick(View view) {
            // With the cut-out applied and no history left, undo shows the uncut patternBitmap
            // instead, leaving workingBitmap unchanged, and arms redo to bring the cut-out back.
            if ((CutOutActivity.this.canUndoToOriginal) && (CutOutActivity.this.pointLists.size() == 0)) {
                applyBitmap(patternBitmap, false);
                canRedoToWorking = true;
                redoButton.setEnabled(true);
            } else {
                CutOutActivity activity = CutOutActivity.this;
                // Ignored mid-gesture, so a stroke being drawn is not mixed with history changes.
                if (activity.touchState == 0) {
                    activity.fillRequested = false;
                    int size = activity.paths.size();
                    if (size != 0) {
                        // Undo is disabled when the last entry goes, unless an auto-cut exists,
                        // because then one more undo can show the uncut picture.
                        if (!CutOutActivity.this.autoCutApplied && size == 1) {
                            CutOutActivity.this.undoButton.setEnabled(false);
                        }
                        int last = size - 1;
                        // The last entry of all four lists moves to the redo lists, and the image
                        // is rebuilt from workingBitmap and what remains.
                        CutOutActivity.this.redoPoints.add(CutOutActivity.this.pointLists.remove(last));
                        CutOutActivity.this.redoPaths.add(CutOutActivity.this.paths.remove(last));
                        CutOutActivity.this.redoModes.add(CutOutActivity.this.strokeModes.remove(last));
                        CutOutActivity.this.redoWidths.add(CutOutActivity.this.strokeWidths.remove(last));
                        if (!CutOutActivity.this.redoButton.isEnabled()) {
                            CutOutActivity.this.redoButton.setEnabled(true);
                        }
                        CutOutActivity.this.redrawCanvas(false);
                    }
                }
            }
        }
    }

    public class BackClickListener implements View.OnClickListener {
        public BackClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Finishes without setting a result.
            onBackPressed();
        }
    }

    public class RedoClickListener implements View.OnClickListener {
        public RedoClickListener() {
        }

        @Override
        public void onClick(View view) {
            // With no redo entries left after undo-to-original, redo shows workingBitmap again,
            // and applyBitmap re-enables undo-to-original.
            if ((CutOutActivity.this.canRedoToWorking) && (CutOutActivity.this.redoPoints.size() == 0)) {
                applyBitmap(workingBitmap, true);
                canRedoToWorking = false;
                redoButton.setEnabled(false);
            } else {
                CutOutActivity activity = CutOutActivity.this;
                if (activity.touchState == 0) {
                    activity.fillRequested = false;
                    int size = activity.redoPaths.size();
                    if (size != 0) {
                        // Redo is disabled when its last entry goes, unless an auto-cut exists.
                        if (!CutOutActivity.this.autoCutApplied && size == 1) {
                            CutOutActivity.this.redoButton.setEnabled(false);
                        }
                        int last = size - 1;
                        // The last redo entry of all four lists moves back to the end of the
                        // history lists, then the image is rebuilt.
                        CutOutActivity.this.pointLists.add(CutOutActivity.this.redoPoints.remove(last));
                        CutOutActivity.this.paths.add(CutOutActivity.this.redoPaths.remove(last));
                        CutOutActivity.this.strokeModes.add(CutOutActivity.this.redoModes.remove(last));
                        CutOutActivity.this.strokeWidths.add(CutOutActivity.this.redoWidths.remove(last));
                        if (!CutOutActivity.this.undoButton.isEnabled()) {
                            CutOutActivity.this.undoButton.setEnabled(true);
                        }
                        CutOutActivity.this.redrawCanvas(false);
                    }
                }
            }
        }
    }

    public class ShareClickListener implements View.OnClickListener {
        public ShareClickListener() {
        }

        @Override
        public void onClick(View view) {
            CutOutActivity activity = CutOutActivity.this;
            // Saves only when idle. In restore mode the red overlay is in maskBitmap, so the image
            // is rebuilt without it, and without invalidating, before the copy is taken.
            if (activity.touchState == 0) {
                if (activity.mode == 2 && activity.maskBitmap != null) {
                    activity.redrawCanvas(true);
                    activity = CutOutActivity.this;
                }
                activity.backupOriginal();
                SaveImageTask task = new SaveImageTask();
                String[] noParams = new String[0];
                task.execute(noParams);

            }
        }
    }

    public class EraseClickListener implements View.OnClickListener {
        public EraseClickListener() {
        }

        @Override
        public void onClick(View view) {
            switchToEraseMode();
        }
    }

    public class RestoreClickListener implements View.OnClickListener {
        public RestoreClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Rebuilds patternBitmap from sourceBitmap if it was recycled or never made; with no
            // source there is nothing to restore from.
            if ((CutOutActivity.this.patternBitmap == null) || CutOutActivity.this.patternBitmap.isRecycled()) {
                if (CutOutActivity.this.sourceBitmap == null) {
                    return;
                }
                CutOutActivity.this.patternBitmap = CutOutActivity.this.createFittedBitmap();
            }
            showRestoreMode();
        }
    }

    public class TargetAreaClickListener implements View.OnClickListener {
        public TargetAreaClickListener() {
        }

        @Override
        public void onClick(View view) {
            CutOutActivity activity = CutOutActivity.this;
            // Coming from another tool, a previous fill is forgotten, so a later tolerance change
            // does not redo it.
            if (activity.mode != 4) {
                activity.fillRequested = false;
            }
            activity.widthContainer.setVisibility(View.INVISIBLE);
            CutOutActivity.this.thresholdContainer.setVisibility(View.VISIBLE);
            // mode is set to 4 before redrawing, so the restore overlay is removed and not drawn
            // again.
            if (CutOutActivity.this.mode == 2) {
                CutOutActivity.this.mode = 4;
                CutOutActivity.this.redrawCanvas(false);
            }
            CutOutActivity.this.brushView.setMode(2);
            CutOutActivity.this.mode = 4;
            CutOutActivity.this.updateToolHighlight(CutOutActivity.this.targetAreaButton);
            CutOutActivity.this.brushView.invalidate();
        }
    }

    public class FloodFillDoneRunnable implements Runnable {
        public FloodFillDoneRunnable() {
        }

        @Override
        public void run() {
            // Undoes what scheduleFloodFill hid or disabled; the tolerance panel comes back only
            // if fill mode is still selected.
            progressBar.setVisibility(View.INVISIBLE);
            CutOutActivity activity = CutOutActivity.this;
            if (activity.mode == 4) {
                activity.thresholdContainer.setVisibility(View.VISIBLE);
            }
            CutOutActivity.this.thresholdSeekBar.setEnabled(true);
        }
    }

    public class FloodFillRunnable implements Runnable {
        public FloodFillRunnable() {
        }

        @Override
        public void run() {
            CutOutActivity activity = CutOutActivity.this;
            // Undo the previous fill before filling again with the new tolerance
            if (activity.pendingFill) {
                int last = activity.paths.size() - 1;
                // Only a fill entry is reverted: its pixels are copied back from patternBitmap and
                // the entry is dropped from all four lists; if the last entry is a stroke, nothing
                // is reverted.
                if (CutOutActivity.this.strokeModes.get(last) == 6) {
                    Vector<Point> vector = CutOutActivity.this.pointLists.get(last);
                    for (int i = 0; i < vector.size(); i++) {
                        Point point = vector.get(i);
                        Bitmap bitmap = CutOutActivity.this.maskBitmap;
                        int x = point.x;
                        int y = point.y;
                        bitmap.setPixel(x, y, CutOutActivity.this.patternBitmap.getPixel(x, y));
                    }
                    CutOutActivity.this.pointLists.remove(last);
                    CutOutActivity.this.paths.remove(last);
                    CutOutActivity.this.strokeModes.remove(last);
                    CutOutActivity.this.strokeWidths.remove(last);
                }
            }
            try {
                Bitmap bitmap = CutOutActivity.this.maskBitmap;
                Point point = new Point(CutOutActivity.this.seedX, CutOutActivity.this.seedY);
                // The seed's current colour is the target and 0 the replacement. Example with
                // tolerance 25 and a seed of (200, 100, 50): a neighbour of (220, 90, 60) is
                // cleared, one of (230, 100, 50) is not.
                CutOutActivity.floodFill(CutOutActivity.this, bitmap, point, CutOutActivity.this.maskBitmap.getPixel(CutOutActivity.this.seedX, CutOutActivity.this.seedY), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // floodFill clears fillRequested on a transparent seed, so only real fills are
            // committed; the filled points in currentPoints make commitPendingStroke store them as
            // mode 6.
            if (CutOutActivity.this.fillRequested) {
                commitPendingStroke(CutOutActivity.this);
                CutOutActivity.this.clearRedoStacks();
                CutOutActivity.this.undoButton.setEnabled(true);
                CutOutActivity.this.redoButton.setEnabled(false);
            }
            // The panel and slider come back 100 ms after the fill finishes.
            new Handler().postDelayed(CutOutActivity.this.new FloodFillDoneRunnable(), 100L);
        }
    }

    /**
     * Pixels count as similar when neither is the int 0 and each of red, green and blue differs by
     * at most tolerance; alpha is not compared. 0 never matches, which floodFill relies on to stop
     * at cleared pixels.
     */
    public boolean isColorSimilar(int color, int targetColor) {
        boolean similar = false;
        if (color != 0 && targetColor != 0) {
            if (color == targetColor) {
                return true;
            }
            int redDiff = Math.abs(Color.red(color) - Color.red(targetColor));
            int greenDiff = Math.abs(Color.green(color) - Color.green(targetColor));
            int blueDiff = Math.abs(Color.blue(color) - Color.blue(targetColor));
            int limit = tolerance;
            if (redDiff <= limit && greenDiff <= limit && blueDiff <= limit) {
                similar = true;
            }
        }
        return similar;
    }

    /**
     * Hides the tolerance panel, shows the spinner and disables the slider, then posts the fill
     * 100 ms later on this thread's Handler, so the call returns before the fill runs;
     * FloodFillDoneRunnable undoes these changes.
     */
    public final void scheduleFloodFill() {
        thresholdContainer.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        thresholdSeekBar.setEnabled(false);
        new Handler().postDelayed(new FloodFillRunnable(), 100L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Detection runs only if no automatic cut has been applied yet.
        if (requestCode == 30 && resultCode == RESULT_OK) {
            if (!autoCutApplied) {
                Bitmap bitmap = this.patternBitmap;
                if (bitmap != null) {
                    detectSubject(bitmap);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cut_out);

        // Screen width in pixels, passed to the Glide transformation below.
        this.metricsWidth = getResources().getDisplayMetrics().widthPixels;
        (progressBar = findViewById(R.id.progressBar)).setVisibility(View.INVISIBLE);
        // Created before any touch can arrive, since the touch listener and commitPendingStroke
        // use them.
        currentPath = new Path();
        currentPoints = new Vector<>();

        widthContainer = findViewById(R.id.widthcontainer);
        thresholdContainer = findViewById(R.id.thresholdcontainer);
        thresholdContainer.setVisibility(View.INVISIBLE);
        imageView = findViewById(R.id.drawingImageView);
        brushView = findViewById(R.id.brushContainingView);
        shareButton = findViewById(R.id.shareBtn);
        undoButton = findViewById(R.id.undoBtn);
        redoButton = findViewById(R.id.redoBtn);
        backButton = findViewById(R.id.backBtn);

        eraseButton = findViewById(R.id.eraseBtn);
        restoreButton = findViewById(R.id.restoreBtn);
        targetAreaButton = findViewById(R.id.targetAreaBtn);

        eraseIcon = findViewById(R.id.iveraseBtn);
        targetAreaIcon = findViewById(R.id.ivtarget_area_btn);
        restoreIcon = findViewById(R.id.ivrestoreBtn);

        offsetSeekBar = findViewById(R.id.offsetSeekBar);
        widthSeekBar = findViewById(R.id.widthSeekBar);
        thresholdSeekBar = findViewById(R.id.thresholdSeekBar);

        txtErase = findViewById(R.id.txterase);
        txtRestore = findViewById(R.id.txtrestore);
        txtAutoErase = findViewById(R.id.txtautoerase);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        defaultDisplay.getSize(screenSize);

        // The cast applies to density before multiplying, so a density of 2.75 gives 2 * 66 = 132.
        toolbarOffset = (int) getResources().getDisplayMetrics().density * 66;
        displayWidth = screenSize.x;
        displayHeight = screenSize.y;

        undoButton.setOnClickListener(new UndoClickListener());
        backButton.setOnClickListener(new BackClickListener());
        redoButton.setOnClickListener(new RedoClickListener());
        shareButton.setOnClickListener(new ShareClickListener());
        eraseButton.setOnClickListener(new EraseClickListener());
        restoreButton.setOnClickListener(new RestoreClickListener());
        targetAreaButton.setOnClickListener(new TargetAreaClickListener());
        // imageUri names a private file when isFromEdit is set, and is given to Glide otherwise.
        Bundle extras = getIntent().getExtras();
        isFromEdit = extras.getBoolean("isFromEdit", false);
        isFromCutCut = extras.getBoolean("isCutCutImage", false);
        String remoteUri = extras.getString("imageUri");
        // The file is decoded on the UI thread; if it cannot be opened or decoded, sourceBitmap
        // stays null and LoadImageTask is not started.
        if (isFromEdit) {
            Bitmap loadedBitmap;
            try {
                FileInputStream stream = openFileInput(remoteUri);
                loadedBitmap = BitmapFactory.decodeStream(stream);
                try {
                    stream.close();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        sourceBitmap = loadedBitmap;
                        if (sourceBitmap != null) {
                            new LoadImageTask().execute(new Void[0]);
                        }
                    } catch (Exception inner) {
                        inner.printStackTrace();
                    }
                }
            } catch (Exception e) {
                loadedBitmap = null;
            }
            sourceBitmap = loadedBitmap;
            if (sourceBitmap != null) {
                new LoadImageTask().execute(new Void[0]);
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);

            // Loads the picture with no disk or memory caching, scaled by FitWidthTransformation
            // to the screen width; submit() starts the load with no view target, so the result
            // arrives only through GlideImageListener.
            RequestBuilder requestBuilder = Glide.with(getApplicationContext()).asDrawable().transform(new FitWidthTransformation(metricsWidth), true)
                    .load(remoteUri).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true));
            requestBuilder.listener(new GlideImageListener(this));
            requestBuilder.submit();
        }
    }

    @Override
    public void onDestroy() {
        // Every bitmap this screen holds is recycled, including the static originalBitmap, and the
        // loading dialog is released before the superclass call.
        Bitmap bitmap = this.workingBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.workingBitmap = null;
        }
        if (this.sourceBitmap != null) {
            this.sourceBitmap.recycle();
            this.sourceBitmap = null;
        }
        if (this.patternBitmap != null) {
            this.patternBitmap.recycle();
            this.patternBitmap = null;
        }
        if (this.maskBitmap != null) {
            this.maskBitmap.recycle();
            this.maskBitmap = null;
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        LoadingDialog.hide();
        LoadingDialog.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)  {
        super.onSaveInstanceState(bundle);
    }

    public final void onCutFailed() {
        // Called on the UI thread from the detection callbacks.
        LoadingDialog.hide();
        Toast.makeText(getApplicationContext(), "Failed to creating Cut Out", Toast.LENGTH_SHORT).show();
    }

    // Runs the segmentation analyzer on the given image in the background
    public final void detectSubject(Bitmap inputBitmap) {
        // Shows the dialog that the success or failure callback hides. An analyzer is reused from
        // a static cache keyed by the provider key and the setting, and created only on a miss;
        // the lookup and insert sit in a block locked on the analyzer class, so two callers do not
        // both create one.
        LoadingDialog.show(this);
        sdk.kit.core.vision.task.TaskProvider application = sdk.kit.core.vision.task.TaskProvider.getInstance();
        DetectKey setting = new DetectKey(0, true, 2);
        Map<app.log.CacheKey<DetectKey>, sdk.kit.core.vision.detect.DetectTaskCache> analyzerCache = sdk.kit.core.vision.detect.DetectTaskCache.cache;
        sdk.kit.core.vision.detect.DetectTaskCache analyzer;
        synchronized (sdk.kit.core.vision.detect.DetectTaskCache.class) {
            String applicationKey = application.key;
            app.log.CacheKey cacheKey = new app.log.CacheKey<>(applicationKey, setting);
            analyzer = sdk.kit.core.vision.detect.DetectTaskCache.cache.get(cacheKey);
            if (analyzer == null) {
                analyzer = new sdk.kit.core.vision.detect.DetectTaskCache(application, setting);
                sdk.kit.core.vision.detect.DetectTaskCache.cache.put(cacheKey, analyzer);
            }
            int reporterFlag = sdk.kit.core.vision.detect.engine.DetectCache.DEFAULT_FLAGS;
            sdk.kit.core.vision.detect.engine.DetectCache reporter = sdk.kit.core.vision.detect.engine.DetectCache.InstanceHolder.INSTANCE;
            Context appContext = application.context;
            // The application context, or the given context if it has none, is stored on the
            // shared holder before the reporter is prepared; a null context throws.
            synchronized (reporter) {
                int holderFlag = sdk.kit.core.vision.module.proxy.ModuleProxy.DEFAULT_FLAGS;
                app.dynamic.AbstractInitializer contextHolder = sdk.kit.core.vision.module.proxy.ModuleProxy.InstanceHolder.INSTANCE;
                if (appContext == null) {
                    throw new IllegalArgumentException("applicationContext can't be null");
                }
                Context applicationContext = appContext.getApplicationContext();
                contextHolder.appContext = applicationContext == null ? appContext : applicationContext;
                reporter.prepare(appContext);
            }
            // The reporter is initialised with a request built from the setting's fields and the
            // provider bundle.
            reporter.initialize(new DetectRequest(setting.level, setting.enabled, setting.flags, application.getBundle(), 1));
        }
        detector = analyzer;
        sdk.kit.core.vision.task.ModuleRequest frame = new sdk.kit.core.vision.task.ModuleRequest();
        int width = inputBitmap.getWidth();
        int height = inputBitmap.getHeight();
        // The frame carries the bitmap itself together with its width and height.
        frame.bitmap = inputBitmap;
        sdk.kit.core.vision.task.ModuleRequest.Property frameProperty = frame.property;
        frameProperty.width = width;
        frameProperty.height = height;
        ByteBuffer byteBuffer = frame.byteBuffer;
        if (byteBuffer == null && inputBitmap == null) {
            throw new IllegalStateException("Failed to create image instance, both bitmap and byteBuffer data are not specified.");
        }
        // A preset buffer is copied so the frame owns its own data: the source is rewound, copied
        // and rewound again, and the copy is flipped so it reads from position 0.
        if (byteBuffer != null) {
            ByteBuffer bufferCopy = ByteBuffer.allocate(byteBuffer.capacity());
            ((Buffer) byteBuffer).rewind();
            bufferCopy.put(byteBuffer);
            ((Buffer) byteBuffer).rewind();
            ((Buffer) bufferCopy).flip();
            frame.byteBuffer = bufferCopy;
        }
        Boolean completed = Boolean.TRUE;
        // Preparation runs once per frame under its lock: a bitmap-only frame takes its size from
        // the bitmap, while a buffer in another format is marked NV21, with YV12 bytes reordered
        // first.
        synchronized (frame) {
            if (!frame.prepared) {
                ByteBuffer frameBuffer = frame.byteBuffer;
                if (frameBuffer == null) {
                    if (frame.bytes == null && frameBuffer == null && frame.bitmap == null) {
                        throw new IllegalStateException("At least one of bytes, byteBuffer or bitmap should be not null");
                    }
                    Bitmap frameBitmap = frame.getBitmap();
                    frame.bitmap = frameBitmap;
                    sdk.kit.core.vision.task.ModuleRequest.Property bitmapProperty = new sdk.kit.core.vision.task.ModuleRequest.Property();
                    int bitmapWidth = frameBitmap.getWidth();
                    int bitmapHeight = frameBitmap.getHeight();
                    bitmapProperty.width = bitmapWidth;
                    bitmapProperty.height = bitmapHeight;
                    frame.property = bitmapProperty;
                } else {
                    int format = frame.property.format;
                    if (format != ImageFormat.NV21) {
                        if (format == ImageFormat.YV12) {
                            ((Buffer) frameBuffer).rewind();
                            int limit = frameBuffer.limit();
                            byte[] bytes = new byte[limit];
                            frameBuffer.get(bytes, 0, limit);
                            frame.byteBuffer = ByteBuffer.wrap(app.log.ByteArrayShuffler.shuffleBytes(bytes));
                        }
                        sdk.kit.core.vision.task.ModuleRequest.Property oldProperty = frame.property;
                        int oldWidth = oldProperty.width;
                        int oldHeight = oldProperty.height;
                        int oldQuadrant = oldProperty.quadrant;
                        frame.property = new sdk.kit.core.vision.task.ModuleRequest.Property(oldWidth, oldHeight, oldQuadrant, ImageFormat.NV21);
                    }
                }
                frame.prepared = completed;
            }
        }
        DetectKey analyzerSetting;
        // A fresh request built from the analyzer's own options goes with the frame into the task
        // that does the detection.
        DetectRequest reportEvent = new DetectRequest((analyzerSetting = analyzer.options).level, analyzerSetting.enabled, analyzerSetting.flags, analyzer.provider.getBundle(), 1);
        sdk.kit.core.vision.detect.DetectTask analyzeCall = new sdk.kit.core.vision.detect.DetectTask(analyzer, frame, reportEvent);
        TaskApiImpl taskDefaults = Tasks.IMPL;
        // The detection runs on the background executor and its result or exception completes
        // taskSource; a rejected submission is recorded as its exception, so the failure callback
        // still runs.
        Executor executor = TaskExecutors.INSTANCE.background;
        TaskCompletionSource taskSource = new TaskCompletionSource<>();
        try {
            executor.execute(new CallableRunnable(taskDefaults, taskSource, analyzeCall));
        } catch (Exception e) {
            taskSource.setException(e);
        }
        TaskImpl task = taskSource.task;
        OnSuccessListener successListener = new OnSuccessListener<sdk.kit.core.vision.detect.DetectionResult>() {
            @Override
            public void onSuccess(sdk.kit.core.vision.detect.DetectionResult result) {
                // Runs on the UI thread; a result with no bitmap counts as a failure.
                LoadingDialog.hide();
                if (result.bitmap == null) {
                    onCutFailed();
                    return;
                }
                // The cut-out becomes the base that strokes, undo and redo rebuild from;
                // patternBitmap stays the uncut image.
                workingBitmap = result.bitmap.copy(Bitmap.Config.ARGB_8888, true);
                // applyBitmap with true shows the cut-out and enables undo, which can switch back
                // to the uncut picture. The stroke lists are kept, so later replays draw them over
                // the new base.
                autoCutApplied = true;
                applyBitmap(workingBitmap, true);
            }
        };
        TaskExecutors taskExecutors = TaskExecutors.INSTANCE;
        Executor successExecutor = taskExecutors.uiThread;
        task.addCallback(new SuccessCallback<>(successExecutor, successListener));
        OnFailureListener failureListener = new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                onCutFailed();
            }
        };
        Executor failureExecutor = taskExecutors.uiThread;
        // Failures, including a rejected submission, end in onCutFailed on the UI thread.
        task.addCallback(new FailureCallback<>(failureExecutor, failureListener));
    }
}
