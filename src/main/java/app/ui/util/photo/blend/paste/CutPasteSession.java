/*
 * Static flags and loading-dialog calls shared across the cut-paste screens. Nothing is per
 * instance, so the values last until changed or until the process ends. release clears active and
 * releases LoadingDialog but leaves skipDefaultBackground as it was.
 */
package app.ui.util.photo.blend.paste;

import android.app.Activity;

import app.ui.util.common.view.widget.LoadingDialog;

/** State shared by the cut-paste flow: active while cut-outs come back from CutOutActivity as new layers. */
public final class CutPasteSession {
    public static boolean active;
    public static boolean skipDefaultBackground;

    public static void showLoading(Activity activity) {
        LoadingDialog.show(activity);
    }

    public static void hideLoading() {
        LoadingDialog.hide();
    }

    public static void release() {
        active = false;
        LoadingDialog.release();
    }
}
