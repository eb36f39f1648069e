/*
 * Custom view that draws a red 3 px outline cursor from public position fields. Callers set
 * fingerX, fingerY, offset and radius and then invalidate the view. Mode 1 draws the brush circle
 * offset above the finger; any other mode draws a cross at the finger.
 */
package com.TorveNo.BackgroundRemover;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the brush cursor over the canvas. fingerX and fingerY are the finger, offset the distance above
 * it where the brush paints, radius the brush radius. Mode 1 (brush) shows the brush circle joined to the
 * finger, mode 2 (target) a cross at the finger.
 */
public class BrushView extends View {
    public float fingerX;
    public float fingerY;
    public float offset;
    public float radius;
    private int mode = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0F);
        paint.setColor(Color.RED);
    }

    /**
     * Does not invalidate, so the new mode shows on the next redraw.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode == 1) {
            canvas.drawCircle(fingerX, fingerY - offset, radius, paint);
            // The line runs from the circle's bottom edge down to the finger. A finger at (500,
            // 800) with offset 150 and radius 40 gives a circle centred at (500, 650) and a line
            // from y 690 to 800.
            canvas.drawLine(fingerX, fingerY - offset + radius, fingerX, fingerY, paint);
        } else {
            // Each arm reaches 30 px either side of the finger.
            canvas.drawLine(fingerX - 30.0F, fingerY, fingerX + 30.0F, fingerY, paint);
            canvas.drawLine(fingerX, fingerY - 30.0F, fingerX, fingerY + 30.0F, paint);
        }
    }
}
