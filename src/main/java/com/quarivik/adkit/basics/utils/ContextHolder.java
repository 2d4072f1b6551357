/*
 * Static holder for the application context. getContext returns null until init has run, and
 * getApplication returns null unless the stored context is an Application.
 */
package com.quarivik.adkit.basics.utils;

import android.app.Application;
import android.content.Context;

/**
 * 持有应用 Context（ADTool 初始化时设置）
 */
public class ContextHolder {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return context instanceof Application ? (Application) context : null;
    }
}
