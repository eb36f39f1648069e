/*
 * The sticker's placement lives in a single Matrix that maps bitmap coordinates to view
 * coordinates. onSizeChanged sets its starting value once per bitmap, touch moves append
 * translations, scales and rotations to it, and onDraw and the handle hit tests read it through
 * corners. A down touch takes one of three paths: the delete handle notifies the listener at once,
 * while the resize handle or the bitmap body sets mode, and later move events act on that mode
 * until up or cancel resets it. The handles react only while inEdit is true.
 */
package app.shared.core.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.TorveNo.BackgroundRemover.R;

/**
 * A bitmap sticker over the canvas. In edit mode it shows a border, a delete handle on its top-left
 * corner and a resize/rotate handle on its bottom-right corner; dragging the body moves it.
 */
public class StickerView extends View {

    /**
     * Touch modes, held in mode from a down event until the following up or cancel.
     */
    private static final int NONE = 0, MOVE = 1, RESIZE = 2;
    /**
     * Half the side, in pixels, of each handle's square hit area and drawn icon, centred on its
     * corner.
     */
    private static final float HANDLE = 30f;

    private Bitmap bitmap;
    private final Bitmap deleteIcon, resizeIcon;
    /**
     * Every move, scale and turn is appended to this matrix, so the changes compose in the order
     * they were made.
     */
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint();
    private OperationListener operationListener;
    /**
     * placed records whether the current bitmap already has its starting matrix; once set, later
     * size changes keep the user's placement.
     */
    private boolean inEdit, placed;
    private int mode = NONE;
    /**
     * The previous touch point, from which the next move step is measured.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_delete);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_resize);
        borderPaint.setColor(getResources().getColor(R.color.light_red));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setAntiAlias(true);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed makes the next onSizeChanged set a fresh starting matrix for this
        // bitmap.
        placed = false;
        requestLayout();
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size puts the sticker in the middle, its longer side half the shorter side of the view
        if (!placed && bitmap != null && w > 0 && h > 0) {
            // Example: for a 1000 x 800 view and a 400 x 200 bitmap, scale = 800 / 2 / 400 = 1,
            // and the translation (300, 300) centres the bitmap.
            float scale = Math.min(w, h) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
            placed = true;
        }
    }

    // Corners of the bitmap on the view: top-left, top-right, bottom-right, bottom-left
    private float[] corners() {
        // The points are mapped in place; after a rotation they form a turned quadrilateral, not
        // an axis-aligned box.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private static boolean near(float x, float y, float px, float py) {
        // A square test, not a round one: a point is on a handle when it lies within HANDLE on
        // both axes, which gives a 60 x 60 px area.
        return Math.abs(x - px) <= HANDLE && Math.abs(y - py) <= HANDLE;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            // The border runs through the four mapped corners, so it follows the sticker's
            // rotation and scale.
            Path border = new Path();
            border.moveTo(c[0], c[1]);
            border.lineTo(c[2], c[3]);
            border.lineTo(c[4], c[5]);
            border.lineTo(c[6], c[7]);
            border.close();
            canvas.drawPath(border, borderPaint);
            // The delete icon is centred on the top-left corner (c[0], c[1]) and the resize icon
            // on the bottom-right corner (c[4], c[5]); each is drawn 2 * HANDLE wide.
            canvas.drawBitmap(deleteIcon, null, new RectF(c[0] - HANDLE, c[1] - HANDLE, c[0] + HANDLE, c[1] + HANDLE), null);
            canvas.drawBitmap(resizeIcon, null, new RectF(c[4] - HANDLE, c[5] - HANDLE, c[4] + HANDLE, c[5] + HANDLE), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // The corners as they stand at this event; in RESIZE they give the centre before this step
        // is applied.
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle takes priority over the resize handle and the body where they
                // overlap; it fires at once, starts no gesture and leaves mode unchanged.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = RESIZE;
                } else {
                    // Maps the touch back into bitmap coordinates, so the body hit test works at
                    // any rotation or scale.
                    Matrix inverse = new Matrix();
                    matrix.invert(inverse);
                    float[] point = {x, y};
                    inverse.mapPoints(point);
                    // A touch outside the bitmap goes on to the views below
                    if (point[0] < 0 || point[1] < 0 || point[0] > bitmap.getWidth() || point[1] > bitmap.getHeight()) {
                        return false;
                    }
                    mode = MOVE;
                }
                // Saved so the first move is measured from the down point.
                lastX = x;
                lastY = y;
                if (operationListener != null) {
                    // Fires for both body and resize touches, so the listener learns which sticker
                    // is being worked on.
                    operationListener.onEdit(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // Scales and turns about the centre as the handle moves away from it and around it
                    float cx = (c[0] + c[4]) / 2f;
                    float cy = (c[1] + c[5]) / 2f;
                    // Example: with centre (100, 100), last point (150, 100) and new point (100,
                    // 200), the distance goes from 50 to 100 for a scale of 2, and the angle goes
                    // from 0° to 90° for a 90° turn.
                    float oldDistance = (float) Math.hypot(lastX - cx, lastY - cy);
                    // A last point exactly on the centre would mean dividing by zero, so that step
                    // is skipped.
                    if (oldDistance > 0) {
                        float scale = (float) Math.hypot(x - cx, y - cy) / oldDistance;
                        matrix.postScale(scale, scale, cx, cy);
                        matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                    }
                }
                // Updated after each step, so the next move is a delta from this point.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        // Any other action, such as an extra pointer going down, is consumed with no effect.
        return true;
    }

    /**
     * Told of a tap on the delete handle, and of every touch that picks this sticker.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }
}
