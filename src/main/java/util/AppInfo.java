package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.example.huayan.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This app's package facts and the packages installed on the device.
 */
public final class AppInfo {

    private AppInfo() {
    }

    /**
     * Every helper here needs App to be set up first.
     */
    private static Context context() {
        return App.getInstance().getContext();
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    /**
     * This app's version code, 0 when it can't be read.
     */
    public static long getVersionCode() {
        try {
            return context().getPackageManager().getPackageInfo(getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * True for a file whose name ends in ".apk".
     */
    public static boolean isApk(File file) {
        // Case matters, so "A.APK" gives false. A null file throws.
        return file.getName().endsWith(".apk");
    }

    public static List<PackageInfo> getPackages() {
        // With flags 0, each PackageInfo holds only basic fields. From Android 11, the list covers
        // only packages visible to this app.
        return context().getPackageManager().getInstalledPackages(0);
    }

    /**
     * Names of the installed packages, in a list the caller may change.
     */
    public static List<String> getInstalledPackages() {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : getPackages()) {
            names.add(info.packageName);
        }
        return names;
    }

    /**
     * False for a null or empty name.
     */
    public static boolean isInstalled(String packageName) {
        // A null or empty name returns without asking the PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Only whether a package exists matters here. NameNotFoundException also covers a
            // package hidden from this app.
            context().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
