/*
 * Undoes the layout-listener registration: unregister finds the first child of the activity's
 * content frame and removes listener from that view's tree observer.
 */
package app.base.core.keyboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Takes a KeyboardLayoutListener off the activity's root view again.
 */
public class KeyboardVisibilityHandler {
    public final Activity activity;
    public final KeyboardLayoutListener listener;

    public KeyboardVisibilityHandler(Activity activity, KeyboardLayoutListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void unregister() {
        // Requires the activity to have a content view with at least one child; otherwise rootView
        // is null.
        View rootView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
