/*
 * load picks which copy to use, checks its version and returns a DynamicModule holding the context
 * to load that copy from. For the bundled copy that is the app's own context; for HMS Core's copy
 * it is a package context with that package's code included. Failures come back as
 * LoadingException with an error code in its bundle. Code 1 means HMS Core is missing, and code 2
 * means it lacks the module.
 */
package dynamic.module;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Loads a dynamic module: the copy bundled with the app, whose descriptor class holds its version,
 * or the copy HMS Core provides, whose version HMS Core's meta-data holds under the module name.
 */
public class DynamicModule {

    /** Prefer the bundled copy. */
    public static final int NATIVE = 0;

    /** Load the copy HMS Core provides. */
    public static final int CONTEXT_CLASS = 1;

    public static final String HMS_PACKAGE = "com.huawei.hwid";

    /**
     * The app's own context or HMS Core's package context, depending on which copy load chose.
     */
    public final Context context;

    public DynamicModule(Context context) {
        this.context = context;
    }

    /**
     * Version of the bundled copy, 0 when none is bundled.
     */
    public static int nativeGetVersion(Context context, String moduleName) {
        // Failing to find the class, find the field or read it as an int all end as version 0, so
        // a missing bundled copy is not an error.
        try {
            Class<?> descriptor = Class.forName("com.huawei.hms.feature.dynamic.descriptors."
                    + moduleName + ".ModuleDescriptor", true, context.getClassLoader());
            return descriptor.getField("MODULE_VERSION").getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Version of the copy HMS Core provides, 0 when it has none. Throws when HMS Core is missing.
     */
    public static int getModuleVersion(Context context, String moduleName) throws LoadingException {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(HMS_PACKAGE, PackageManager.GET_META_DATA);
            // Bundle.getInt gives 0 for a missing key, so a module HMS Core does not list reads as
            // version 0.
            return info.metaData == null ? 0 : info.metaData.getInt(moduleName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new LoadingException("HMS Core is not installed", 1);
        }
    }

    public static DynamicModule load(Context context, int policy, String moduleName) throws LoadingException {
        // Any policy other than NATIVE, and NATIVE without a bundled copy, fall through to HMS
        // Core.
        if (policy == NATIVE && nativeGetVersion(context, moduleName) > 0) {
            return new DynamicModule(context);
        }
        // getModuleVersion may itself throw code 1 before code 2 is considered.
        if (getModuleVersion(context, moduleName) <= 0) {
            throw new LoadingException("HMS Core has no module " + moduleName, 2);
        }
        try {
            // INCLUDE_CODE lets this context's class loader load HMS Core's classes, and
            // IGNORE_SECURITY allows that across packages.
            return new DynamicModule(context.createPackageContext(HMS_PACKAGE,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY));
        } catch (PackageManager.NameNotFoundException e) {
            // Reached when the package is gone between the version check and this call.
            throw new LoadingException("HMS Core is not installed", 1);
        }
    }

    public static class LoadingException extends Exception {
        /**
         * Carries the error code under "errcode".
         */
        public Bundle bundle = new Bundle();

        public LoadingException(String message, int errCode) {
            super(message);
            bundle.putInt("errcode", errCode);
        }
    }
}
