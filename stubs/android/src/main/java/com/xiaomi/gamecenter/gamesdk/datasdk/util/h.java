// Stands in for the Xiaomi GameCenter DataSDK's obfuscated logger.
package com.xiaomi.gamecenter.gamesdk.datasdk.util;

import android.util.Log;

public class h {
    public static void b(String tag, String message) {
        Log.d(tag, message);
    }
}
