/*
 * Gates all output to Android's Log under the single tag "logger". Every level prints only after
 * enable() has set the static flag. Nothing in the class clears that flag again.
 */
package com.quarivik.adkit.basics.utils;

import android.util.Log;

/**
 * AdKit 内部日志工具
 *
 * 日志开关默认关闭：调用 enable() 后才会真正输出。
 */
public class AdLogger {

    private final static String TAG = "logger";
    private static boolean enabled = false;

    /**
     * 开启日志输出
     */
    public static void enable() {
        enabled = true;
    }

    public static void debug(String message) {
        if (enabled) {
            // Prepending "" turns a null message into the text "null", so Log always gets a
            // non-null string.
            Log.d(TAG, "" + message);
        }
    }

    public static void debugMessage(String message) {
        AdLogger.debug(message);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void info(String message) {
        if (enabled) {
            Log.i(TAG, "" + message);
        }
    }

    public static void warn(String message) {
        if (enabled) {
            Log.w(TAG, "" + message);
        }
    }

    public static void error(String message) {
        if (enabled) {
            Log.e(TAG, "" + message);
        }
    }
}
