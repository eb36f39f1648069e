/*
 * Draws the dot wheel built by a FlowerRenderer and tracks one chosen colour. The renderer holds
 * dot geometry and colours on a unit wheel; this view scales the wheel to half its width and, on
 * touch, maps the point back to unit coordinates to ask for the nearest dot. The setters rebuild
 * the renderer whenever it or density changes, because the dot lists depend on both.
 */
package app.ui.util.color.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/** A square wheel of colour dots; touching a dot selects its colour. */
public class ColorPickerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorRenderers.FlowerRenderer renderer = ColorRenderers.getRenderer(ColorRenderers.Renderer.FLOWER);
    /**
     * Passed to build as the ring count; any value under 2 still gives two rings.
     */
    private int density = 10;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
        renderer.build(density);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setRenderer(ColorRenderers.FlowerRenderer renderer) {
        this.renderer = renderer;
        renderer.build(density);
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
        renderer.build(density);
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return renderer.colors.toArray(new Integer[0]);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers 300 dp, shrinks to what the parent allows, and stays square by taking the
        // smaller side.
        int preferred = (int) (300 * getResources().getDisplayMetrics().density);
        int size = Math.min(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderer.draw(canvas, paint, getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, selectedColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = getWidth() / 2f;
        // Centre-relative and divided by the radius, so the rim sits at distance 1; a touch beyond
        // the rim still picks the nearest dot.
        int dot = renderer.dotAt((event.getX() - radius) / radius, (event.getY() - radius) / radius);
        // Every action, moves included, updates the selection, so dragging sweeps across colours.
        selectedColor = renderer.colors.get(dot);
        invalidate();
        return true;
    }
}
