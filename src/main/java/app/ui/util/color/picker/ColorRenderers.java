/*
 * Builds and draws the colour-dot wheel. build fills two parallel lists, dots for geometry and
 * colors for the matching HSV colour, and draw and dotAt walk both lists by the same index. The
 * wheel is in unit coordinates, so callers scale it by their own radius.
 */
package app.ui.util.color.picker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

public final class ColorRenderers {

    public enum Renderer {
        FLOWER
    }

    /**
     * Returns a new renderer whatever value is passed; FLOWER is the only choice.
     */
    public static FlowerRenderer getRenderer(Renderer renderer) {
        return new FlowerRenderer();
    }

    /**
     * Lays the colours out as rings of dots on a unit wheel: hue follows the angle, saturation the
     * distance from the centre, and the dots grow towards the rim like petals.
     */
    public static class FlowerRenderer {
        /** Each dot is {x, y, radius} on a wheel of radius 1. */
        public final ArrayList<float[]> dots = new ArrayList<>();
        public final ArrayList<Integer> colors = new ArrayList<>();

        public void build(int density) {
            // Both lists are cleared first, so a repeated build replaces the wheel instead of
            // appending to it.
            dots.clear();
            colors.clear();
            int rings = Math.max(2, density);
            for (int ring = 0; ring < rings; ring++) {
                // Ring 0 is the centre and the last ring has distance 1; requiring at least two
                // rings keeps rings - 1 from being zero.
                float distance = (float) ring / (rings - 1);
                // With 10 rings, the centre dot's radius is 0.2 / 9 of the wheel and the outer
                // ring's is 0.5 / 9.
                float size = (0.2f + 0.3f * distance) / (rings - 1);
                // The outer ring sits at 1 - 0.5 / (rings - 1); adding its dot radius of 0.5 /
                // (rings - 1) reaches exactly the rim.
                float place = distance * (1f - 0.5f / (rings - 1));
                // About 2πr dots per ring keeps the spacing roughly even: ring 0 gets 1 dot, ring
                // 1 gets 6 and ring 2 gets 13.
                int count = Math.max(1, Math.round((float) (2 * Math.PI * ring)));
                for (int n = 0; n < count; n++) {
                    double angle = 2 * Math.PI * n / count;
                    dots.add(new float[]{place * (float) Math.cos(angle), place * (float) Math.sin(angle), size});
                    // Hue comes from the angle in degrees and saturation from the distance, at
                    // full value, so the centre dot is white.
                    colors.add(Color.HSVToColor(new float[]{(float) Math.toDegrees(angle), distance, 1f}));
                }
            }
        }

        public void draw(Canvas canvas, Paint paint, float cx, float cy, float radius, int selectedColor) {
            for (int n = 0; n < dots.size(); n++) {
                float[] dot = dots.get(n);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colors.get(n));
                canvas.drawCircle(cx + dot[0] * radius, cy + dot[1] * radius, dot[2] * radius, paint);
                // The Integer unboxes against the int, so this compares colour values; every dot
                // whose colour equals the selection gets the outline.
                if (colors.get(n) == selectedColor) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.BLACK);
                    canvas.drawCircle(cx + dot[0] * radius, cy + dot[1] * radius, dot[2] * radius, paint);
                }
            }
        }

        /** The index of the dot nearest to the point (x, y) of the unit wheel. */
        public int dotAt(float x, float y) {
            int nearest = 0;
            for (int n = 1; n < dots.size(); n++) {
                // A linear scan that keeps the lower index on ties; after build there is always at
                // least one dot.
                if (Math.hypot(dots.get(n)[0] - x, dots.get(n)[1] - y) < Math.hypot(dots.get(nearest)[0] - x, dots.get(nearest)[1] - y)) {
                    nearest = n;
                }
            }
            return nearest;
        }
    }
}
