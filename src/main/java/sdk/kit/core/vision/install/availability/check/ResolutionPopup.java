/*
 * Drives an availability resolution flow. startResolution checks the required version and, for
 * results 1 or 2, opens ResolutionActivity through a bridge intent from the current activity. A
 * process-wide flag in ApiAvailability marks a resolution as started. A later caller on a
 * background thread polls that flag and reports either the shared result or a timeout status to
 * the listener, while a main-thread caller starts its own activity. resultListener clears
 * resolving and records in resolutionSucceeded whether the result was 0; AvailabilityChecker reads
 * that before prompting. isHsfInstalledAsSystem separately reports whether one fixed package
 * carries the system flag.
 */
package sdk.kit.core.vision.install.availability.check;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.huawei.hms.activity.BridgeActivity;

import sdk.kit.core.availability.ApiAvailability;
import sdk.kit.core.availability.resolution.ResolutionCallback;
import sdk.kit.core.availability.resolution.ResolutionManager;
import sdk.kit.core.availability.ui.ResolutionActivity;
import app.log.LogUtil;
import sdk.kit.core.support.activity.ActivityTracker;
import sdk.kit.core.support.log.SupportLogger;
import sdk.kit.core.version.HmsCoreVersion;

public class ResolutionPopup {

    public static final String TAG = "c";

    /**
     * Read by AvailabilityChecker; it becomes true only when resultListener receives 0.
     */
    public boolean resolutionSucceeded = false;

    public boolean resolving = false;

    /**
     * Shared by every resolution started from this instance. Each result clears resolving, which
     * lets a later startResolution call proceed.
     */
    public final ApiAvailability.AvailabilityListener resultListener = new ApiAvailability.AvailabilityListener() {
        @Override
        public void onResult(int result) {
            resolving = false;
            resolutionSucceeded = result == 0;
        }
    };

    public ResolutionPopup() {

    }

    /**
     * Any lookup failure, such as the package not being installed, is logged and reported as
     * false.
     */
    public static boolean isHsfInstalledAsSystem(Context context) {
        boolean asSystem = false;
        try {
            int flags = context.getPackageManager().getPackageInfo("com.huawei.android.hsf", 0).applicationInfo.flags;
            asSystem = (flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception ex) {
            LogUtil.logError(TAG, "isPackageInternal Exception e: " + ex);
        }
        return asSystem;
    }

    public void startResolution(Context context, int version) {
        // A call made while this instance's resolution is still outstanding is ignored, because
        // resolving is cleared only in resultListener.
        if (resolving) {
            return;
        }
        ApiAvailability availability = new ApiAvailability(version);
        int result = availability.checkAvailability(context);
        if (result == 0) {
            return;
        }
        // only results 1 and 2 can be resolved by the user
        boolean supported = result == 1 || result == 2;
        if (!supported) {
            return;
        }
        Activity activity = ActivityTracker.INSTANCE.getCurrentActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // resolving is set only after every early return, so a call that exits early never blocks
        // later ones.
        resolving = true;
        ApiAvailability.AvailabilityListener listener = this.resultListener;
        HmsCoreVersion coreVersion = HmsCoreVersion.from(activity);
        boolean upgrade;
        // The version code of the package named by HmsCoreVersion is compared with 40000000, and
        // the outcome becomes the new_update extra of the intent.
        if (coreVersion.packageHelper.getVersionCode(coreVersion.getPackageName()) >= 40000000) {
            SupportLogger.info("AvailableAdapter", "enter 4.0 HmsCore upgrade process");
            upgrade = true;
        } else {
            upgrade = false;
        }
        String message;
        // The first caller to switch the shared flag from false to true starts the flow. While the
        // flag stays set, any later caller goes to the else branch.
        if (ApiAvailability.resolutionStarted.compareAndSet(false, true)) {
            message = "Start to resolution for the 1st time.";
        } else {
            // Only a caller off the main thread waits. Sleeping here would stall the main thread,
            // so a main-thread caller falls through and starts its own activity.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                SupportLogger.info("AvailableAdapter", "Another thread start to resolution.");
                // wait up to 300 * 200 ms for the running resolution to finish
                int skipCount = 0;
                int status;
                while (true) {
                    // Once the flag is cleared, the stored ApiAvailability.resolutionResult is
                    // passed to the listener.
                    if (!ApiAvailability.resolutionStarted.get()) {
                        SupportLogger.info("AvailableAdapter", "Concurrent startResolution thread waiting finished.");
                        if (listener == null) {
                            return;
                        }
                        status = ApiAvailability.resolutionResult;
                        break;
                    }
                    // 300 sleeps of 200 ms cap the wait at about 60 seconds, which matches the
                    // one-minute message logged below.
                    if (skipCount < 300) {
                        try {
                            SupportLogger.debug("AvailableAdapter", "Concurrent startResolution thread is waiting.");
                            Thread.sleep(200L);
                            skipCount++;
                        } catch (InterruptedException e) {
                            SupportLogger.debug("AvailableAdapter", "Concurrent startResolution thread waiting is interrupted.");
                            // The interrupt is kept for the caller and ends the wait.
                            Thread.currentThread().interrupt();
                            skipCount = 300;
                        }
                        continue;
                    }
                    SupportLogger.info("AvailableAdapter", "Previous popup is not handled by user or download has not finished within 1min.");
                    if (listener == null) {
                        return;
                    }
                    // On timeout the listener receives status 27 rather than a stored result.
                    status = 27;
                    break;
                }
                // This onResult call also clears resolving and sets resolutionSucceeded for this
                // instance.
                listener.onResult(status);
                return;
            }
            message = "main thread invokes resolution.";
        }
        SupportLogger.info("AvailableAdapter", message);
        SupportLogger.info("AvailableAdapter", "startResolution");
        if (listener != null) {
            availability.resultListener = listener;
            ResolutionCallback callback = availability.resolutionCallback;
            ResolutionManager.ResolutionRegistryImpl registry =
                    (ResolutionManager.ResolutionRegistryImpl) ResolutionManager.registry;
            // The availability's resolution callback is registered once; the add runs under
            // ResolutionManager.lock.
            if (callback != null && !registry.callbacks.contains(callback)) {
                synchronized (ResolutionManager.lock) {
                    registry.callbacks.add(callback);
                }
            }
            // The bridge intent targets ResolutionActivity and carries the required version and
            // the upgrade flag computed above.
            Intent intent = BridgeActivity.getIntentStartBridgeActivity(activity, ResolutionActivity.class.getName());
            intent.putExtra("update_version", availability.requiredVersion);
            intent.putExtra("new_update", upgrade);
            activity.startActivity(intent);
        }
    }
}
