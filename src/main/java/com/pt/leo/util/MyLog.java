/*
 * Logging front end over the orhanobut Logger and android.util.Log. Debug calls with a non-empty
 * tag go straight to Log.d under that tag. Untagged calls, and all info, warn, error and json
 * calls, go through Logger, which gets one pretty-format adapter the first time any of them logs.
 * Debug output is gated by the system log level of the LeoLog tag, while info and above always
 * pass. Trace sections run only when LeoLog was loggable at VERBOSE when the class loaded.
 */
package com.pt.leo.util;

import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class MyLog {

    private static final String TAG = "LeoLog";

    /**
     * Both flags are read once at class load, so a later change to the tag's level does not affect
     * thread info or tracing.
     */
    private static boolean IS_DEBUG = Log.isLoggable(TAG, Log.DEBUG);
    private static boolean IS_PROFILE = Log.isLoggable(TAG, Log.VERBOSE);

    /**
     * compareAndSet lets only the first caller add the adapter, so concurrent first logs cannot
     * register it twice.
     */
    private static volatile AtomicBoolean sInitFlat = new AtomicBoolean(false);

    private static void ensureInitialized() {
        if (sInitFlat.compareAndSet(false, true)) {
            PrettyFormatStrategy strategy = PrettyFormatStrategy.newBuilder()
                    .methodCount(1)
                    .methodOffset(0)
                    .showThreadInfo(IS_DEBUG)
                    .tag(TAG)
                    .build();
            Logger.addLogAdapter(new AndroidLogAdapter(strategy));
        }
    }

    private static boolean isLoggable(String tag, int level) {
        // VERBOSE and DEBUG ask the system; INFO, WARN and ERROR always return true.
        if (level <= Log.DEBUG) {
            return Log.isLoggable(tag, level);
        }
        return true;
    }

    public static void d(String tag, @NonNull String message, @Nullable Object... args) {
        if (TextUtils.isEmpty(tag)) {
            d(message, args);
            return;
        }
        // The check uses LeoLog, not the given tag, so one setting gates all tagged debug output.
        // Args are applied with String.format in the default locale.
        if (!isLoggable(TAG, Log.DEBUG)) {
            return;
        }
        Log.d(tag, String.format(Locale.getDefault(), message, args));
    }

    public static void d(String tag, @NonNull String message) {
        if (TextUtils.isEmpty(tag)) {
            d(message);
            return;
        }
        if (!isLoggable(TAG, Log.DEBUG)) {
            return;
        }
        Log.d(tag, message);
    }

    public static void d(@NonNull String message, @Nullable Object... args) {
        if (isLoggable(TAG, Log.DEBUG)) {
            ensureInitialized();
            Logger.d(message, args);
        }
    }

    public static void i(String tag, @NonNull String message, @Nullable Object... args) {
        // A non-empty tag is prefixed to the message: tag "Net" with "ok" logs "Net: ok" through
        // Logger.
        if (TextUtils.isEmpty(tag)) {
            i(message, args);
            return;
        }
        i(tag + ": " + message, args);
    }

    public static void i(@NonNull String message, @Nullable Object... args) {
        if (isLoggable(TAG, Log.INFO)) {
            ensureInitialized();
            Logger.i(message, args);
        }
    }

    public static void w(@NonNull String message, @Nullable Object... args) {
        if (isLoggable(TAG, Log.WARN)) {
            ensureInitialized();
            Logger.w(message, args);
        }
    }

    public static void e(@NonNull String message, @Nullable Object... args) {
        if (isLoggable(TAG, Log.ERROR)) {
            ensureInitialized();
            Logger.e(message, args);
        }
    }

    public static void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        if (isLoggable(TAG, Log.ERROR)) {
            ensureInitialized();
            Logger.e(throwable, message, args);
        }
    }

    public static void json(@Nullable String json) {
        if (isLoggable(TAG, Log.DEBUG)) {
            ensureInitialized();
            Logger.json(json);
        }
    }

    /**
     * The section name is tag and section joined by "_". Each begin needs a matching endTrace on
     * the same thread, as android.os.Trace requires.
     */
    public static void beginTrace(String tag, String section) {
        if (IS_PROFILE) {
            String tags = tag + "_" + section;
            Trace.beginSection(tags);
        }
    }

    public static void endTrace() {
        if (IS_PROFILE) {
            Trace.endSection();
        }
    }

}
