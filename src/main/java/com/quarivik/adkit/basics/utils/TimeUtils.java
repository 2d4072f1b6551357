/*
 * Measures elapsed milliseconds from a timestamp to now, as a number or as text.
 */
package com.quarivik.adkit.basics.utils;

import com.quarivik.adkit.basics.report.AdLoadInfo;

/**
 * 耗时工具
 */
public class TimeUtils {

    /**
     * 计算从某个时间戳到现在的耗时（毫秒）
     */
    public static long elapsedMillisSince(long time) {
        // A zero or negative timestamp gives 0. abs makes a timestamp 1000 ms in the future count
        // as 1000.
        return time > 0L ? Math.abs(System.currentTimeMillis() - time) : 0L;
    }

    /**
     * 计算某个 AdLoadInfo 的耗时文本
     */
    public static String elapsedTextOf(AdLoadInfo loadInfo) {
        // A null loadInfo gives "0". Otherwise its timestamp goes through elapsedMillisText.
        return loadInfo != null ? elapsedMillisText(loadInfo.getTimestamp()) : "0";
    }

    /**
     * 计算从某个时间戳到现在的耗时（毫秒）文本
     */
    public static String elapsedMillisText(long time) {
        return time > 0L ? String.valueOf(elapsedMillisSince(time)) : "0";
    }
}
