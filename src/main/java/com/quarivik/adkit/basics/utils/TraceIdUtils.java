/*
 * Parses a request id that holds a decimal timestamp.
 */
package com.quarivik.adkit.basics.utils;

/**
 * 请求 id（请求时间戳字符串）工具
 */
public class TraceIdUtils {

    /**
     * @return 请求 id 中的时间戳，无法解析时为 0
     */
    public static long getTimestamp(String reqTraceId) {
        try {
            // Null, non-digit text or a value beyond the long range all yield 0.
            return Long.parseLong(reqTraceId);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
