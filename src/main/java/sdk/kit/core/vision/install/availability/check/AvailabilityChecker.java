/*
 * Decides whether the dynamic module can be used and keeps the answer in available. While the
 * module is unavailable, attempts are rate-limited through the shared LoadState timestamp. A
 * permitted attempt needs either a local module, or a system install of the checked package plus
 * an ApiAvailability result of 0; both routes also need a non-null dynamic creator. Once the popup
 * helper has recorded a successful resolution, one resolution intent may be launched, and prompted
 * records that.
 */
package sdk.kit.core.vision.install.availability.check;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import sdk.kit.core.availability.ApiAvailability;
import app.log.LogUtil;
import app.dynamic.AbstractInitializer;
import app.dynamic.Initializer;
import sdk.kit.core.vision.module.state.LoadState;

public abstract class AvailabilityChecker {
    public boolean available = false;
    public boolean prompted = false;

    public ResolutionPopup popupHelper = new ResolutionPopup();
    public ResolutionHandler resolutionHandler = new ResolutionHandler();

    public boolean ensureAvailable(Context context, Initializer source) {
        // When available is already true the throttle is skipped entirely, and the checks below
        // run again on every call.
        if (!available) {
            // Checks are throttled to one every 3 seconds while the module is unavailable
            LoadState loadState = LoadState.LoadStateHolder.INSTANCE;
            boolean throttled;
            synchronized (loadState) {
                // Example: if the last attempt was at 10000 ms, a call at 12000 ms is refused,
                // while a call at 13000 ms stores 13000 and proceeds. The initial -1 lets the
                // first call through once the device has been up for at least 3 seconds.
                if (SystemClock.elapsedRealtime() - loadState.lastUnlockTime < 3000L) {
                    throttled = true;
                } else {
                    loadState.lastUnlockTime = SystemClock.elapsedRealtime();
                    String message = "unlock time = " + loadState.lastUnlockTime;
                    if (!TextUtils.isEmpty(message)) {
                        Log.i(LoadState.TAG, LogUtil.formatForLog(message, false));
                    }
                    throttled = false;
                }
            }
            if (throttled) {
                return false;
            }
        }
        // The cast requires source to be an AbstractInitializer; any other Initializer type throws
        // ClassCastException here.
        AbstractInitializer initializer = (AbstractInitializer) source;
        // If neither branch applies, available keeps its previous value.
        if (initializer.isLocalModuleExisted()) {
            available = initializer.getDynamicCreator() != null;
        } else if (ResolutionPopup.isHsfInstalledAsSystem(context)) {
            available = new ApiAvailability(40002300).checkAvailability(context) == 0
                    && initializer.getDynamicCreator() != null;
        }
        // prompted becomes true only when the handler actually starts the intent, so a launch that
        // fails is retried on a later call.
        if (!available && !prompted && popupHelper.resolutionSucceeded) {
            if (resolutionHandler.handleResolutionIntent(initializer.getLoadExceptionBundle())) {
                prompted = true;
            }
        }
        return available;
    }
}
