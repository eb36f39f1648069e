/*
 * Runs on every global layout of the watched view tree and stores the result in
 * ref.fragment.keyboardOpen, so the flag follows the keyboard whenever layouts change.
 */
package app.base.core.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import text.editor.fragment.TextEditorRef;

/**
 * Tells the text editor whether the soft keyboard is open, from how much of the window it hides.
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View root;
    public final TextEditorRef ref;
    /**
     * Filled in place by getWindowVisibleDisplayFrame on each layout, so no new Rect is made per
     * call.
     */
    private final Rect visible = new Rect();

    public KeyboardLayoutListener(View root, TextEditorRef ref) {
        this.root = root;
        this.ref = ref;
    }

    @Override
    public void onGlobalLayout() {
        root.getWindowVisibleDisplayFrame(visible);
        // Example: with a 2000 px root and a 1200 px visible frame, 800 > 300, so the keyboard
        // counts as open; a 1900 px frame gives 100, so it counts as closed.
        int height = root.getRootView().getHeight();
        // Open when the visible part is over 15% shorter than the window
        ref.fragment.keyboardOpen = height - visible.height() > height * 0.15f;
    }
}
