/*
 * Base for the context-resolution strategies. Subclasses implement resolveContext, and they share
 * getRemoteVersion, which asks DynamicModule for the module's version.
 */
package sdk.kit.core.vision.module.context;

import android.content.Context;

import app.log.LogUtil;
import dynamic.module.DynamicModule;

public abstract class RemoteContextProvider implements ContextSource {

    public static final String TAG = "a";

    public abstract Context resolveContext(Context parent, String moduleName);

    /**
     * Any exception is logged and returned as -1, which the subclasses treat as having no usable
     * remote version.
     */
    public int getRemoteVersion(Context parent, String moduleName) {
        try {
            return DynamicModule.getModuleVersion(parent, moduleName);
        } catch (Exception ex) {
            LogUtil.logError(TAG, "getRemoteVersion Exception e: " + ex);
        }
        return -1;
    }
}
