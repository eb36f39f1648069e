/*
 * One eagerly created instance; getBundle builds a fresh Bundle holding key under "appKey" on each
 * call, so callers may change it freely.
 */
package sdk.kit.core.vision.task;

import android.content.Context;
import android.os.Bundle;

/**
 * Process-wide settings of the detection tasks. The application sets context at start-up.
 */
public class TaskProvider {

    private static final TaskProvider INSTANCE = new TaskProvider();

    public Context context;

    public String key = "DEFAULT";

    public static TaskProvider getInstance() {
        return INSTANCE;
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("appKey", key);
        return bundle;
    }
}
