/*
 * checkAvailability compares HMS Core's installed version code with requiredVersion. The static
 * resolutionStarted flag marks a resolution in progress for the whole process. resolutionCallback
 * clears that flag, stores the result in resolutionResult and forwards it to resultListener when
 * one is set.
 */
package sdk.kit.core.availability;

import android.content.Context;

import sdk.kit.core.availability.resolution.ResolutionCallback;
import sdk.kit.core.version.HmsCoreVersion;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Checks whether HMS Core is installed in at least the required version: 0 when it is, 1 when it is
 * missing, 2 when it is older. 1 and 2 can be resolved by the user.
 */
public class ApiAvailability {

    public static AtomicBoolean resolutionStarted = new AtomicBoolean(false);

    /**
     * Last result from any instance, shared across the process.
     */
    public static int resolutionResult;

    public interface AvailabilityListener {
        void onResult(int result);
    }

    public final int requiredVersion;

    public AvailabilityListener resultListener;

    /**
     * Called when the resolution screen finishes: ends the running resolution and reports its result.
     */
    public ResolutionCallback resolutionCallback = new ResolutionCallback() {
        @Override
        public void onResolutionResult(int result) {
            resolutionResult = result;
            resolutionStarted.set(false);
            if (resultListener != null) {
                resultListener.onResult(result);
            }
        }
    };

    public ApiAvailability(int requiredVersion) {
        this.requiredVersion = requiredVersion;
    }

    public int checkAvailability(Context context) {
        HmsCoreVersion coreVersion = HmsCoreVersion.from(context);
        int versionCode = coreVersion.packageHelper.getVersionCode(coreVersion.getPackageName());
        // Version 0 is how a missing package is reported.
        if (versionCode <= 0) {
            return 1;
        }
        // Example: with 5 required, version 4 gives 2, and 5 or more gives 0.
        return versionCode < requiredVersion ? 2 : 0;
    }
}
