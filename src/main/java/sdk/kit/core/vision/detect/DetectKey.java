/*
 * Immutable key of level, enabled and flags whose equals and hashCode both cover all three fields.
 * Two keys with the same values therefore find the same entry in a hash map such as the static map
 * in DetectTaskCache.
 */
package sdk.kit.core.vision.detect;

import java.util.Arrays;

public class DetectKey {
    public final int level;
    public final boolean enabled;
    public final int flags;

    public DetectKey(int level, boolean enabled, int flags) {
        this.level = level;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a cast.
        if (!(obj instanceof DetectKey)) {
            return false;
        }
        DetectKey that = (DetectKey) obj;
        return that.level == this.level &&
                that.enabled == this.enabled &&
                that.flags == this.flags;
    }

    @Override
    public int hashCode() {
        // The three fields are boxed into one array so the hash agrees with equals: two keys (1,
        // true, 0) produce the same hash.
        return Arrays.hashCode(new Object[]{this.level, this.enabled, this.flags});
    }
}
