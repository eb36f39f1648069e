package sdk.kit.core.vision.module.context;

import android.content.Context;

import sdk.kit.core.common.internal.log.LogUtil;
import dynamic.ipc.DynamicLoader;

public class DynamicContextProvider extends RemoteContextProvider {

    public static final String TAG = "d";

    @Override
    public Context resolveContext(Context parent, String moduleName) {
        int localVersion = DynamicLoader.getLocalVersion(parent, moduleName);
        int remoteVersion = getRemoteVersion(parent, moduleName);
        // The local copy wins ties: local 3 against remote 3 returns parent.
        if (localVersion > 0 && localVersion >= remoteVersion) {
            return parent;
        }
        if (remoteVersion > 0 && remoteVersion > localVersion) {
            try {
                return DynamicLoader.loadContext(parent, DynamicLoader.CONTEXT_CLASS, moduleName).context;
            } catch (Exception ex) {
                LogUtil.log(TAG, "getDynamicContext Exception e: " + ex);
            }
        }
        // If the newer remote copy fails to load, this falls back to the local copy when one
        // exists.
        return localVersion > 0 ? parent : null;
    }
}
