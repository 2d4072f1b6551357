/*
 * Checks the app's own versionCode against the bounds, where a bound of zero or less is ignored.
 * For example, min 100 and max 0 accepts 150 and rejects 99.
 */
package com.xiaomi.polymer.ad.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class MediaVersionChecker {

    /**
     * 应用版本号是否在 [min, max] 内；min/max 小于等于 0 表示不限制
     */
    public static boolean isVersionInRange(int min, int max, Context context) {
        int version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package info can't be found, the check passes.
            return true;
        }
        return (min <= 0 || version >= min) && (max <= 0 || version <= max);
    }
}
