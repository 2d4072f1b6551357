/*
 * Writes each app event as one debug log line through MyLog.
 */
package com.pt.leo.analytics;

import android.content.Context;

import com.pt.leo.util.MyLog;

import java.util.Map;

/**
 * App events: recorded in the log (no analytics service).
 */
public class AnalyticsAgent {
    private static final String TAG = "AnalyticsAgent";

    public static void onHttpEvent(String path, long timeMs, long contentLength, int code) {
        // Example line: "http /feed 120ms 2048B code=200".
        MyLog.d(TAG, "http " + path + " " + timeMs + "ms " + contentLength + "B code=" + code);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attrs, int value) {
        MyLog.d(TAG, eventId + " " + attrs + " value=" + value);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MyLog.d(TAG, eventId + " " + label);
    }

    public static void onPageStart(String page) {
        MyLog.d(TAG, "page " + page);
    }
}
