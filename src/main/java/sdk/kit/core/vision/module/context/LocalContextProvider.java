/*
 * Strategy that skips any module lookup and always returns the parent context unchanged.
 */
package sdk.kit.core.vision.module.context;

import android.content.Context;

public class LocalContextProvider extends RemoteContextProvider {

    @Override
    public Context resolveContext(Context parent, String moduleName) {
        return parent;
    }
}
