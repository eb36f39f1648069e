/*
 * Immutable apart from settings, whose Bundle is kept by reference, so later changes by the caller
 * show through.
 */
package sdk.kit.core.common.internal.parcel;

import android.os.Bundle;

/**
 * Options of one detection call: the key's level, enabled and flags, the application settings and
 * the request version.
 */
public class DetectRequest {
    public final int level;
    public final boolean enabled;
    public final int flags;
    public final Bundle settings;
    public final int version;

    public DetectRequest(int level, boolean enabled, int flags, Bundle settings, int version) {
        this.level = level;
        this.enabled = enabled;
        this.flags = flags;
        this.settings = settings;
        this.version = version;
    }
}
