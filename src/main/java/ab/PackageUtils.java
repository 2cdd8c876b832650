package ab;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtils {

    private PackageUtils() {
    }

    /**
     * The versionName of an installed package, or "" when no such package is installed.
     */
    public static String getPackageVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
