/*
 * Looks up resource ids by name and type through Resources.getIdentifier, which returns 0 when
 * nothing matches.
 */
package com.quarivik.adkit.basics.utils;

import android.content.Context;

/**
 * 按名称查找应用资源 id（找不到为 0）
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    private static int getId(Context context, String name, String type) {
        // The context's own package name is used, so only that package's resources are searched.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
