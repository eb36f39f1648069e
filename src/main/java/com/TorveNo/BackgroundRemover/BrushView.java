package com.TorveNo.BackgroundRemover;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the brush cursor over the canvas. h and i are the finger, l the distance above it where
 * the brush paints, o the brush radius. Mode 1 (brush) shows the brush circle joined to the
 * finger, mode 2 (target) a cross at the finger.
 */
public class BrushView extends View {
    public float h;
    public float i;
    public float l;
    public float o;
    private int mode = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0F);
        paint.setColor(Color.RED);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode == 1) {
            canvas.drawCircle(h, i - l, o, paint);
            canvas.drawLine(h, i - l + o, h, i, paint);
        } else {
            canvas.drawLine(h - 30.0F, i, h + 30.0F, i, paint);
            canvas.drawLine(h, i - 30.0F, h, i + 30.0F, paint);
        }
    }
}
