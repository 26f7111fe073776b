/*
 * Looks up an installed package's ApplicationInfo and returns a map that holds its APK path under
 * "storage".
 */
package com.ixleto.spiritlevel.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class PackageUtils {

    public static HashMap<String, Object> getAppInfo(Context context, String packageName, boolean detail)
            throws PackageManager.NameNotFoundException {
        // For a package that is not installed this throws NameNotFoundException, before any map is
        // made.
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
        HashMap<String, Object> map = new HashMap<>();
        map.put("storage", info.sourceDir);
        return map;
    }
}
