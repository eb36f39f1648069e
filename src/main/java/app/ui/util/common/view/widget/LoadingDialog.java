/*
 * Keeps at most one spinner dialog in a static field. show dismisses any current dialog before
 * making a non-cancellable replacement, and release dismisses it and drops the reference.
 */
package app.ui.util.common.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A modal spinner shared by the screens. One dialog shows at a time.
 */
public class LoadingDialog {
    private static Dialog dialog;

    public static void show(Activity activity) {
        hide();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void release() {
        hide();
        // After this, the static field no longer refers to the dialog or, through it, to its
        // activity.
        dialog = null;
    }
}
