/*
 * Runs one detection request as a Callable. It reads the provider's bundle, then takes the shared
 * DetectCache lock before checking that the dynamic module is available. Still under the lock, it
 * initializes the cache once and sends the bundle, the converted params and the request through
 * the module's remote creator. An unavailable module, a failed initialization, a null creator or
 * an exception from the remote call all leave the freshly made empty DetectBundle in place. The
 * result is then built from that bundle's fields.
 */
package sdk.kit.core.vision.detect;

import android.os.Bundle;
import android.os.IInterface;

import sdk.kit.core.common.internal.parcel.DetectBundle;
import sdk.kit.core.common.internal.parcel.DetectParams;
import sdk.kit.core.common.internal.parcel.DetectRequest;
import sdk.kit.core.common.internal.parcel.DetectService;
import sdk.kit.core.vision.detect.engine.DetectCache;
import sdk.kit.core.vision.install.availability.check.AvailabilityChecker;
import sdk.kit.core.vision.install.availability.check.ModuleResolver;
import sdk.kit.core.vision.module.proxy.ModuleProxy;
import sdk.kit.core.vision.task.ModuleRequest;

import java.util.concurrent.Callable;

public class DetectTask implements Callable<DetectionResult> {

    public final DetectTaskCache task;
    public final ModuleRequest source;
    public final DetectRequest request;

    public DetectTask(DetectTaskCache task, ModuleRequest source, DetectRequest request) {
        this.task = task;
        this.source = source;
        this.request = request;
    }

    @Override
    public DetectionResult call() {
        Bundle bundle = this.task.provider.getBundle();
        DetectCache detectCache = DetectCache.InstanceHolder.INSTANCE;
        DetectBundle detectBundle;
        // Locking the singleton cache makes every task's availability check, one-time
        // initialization and remote detection run one at a time, so initialized is read and set by
        // a single thread.
        synchronized (detectCache) {
            detectBundle = new DetectBundle();
            AvailabilityChecker resolver = ModuleResolver.ResolverHolder.INSTANCE;
            if (resolver != null) {
                resolver.ensureAvailable(this.task.provider.context, ModuleProxy.InstanceHolder.INSTANCE);
            }
            if (resolver.ensureAvailable(this.task.provider.context, ModuleProxy.InstanceHolder.INSTANCE)) {
                // Initialization is tried only while the cache is not yet initialized. A negative
                // return leaves the flag false, so the next task tries again.
                if (!detectCache.initialized && detectCache.initialize(this.request) >= 0) {
                    detectCache.initialized = true;
                }
                if (detectCache.initialized) {
                    // getDynamicCreator is synchronized on the ModuleProxy instance; a null
                    // creator skips detection and keeps the empty bundle.
                    IInterface creator = ModuleProxy.InstanceHolder.INSTANCE.getDynamicCreator();
                    if (creator != null) {
                        try {
                            DetectParams params = DetectCache.toParams(this.source);
                            detectBundle = ((DetectService) creator).detect(bundle, params, this.request);
                        } catch (Exception e) {
                            // a failed remote call leaves the empty result in place
                        }
                    }
                }
            }
        }
        // The result is built outside the lock from the bundle's byte array and three bitmaps. On
        // any failure path these are the fields of a newly constructed DetectBundle.
        return new DetectionResult(detectBundle.bytes, detectBundle.bitmap, detectBundle.bitmap1, detectBundle.bitmap2);
    }
}
