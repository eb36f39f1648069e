/*
 * Resolves only to a dynamically loaded module context, never to the parent. It returns null when
 * there is no positive remote version or when the load throws.
 */
package sdk.kit.core.vision.module.context;

import android.content.Context;

import app.log.LogUtil;
import dynamic.module.DynamicModule;

public class DynamicOnlyContextProvider extends RemoteContextProvider {

    public static final String TAG = "f";

    @Override
    public Context resolveContext(Context parent, String moduleName) {
        // getRemoteVersion returns -1 on error, so a failed version lookup also ends here with
        // null.
        if (getRemoteVersion(parent, moduleName) <= 0) {
            return null;
        }
        Context mirrorContext;
        try {
            mirrorContext = DynamicModule.load(parent, DynamicModule.CONTEXT_CLASS, moduleName).context;
        } catch (Exception ex) {
            mirrorContext = null;
            LogUtil.logError(TAG, "getDynamicContext Exception e: " + ex);
        }
        return mirrorContext;
    }
}
