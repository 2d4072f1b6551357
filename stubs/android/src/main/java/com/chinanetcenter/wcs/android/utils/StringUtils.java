// Replacement of the ChinaNetCenter (Wangsu) WCS Android SDK's StringUtils (com.chinanetcenter.wcs.android.utils).
package com.chinanetcenter.wcs.android.utils;

public class StringUtils {

    public static int parseInt(Integer value) {
        return value == null ? 0 : value;
    }
}
