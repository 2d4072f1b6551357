// Stands in for the Xiaomi GameCenter DataSDK's obfuscated network helper: f() is the network type (unknown here).
package com.xiaomi.gamecenter.gamesdk.datasdk.a;

public class b {
    public static String f() {
        return null;
    }
}
