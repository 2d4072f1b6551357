/*
 * Static logging helpers over android.util.Log, all gated by the public enabled flag. info,
 * verboseLong, warn and error go through printChunked. printChunked skips a null or empty tag or
 * message, trims the message and loops over it in pieces of up to 10240 characters. verbose logs
 * the message in one call.
 */
package com.xiaomi.polymer.ad.log;

import android.util.Log;

public class Logger2 {
    /**
     * Setting this to false silences every method in the class.
     */
    public static boolean enabled = true;

    private static final int LEVEL_INFO = 0;
    private static final int LEVEL_VERBOSE = 1;
    private static final int LEVEL_DEBUG = 2;
    private static final int LEVEL_WARN = 3;
    private static final int LEVEL_ERROR = 4;


    private static void printChunked(int level, String tag, String msg) {
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0) {
            return;
        }

        msg = msg.trim();
        int max_str_length = 10240;
        int index = 0;
        while (index < msg.length()) {
            // Example: a 25000-character message yields pieces starting at 0, 10240 and 20480, and
            // the last piece holds 4520 characters.
            String sub = (msg.length() <= index + max_str_length)
                    ? msg.substring(index)
                    : msg.substring(index, index + max_str_length);

            switch (level) {
                case LEVEL_INFO:
                    Log.i(tag, sub.trim());
                    break;
                case LEVEL_DEBUG:
                    Log.d(tag, sub.trim());
                    break;
                case LEVEL_VERBOSE:
                    Log.v(tag, msg);
                    break;

                case LEVEL_WARN:
                case LEVEL_ERROR:
                    Log.w(tag, msg);
                    break;
            }

            // Advances by the full chunk length even when the last piece is shorter, which ends
            // the loop.
            index += max_str_length;
        }
    }

    public static void info(String tag, String msg) {
        if(!enabled) return;

        printChunked(LEVEL_INFO, tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (!enabled) return;
        Log.v(tag, msg);
    }

    //由于内容过长，我们采取分批打印的方式
    public static void verboseLong(String tag, String msg) {
        if(!enabled) return;

        printChunked(LEVEL_VERBOSE, tag, msg);
    }

    public static void warn(String tag, String msg) {
        if(!enabled) return;

        printChunked(LEVEL_WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        if(!enabled) return;

        printChunked(LEVEL_ERROR, tag, msg);
    }
}
