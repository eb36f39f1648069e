/*
 * Pairs the fixed HMS Core package name with a PackageHelper that asks the package manager for
 * that package's version code; ApiAvailability reads 0 as not installed.
 */
package sdk.kit.core.version;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the installed HMS Core version.
 */
public class HmsCoreVersion {

    public final PackageHelper packageHelper;

    public HmsCoreVersion(Context context) {
        packageHelper = new PackageHelper(context);
    }

    public static HmsCoreVersion from(Context context) {
        return new HmsCoreVersion(context);
    }

    public String getPackageName() {
        return "com.huawei.hwid";
    }

    public static class PackageHelper {
        public final Context context;

        public PackageHelper(Context context) {
            this.context = context;
        }

        /**
         * Version code of the package, 0 when it is not installed.
         */
        public int getVersionCode(String packageName) {
            try {
                // Flags 0 ask for no extra package details, only the basic info.
                return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return 0;
            }
        }
    }
}
