package sdk.kit.core.vision.module.context;

import android.content.Context;

import sdk.kit.core.common.internal.log.LogUtil;
import dynamic.ipc.DynamicLoader;

public class FallbackContextProvider extends RemoteContextProvider {

    public static final String TAG = "e";

    @Override
    public Context resolveContext(Context parent, String moduleName) {
        int localVersion = DynamicLoader.getLocalVersion(parent, moduleName);
        int remoteVersion = getRemoteVersion(parent, moduleName);
        // The remote copy wins ties here. The local copy is used first only when strictly newer.
        if (localVersion > 0 && localVersion > remoteVersion) {
            return parent;
        }
        // Loading is attempted even when no remote version was found.
        try {
            return DynamicLoader.loadContext(parent, DynamicLoader.CONTEXT_CLASS, moduleName).context;
        } catch (Exception ex) {
            LogUtil.log(TAG, "getDynamicContext Exception e: " + ex);
        }
        return localVersion > 0 ? parent : null;
    }
}
