/*
 * Sends each message to logcat at debug level under the given tag.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.util;

import android.util.Log;

public class SdkLogger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
