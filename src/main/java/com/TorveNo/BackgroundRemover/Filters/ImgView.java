/*
 * Shows a base bitmap with an overlay bitmap drawn on top at adjustable alpha, and lets the user
 * zoom and pan both with a two-finger gesture. onSizeChanged must run before touch handling,
 * because the view-sized bitMaskBrushErase bitmap supplies the pivot and the pan bounds. On each
 * pinch event onTouchEvent rebuilds m_matrix from savedMatrix and clamps its scale and
 * translation, and onDraw draws both bitmaps through that same matrix. undoFlag gates both the
 * overlay drawing and all touch handling, and each setter changes state and then requests a
 * redraw.
 */
package com.TorveNo.BackgroundRemover.Filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ImgView extends View {
    /**
     * Alpha for the overlay, from 0 (hidden) to 255 (opaque), copied into alphaPaint on every
     * draw.
     */
    public int adjustOpacity = 255;
    public Bitmap bitMaskBrushErase;
    public Canvas bufferCanvas;
    public Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap effectedDest;
    public Bitmap floatSource;
    public Paint mFilterPaint;
    public Paint mGuidePaint;
    public Paint mPaintBrush;
    /**
     * Set to 0 on touch-down and to 1 once a pinch event has been applied to the matrix.
     */
    public int m_iState = 0;
    public Matrix m_matrix;
    /**
     * Used as the lower bound of the pinch clamp; 4 is the upper bound.
     */
    public float m_maxScale = 1.0f;
    public float m_sy = 0.0f;
    /**
     * Reused buffer for the nine matrix entries: indexes 0 and 4 hold scale, 2 and 5 hold
     * translation, and 3 holds the vertical skew term.
     */
    public float[] m_values;
    public PointF mid;
    /**
     * Pinch mode: 2 while a pinch that began with the fingers more than 30 px apart is active, and
     * 0 after a secondary finger lifts.
     */
    public int ret = 0;
    /**
     * Finger distance when the pinch began; later distances are divided by it to get the scale
     * factor.
     */
    public float ret1 = 1.0f;
    /**
     * Snapshot of m_matrix taken at touch-down and at pinch start, so each pinch event rebuilds
     * the transform from it instead of compounding on the last result.
     */
    public Matrix savedMatrix;
    public PointF startPoint;
    public float sx = 0.0f;
    /**
     * Current translation of m_matrix; starts at the view centre in onSizeChanged and is refreshed
     * from the matrix during a pinch.
     */
    public float tX;
    public float tY;
    public Bitmap tempDest;
    /**
     * When false, the overlay is not drawn and touch events are consumed without effect.
     */
    public boolean undoFlag = true;

    public ImgView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        m_values = new float[9];
        m_matrix = new Matrix();
        this.savedMatrix = new Matrix();
        mid = new PointF();
        startPoint = new PointF();

        this.mPaintBrush = new Paint();
        this.mPaintBrush.setAntiAlias(true);
        this.mPaintBrush.setDither(true);
        this.mPaintBrush.setColor(0);
        this.mPaintBrush.setStyle(Paint.Style.STROKE);
        this.mPaintBrush.setStrokeJoin(Paint.Join.ROUND);
        this.mPaintBrush.setStrokeCap(Paint.Cap.ROUND);
        this.mPaintBrush.setShadowLayer(50.0f, 0.0f, 0.0f, Color.GREEN);
        this.mPaintBrush.setStrokeWidth(0.0f);

        this.mFilterPaint = new Paint(Paint.DITHER_FLAG);

        mGuidePaint = new Paint();
        mGuidePaint.setAntiAlias(true);
        mGuidePaint.setColor(Color.parseColor("#00c8ff"));
        mGuidePaint.setStyle(Paint.Style.STROKE);
        mGuidePaint.setStrokeJoin(Paint.Join.MITER);
        mGuidePaint.setStrokeWidth(1.0f);
        mGuidePaint.setTextSize(40.0f);
        // A hardware layer keeps this view's drawing in an offscreen GPU buffer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    // Distance between the first two pointers; a single pointer yields a value below the pinch threshold.
    public final float spacing(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() <= 1) {
            return 15.0f;
        }
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    public int getOpacity() {
        return this.adjustOpacity;
    }

    @Override
    public void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        // Opacity is read at draw time, so setOpacity only needs to invalidate.
        this.alphaPaint.setAlpha(this.adjustOpacity);
        if (this.floatSource != null) {
            // The base image is drawn at full alpha with the shared matrix, so it stays aligned
            // with the overlay.
            paramCanvas.drawBitmap(this.floatSource, this.m_matrix, null);
        }
        // With undoFlag false only the base image appears.
        if (!this.undoFlag) {
            return;
        }
        if (this.effectedDest != null) {
            paramCanvas.drawBitmap(this.effectedDest, this.m_matrix, this.alphaPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both bitmaps match the view size; the touch code uses bitMaskBrushErase's width and
        // height as the view dimensions.
        this.bitMaskBrushErase = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        this.tempDest = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        this.bufferCanvas = new Canvas(this.tempDest);
        // The halving is integer division before the cast: a view 1081 px wide gives tX 540.0.
        this.tX = (float) (this.bitMaskBrushErase.getWidth() / 2);
        this.tY = (float) (this.bitMaskBrushErase.getHeight() / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.undoFlag) {
            // Masking with 0xff strips the pointer index, so events from a second finger arrive as
            // ACTION_POINTER_DOWN or ACTION_POINTER_UP.
            int action = motionEvent.getAction() & 0xff;
            if (action == MotionEvent.ACTION_DOWN) {
                this.m_iState = 0;
                // The saved matrix and start point are the base for later pan offsets; ret is not
                // changed here.
                this.savedMatrix.set(this.m_matrix);
                this.startPoint.set(motionEvent.getX(), motionEvent.getY());
                this.mPaintBrush.setAlpha(255);
            } else {
                if (action == MotionEvent.ACTION_UP) {
                    int lastState = this.m_iState;
                    invalidate();
                } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    // The distance recorded here becomes the denominator of the scale factor.
                    this.ret1 = this.spacing(motionEvent);
                    // start a pinch only when the fingers are far enough apart
                    if (this.ret1 > 30.0f) {
                        this.savedMatrix.set(this.m_matrix);
                        this.mid.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f,
                                (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
                        this.ret = 2;
                    }
                } else if (action == MotionEvent.ACTION_POINTER_UP) {
                    this.ret = 0;
                }

                // Runs on every non-down event while ret is 2, including move events and the
                // pointer-down that set it, where the scale works out to 1.
                if (this.ret == 2) {
                    float newDist = this.spacing(motionEvent);
                    // Example: fingers 100 px apart at the start and 200 px apart now give a scale
                    // of 2.
                    float scale = newDist / this.ret1;
                    if (newDist > 30.0f) {
                        this.m_matrix.set(this.savedMatrix);
                        // The pivot is the view centre, not the finger midpoint stored in mid.
                        this.m_matrix.postScale(scale, scale, (float) (this.bitMaskBrushErase.getWidth() / 2), (float) (this.bitMaskBrushErase.getHeight() / 2));
                        float[] values = new float[9];
                        this.m_matrix.getValues(values);
                        float scaleX = values[0];
                        float scaleY = values[4];
                        // keep the zoom between m_maxScale and 4
                        if (scaleX <= this.m_maxScale) {
                            // Multiplying by the ratio snaps the scale onto the bound: a result of
                            // 0.8 with m_maxScale 1 is scaled by 1.25, and a result of 5 is scaled
                            // by 0.8 to give 4.
                            this.m_matrix.postScale(this.m_maxScale / scaleX, this.m_maxScale / scaleY, (float) (this.bitMaskBrushErase.getWidth() / 2), (float) (this.bitMaskBrushErase.getHeight() / 2));
                        } else if (scaleX >= 4.0f) {
                            this.m_matrix.postScale(4.0f / scaleX, 4.0f / scaleY, (float) (this.bitMaskBrushErase.getWidth() / 2), (float) (this.bitMaskBrushErase.getHeight() / 2));
                        }
                    }

                    this.m_matrix.getValues(this.m_values);
                    this.tX = this.m_values[2];
                    this.tY = this.m_values[5];
                    this.sx = this.m_values[0];
                    this.m_sy = this.m_values[4];
                    float dx = motionEvent.getX() - this.startPoint.x;
                    float dy = motionEvent.getY() - this.startPoint.y;
                    float[] matrixValues = this.m_values;
                    // Length of the matrix's first column, which is the scale magnitude and equals
                    // scaleX when there is no rotation or skew.
                    float zoom = matrixValues[0] * matrixValues[0] + matrixValues[3] * matrixValues[3];
                    zoom = (float) Math.sqrt((double) zoom);
                    // Lower bound: tX + dx may not fall below the width minus width times zoom; at
                    // width 1000 and zoom 2 the translation is held at or above -1000.
                    if (this.tX + dx < (float) this.bitMaskBrushErase.getWidth() - (float) this.bitMaskBrushErase.getWidth() * zoom) {
                        dx = (float) this.bitMaskBrushErase.getWidth() - (float) this.bitMaskBrushErase.getWidth() * zoom - this.tX;
                    }

                    // Upper bound: the translation is held at or below -sx. With tX -100, dx 150
                    // and sx 2 the sum is 52, which is positive, so dx becomes 98 and the new tX
                    // is -2.
                    if (this.tX + dx + this.sx > 0.0f) {
                        dx = 0.0f - this.tX - this.sx;
                    }

                    // The same two bounds are applied vertically, using the view height and m_sy.
                    if (this.tY + dy < (float) this.bitMaskBrushErase.getHeight() - (float) this.bitMaskBrushErase.getHeight() * zoom) {
                        dy = (float) this.bitMaskBrushErase.getHeight() - (float) this.bitMaskBrushErase.getHeight() * zoom - this.tY;
                    }

                    if (this.tY + dy + this.m_sy > 0.0f) {
                        dy = -this.tY - this.m_sy;
                    }

                    // When the pinch branch above has rebuilt the matrix from savedMatrix, this
                    // offset is the total finger movement since touch-down.
                    this.m_matrix.postTranslate(dx, dy);
                    // Requires onSizeChanged to have run. Before an image is set there is nothing
                    // to draw.
                    if (this.effectedDest != null) {
                        // Renders the overlay with the current transform into the bitmap that
                        // bufferCanvas was created on in onSizeChanged.
                        this.bufferCanvas.drawBitmap(this.effectedDest, this.m_matrix, this.mFilterPaint);
                    }
                    this.m_iState = 1;
                }
            }
            invalidate();
        }
        // Returns true even while touches are ignored, so the view keeps receiving the later
        // events of the gesture.
        return true;
    }

    public void setAvailability(boolean enabled) {
        // Disabling hides the overlay and stops gesture handling; the redraw shows the change at
        // once.
        this.undoFlag = enabled;
        invalidate();
    }

    public void setEffectedImage(Bitmap bitmap) {
        this.effectedDest = bitmap;
        this.invalidate();
    }

    public void setImage(Bitmap bitmap) {
        // All three references point at the same bitmap, and resetting to the identity matrix
        // drops any earlier zoom and pan.
        this.effectedDest = bitmap;
        this.tempDest = bitmap;
        this.floatSource = bitmap;
        this.m_matrix.reset();
        invalidate();
    }

    public void setOpacity(int opacity) {
        // Expected range is 0 to 255, the alpha range that Paint.setAlpha takes in onDraw.
        this.adjustOpacity = opacity;
        invalidate();
    }
}
