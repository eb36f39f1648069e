/*
 * Two static cleanup calls: clear nulls the static EditorActivity.activeView reference, and
 * release dismisses the shared loading dialog and drops it.
 */
package app.shared.core.editor.tools.common;

import app.ui.util.common.view.widget.LoadingDialog;

import com.TorveNo.BackgroundRemover.EditorActivity;

/**
 * Drops what the editor keeps past its own life: the static text sticker and the loading dialog.
 */
public class TextStickerManager {

    public static void clear() {
        EditorActivity.activeView = null;
    }

    public static void release() {
        LoadingDialog.release();
    }
}
