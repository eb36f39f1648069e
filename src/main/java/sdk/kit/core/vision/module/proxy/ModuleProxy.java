/*
 * Singleton dynamic-module initializer held in InstanceHolder. It overrides getDynamicCreator only
 * to make the inherited call synchronized on the instance, so concurrent callers take turns.
 */
package sdk.kit.core.vision.module.proxy;

import android.os.IInterface;

import app.dynamic.AbstractInitializer;

public class ModuleProxy extends AbstractInitializer {

    public static final int DEFAULT_FLAGS = 0     ;

    public static final class InstanceHolder {

        public static ModuleProxy INSTANCE = new ModuleProxy();
    }

    private ModuleProxy() {
    }

    @Override
    public synchronized IInterface getDynamicCreator() {
        return super.getDynamicCreator();
    }
}
