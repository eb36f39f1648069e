/*
 * Touch handler for layer views on the cut-paste screen that acts only on
 * CutPastePhotoActivity.instance's selectedLayout. One pointer moves the view by the change in raw
 * screen coordinates. A second pointer fixes the starting span and scale, and later moves scale
 * the view by the ratio of on-screen spans. Lifting any pointer stops scaling until a new pointer
 * goes down, and it resets the drag anchor.
 */
package app.ui.util.photo.blend.paste.view;

import android.view.MotionEvent;
import android.view.View;

import com.TorveNo.BackgroundRemover.CutPastePhotoActivity;

/** Drags the selected layer with one finger and scales it with two. */
public class LayerTouchListener implements View.OnTouchListener {
    private float lastX;
    private float lastY;
    private float startSpan;
    private float startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        CutPastePhotoActivity activity = CutPastePhotoActivity.instance;
        // Returning false leaves touches on unselected layers to other handlers.
        if (activity == null || view != activity.selectedLayout) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view itself moves, which would shift its
                // local coordinates under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // span is in the view's local units, so multiplying by its scale gives the
                // on-screen distance.
                startSpan = span(event) * view.getScaleX();
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 && startSpan > 0) {
                    // Example: at scale 1 with fingers 200 px apart, startSpan is 200. When the
                    // fingers spread to 300 px on screen, the local span is 300 / s, times s gives
                    // 300, so the scale becomes 1.5.
                    float scale = startScale * span(event) * view.getScaleX() / startSpan;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (event.getPointerCount() == 1) {
                    // After a pointer lifts, lastX is NaN, so this move only sets the anchor and
                    // the view doesn't jump.
                    if (!Float.isNaN(lastX)) {
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left may not be the first one: the next move starts a new drag.
                startSpan = 0;
                lastX = Float.NaN;
                break;
        }
        // Every event on the selected view is consumed, so the rest of the gesture keeps arriving
        // here.
        return true;
    }

    /** The distance between the first two pointers, in the view's own (unscaled) units. */
    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
