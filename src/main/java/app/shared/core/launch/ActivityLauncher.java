/*
 * A thin wrapper that starts intents from the one activity it was given, so callers need only hold
 * the launcher.
 */
package app.shared.core.launch;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher {
    public final Activity activity;

    public ActivityLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launch(Intent intent) {
        activity.startActivity(intent);
    }
}
