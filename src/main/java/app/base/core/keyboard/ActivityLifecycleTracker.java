/*
 * Ties the keyboard listener's lifetime to one activity. Registered as application-wide lifecycle
 * callbacks, it reacts only when its own activity is destroyed: it calls handler.unregister and
 * then removes itself from the application so no more callbacks arrive. All other callbacks are
 * empty.
 */
package app.base.core.keyboard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Unregisters the keyboard listener, and itself, when the activity is destroyed.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public final KeyboardVisibilityHandler handler;

    public ActivityLifecycleTracker(Activity activity, KeyboardVisibilityHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        // The callbacks fire for every activity in the application, so this identity check stops
        // another screen's destruction from unregistering this one.
        if (destroyed == activity) {
            handler.unregister();
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
