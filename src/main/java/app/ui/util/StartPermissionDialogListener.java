/*
 * Dialog button listener that closes the dialog and sends the user to this app's system settings
 * page, expecting a result back.
 */
package app.ui.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.TorveNo.BackgroundRemover.StartActivity;

public class StartPermissionDialogListener implements DialogInterface.OnClickListener {

    public final StartActivity activity;

    public StartPermissionDialogListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // open this app's system settings page
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package: URI carrying this app's package name makes the settings screen show this
        // app's own page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Started for result, so the return from settings reaches the activity with request code
        // 123, and any handler there must match that number.
        activity.startActivityForResult(intent, 123);
    }
}
