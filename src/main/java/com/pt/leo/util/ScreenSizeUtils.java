/*
 * Lazily created process-wide singleton that reports the display size in pixels from the
 * application context's resources.
 */
package com.pt.leo.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSizeUtils {
    private static ScreenSizeUtils sInstance;

    private final Context mContext;

    private ScreenSizeUtils(Context context) {
        // The application context is kept rather than the caller's, so the static instance never
        // holds on to an activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized ScreenSizeUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScreenSizeUtils(context);
        }
        return sInstance;
    }

    public int getScreenWidth() {
        // Metrics are read on each call rather than cached in the instance.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
