/*
 * Both entry points finish whichever activity ActivityTracker reports as current, and do nothing
 * when it reports none.
 */
package com.TorveNo.BackgroundRemover;

import android.app.Activity;

import sdk.kit.core.support.activity.ActivityTracker;

/**
 * Leaves the screen in front, as ActivityTracker knows it.
 */
public class ExitHelper {

    public static void exit() {
        finishCurrent();
    }

    public static void onBackPressed() {
        finishCurrent();
    }

    private static void finishCurrent() {
        Activity activity = ActivityTracker.INSTANCE.getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
