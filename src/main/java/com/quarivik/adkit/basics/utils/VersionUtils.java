/*
 * Parses a version code string into an int.
 */
package com.quarivik.adkit.basics.utils;

public class VersionUtils {

    /**
     * @return 版本号，空或无法解析时为 -1（不限制）
     */
    public static int parseVersionCode(String versionCode) {
        try {
            // " 12 " gives 12; null or non-numeric text lands in the catch and gives -1.
            return Integer.parseInt(versionCode.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
