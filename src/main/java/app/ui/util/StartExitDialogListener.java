/*
 * Dialog button listener that closes the dialog and then finishes StartActivity.
 */
package app.ui.util;

import android.content.DialogInterface;

import com.TorveNo.BackgroundRemover.StartActivity;

public class StartExitDialogListener implements DialogInterface.OnClickListener {

    public final StartActivity activity;

    public StartExitDialogListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled first, so it is dismissed before its activity finishes.
        dialog.cancel();
        activity.finish();
    }
}
