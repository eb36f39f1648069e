/*
 * Chooses between the caller's own context and a dynamically loaded module context by comparing
 * the module's local version with its remote version.
 */
package sdk.kit.core.vision.module.context;

import android.content.Context;

import app.log.LogUtil;
import dynamic.module.DynamicModule;

public class DynamicContextProvider extends RemoteContextProvider {

    public static final String TAG = "d";

    @Override
    public Context resolveContext(Context parent, String moduleName) {
        int localVersion = DynamicModule.nativeGetVersion(parent, moduleName);
        int remoteVersion = getRemoteVersion(parent, moduleName);
        // Ties go to the local copy. Local 5 and remote 5 return parent, while local 3 and remote
        // 5 try to load the remote context.
        if (localVersion > 0 && localVersion >= remoteVersion) {
            return parent;
        }
        if (remoteVersion > 0 && remoteVersion > localVersion) {
            try {
                return DynamicModule.load(parent, DynamicModule.CONTEXT_CLASS, moduleName).context;
            } catch (Exception ex) {
                LogUtil.logError(TAG, "getDynamicContext Exception e: " + ex);
            }
        }
        // If the load throws or neither version is positive, a positive local version still yields
        // parent; otherwise the result is null.
        return localVersion > 0 ? parent : null;
    }
}
