/*
 * Decides whether a splash screen should be shown, keeping the last splash time in
 * shared-preference-backed LiveData and a flag for whether a splash activity is alive. The splash
 * activity must call onSplashCreated and onSplashDestroy so that the flag and timestamp stay
 * current. trySplash then reads the derived value and the count of started activities.
 */
package com.pt.leo.util;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pt.leo.App;
import com.pt.leo.NavigationHelper;
import com.xiaomi.exlivedata.TimeLiveData;
import com.xiaomi.exlivedata.sharedpreference.SPLiveDataStore;

public class SplashManager {
    /**
     * Three minutes in milliseconds: 3 * 60 * 1000 = 180000.
     */
    public static final long MIN_SPLASH_INTERVAL = 3 * 60 * 1000;
    public static final String SP_KEY_LAST_SPLASH_TIME = "last_splash_time";
    MutableLiveData<Long> mLastSplashTimeSP;
    MutableLiveData<Boolean> mIsSplashShowing;  // Flag indicating whether the splash activity is
    // showing.
    LiveData<Boolean> mShouldSplash;

    private static volatile SplashManager sInstance;

    private SplashManager() {
        // lastSplashTime stores the last time when splash was called.
        mLastSplashTimeSP = SPLiveDataStore.getInstance(App.getContext()).getSPLiveData(SP_KEY_LAST_SPLASH_TIME, 0L);

        // isSplashShowing indicates whether Splash Activity has been created but not destroyed.
        mIsSplashShowing = new MutableLiveData<>(false);

        // shouldSplash = !isSplashShowing && (timeNow - lastSplashTime > MIN_SPLASH_INTERVAL).
        mShouldSplash = new TimeLiveData<>(mLastSplashTimeSP, (o, l) -> !mIsSplashShowing.getValue() && (l - (Long) o) > MIN_SPLASH_INTERVAL);

    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that read it outside the lock.
     */
    public static SplashManager getInstance() {
        if (sInstance == null) {
            synchronized (SplashManager.class) {
                if (sInstance == null) {
                    sInstance = new SplashManager();
                }
            }
        }

        return sInstance;
    }

    public void trySplash(Context context) {
        // A launch happens only when the started-activity count is exactly 1 and the derived value
        // is true.
        if (mShouldSplash.getValue() && App.getInstance().getStartedActivityCount() == 1) {
            NavigationHelper.startSplashActivity(context);
        }
    }

    public void onSplashCreated() {
        mIsSplashShowing.setValue(true);
        // Stamping the time here restarts the interval, so no new splash is offered for 180000 ms
        // after this one.
        mLastSplashTimeSP.setValue(Long.valueOf(System.currentTimeMillis()));
    }

    public void onSplashDestroy() {
        mIsSplashShowing.setValue(false);
    }
}
