/*
 * Task object pairing a TaskProvider, whose context and bundle DetectTask reads, with its
 * DetectKey options. The static map links CacheKey-wrapped option keys to such tasks.
 */
package sdk.kit.core.vision.detect;

import sdk.kit.core.vision.task.TaskBase;
import sdk.kit.core.vision.task.TaskProvider;
import app.log.CacheKey;

import java.util.HashMap;
import java.util.Map;

public class DetectTaskCache extends TaskBase<DetectionResult> {
    public static Map<CacheKey<DetectKey>, DetectTaskCache> cache = new HashMap<>();

    public DetectKey options;

    public TaskProvider provider;

    public DetectTaskCache(TaskProvider provider, DetectKey options) {
        this.provider = provider;
        this.options = options;
    }
}
