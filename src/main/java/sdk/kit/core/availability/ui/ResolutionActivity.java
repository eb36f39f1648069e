/*
 * Runs its check once in onCreate, tells every callback registered so far and finishes without
 * showing anything.
 */
package sdk.kit.core.availability.ui;

import android.app.Activity;
import android.os.Bundle;

import sdk.kit.core.availability.ApiAvailability;
import sdk.kit.core.availability.resolution.ResolutionCallback;
import sdk.kit.core.availability.resolution.ResolutionManager;

import java.util.ArrayList;

/**
 * Resolution screen: checks HMS Core again against the requested version, reports the result to
 * the waiting callbacks and closes.
 */
public class ResolutionActivity extends Activity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without the extra the requirement is 0, so any installed HMS Core gives 0 and only a
        // missing one gives 1.
        int result = new ApiAvailability(getIntent().getIntExtra("update_version", 0)).checkAvailability(this);
        ArrayList<ResolutionCallback> callbacks;
        synchronized (ResolutionManager.lock) {
            // Copying and clearing under the lock lets a callback register again while being told
            // without disturbing this loop.
            callbacks = new ArrayList<>(ResolutionManager.registry.callbacks);
            ResolutionManager.registry.callbacks.clear();
        }
        for (ResolutionCallback callback : callbacks) {
            callback.onResolutionResult(result);
        }
        finish();
    }
}
