/*
 * Prefers loading the module context dynamically. The parent context is kept only when its local
 * version is strictly newer than the remote one.
 */
package sdk.kit.core.vision.module.context;

import android.content.Context;

import app.log.LogUtil;
import dynamic.module.DynamicModule;

public class FallbackContextProvider extends RemoteContextProvider {

    public static final String TAG = "e";

    @Override
    public Context resolveContext(Context parent, String moduleName) {
        int localVersion = DynamicModule.nativeGetVersion(parent, moduleName);
        int remoteVersion = getRemoteVersion(parent, moduleName);
        // Equal versions go to the load: local 5 and remote 5 load the module, while local 6 and
        // remote 5 return parent.
        if (localVersion > 0 && localVersion > remoteVersion) {
            return parent;
        }
        try {
            return DynamicModule.load(parent, DynamicModule.CONTEXT_CLASS, moduleName).context;
        } catch (Exception ex) {
            LogUtil.logError(TAG, "getDynamicContext Exception e: " + ex);
        }
        // A load that throws falls back to parent when a positive local version exists; otherwise
        // the result is null.
        return localVersion > 0 ? parent : null;
    }
}
