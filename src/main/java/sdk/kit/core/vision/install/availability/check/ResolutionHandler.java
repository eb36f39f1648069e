/*
 * Launches the resolution intent carried in a module load-exception bundle, starting it from the
 * currently tracked activity. It reports whether the launch went through.
 */
package sdk.kit.core.vision.install.availability.check;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import app.log.LogUtil;
import sdk.kit.core.support.activity.ActivityTracker;

public class ResolutionHandler {

    public static final String TAG = "d";

    public ResolutionHandler() {
    }

    public boolean handleResolutionIntent(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        // A missing errcode defaults to -1, which never equals 2, so such bundles are ignored and
        // false is returned.
        int errCode = bundle.getInt("errcode", -1);
        Intent intent = bundle.getParcelable("resolution");
        Activity currentActivity = ActivityTracker.INSTANCE.getCurrentActivity();
        boolean handled = false;
        // error code 2 carries an intent that starts the module download
        if (errCode == 2 && intent != null && currentActivity != null && !currentActivity.isDestroyed()) {
            try {
                // handled is set before startActivity and reset in both catch blocks. It therefore
                // ends true only when the start returned without throwing. An absent or destroyed
                // activity leaves it false.
                handled = true;
                currentActivity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                LogUtil.logError(TAG, "notifyDownloadModuleIfNeeded e: " + ex);
                handled = false;
            } catch (Exception ex) {
                LogUtil.logError(TAG, "notifyDownloadModuleIfNeeded e: " + ex);
                handled = false;
            }
        }
        return handled;
    }
}
