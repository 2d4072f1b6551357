// Stands in for the Xiaomi GameCenter DataSDK's obfuscated base-params holder: l (base params ready), u (OAID) and
// e(Context) (the carrier) are unknown here.
package com.xiaomi.gamecenter.gamesdk.datasdk.b;

import android.content.Context;

public class c {
    public static String l;
    public static String u;

    public static String e(Context context) {
        return null;
    }
}
