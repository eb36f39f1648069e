/*
 * One instance, created lazily when InstanceHolder is first touched. prepare must run before
 * initialize, which returns -1 until a context is set and 0 after it, whatever the request.
 * toParams takes the size from the request's property, not from its bitmap.
 */
package sdk.kit.core.vision.detect.engine;

import android.content.Context;

import sdk.kit.core.common.internal.parcel.DetectParams;
import sdk.kit.core.common.internal.parcel.DetectRequest;
import sdk.kit.core.vision.task.ModuleRequest;

/**
 * Process-wide detection engine state. initialize succeeds once a context has been handed over.
 */
public class DetectCache {

    public static final int DEFAULT_FLAGS = 0;

    public static final class InstanceHolder {
        public static final DetectCache INSTANCE = new DetectCache();
    }

    public Context context;

    public boolean initialized;

    public void prepare(Context context) {
        this.context = context;
    }

    public int initialize(DetectRequest request) {
        return context == null ? -1 : 0;
    }

    public static DetectParams toParams(ModuleRequest source) {
        return new DetectParams(source.bitmap, source.property.width, source.property.height);
    }
}
