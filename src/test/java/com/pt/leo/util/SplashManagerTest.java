/*
 * Checks that an activity coming back to the foreground starts the splash again once the stored
 * last-splash time is more than three minutes old. With the time set one minute back, building the
 * page starts nothing. After a stop, the time is moved to four minutes back, and the following
 * start must launch SplashActivity as the next started activity.
 */
package com.pt.leo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.pt.leo.ui.FeedbackActivity;
import com.pt.leo.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AndroidJUnit4.class)
public class SplashManagerTest {

    @Test
    public void theSplashShowsAgainWhenTheAppComesBackAfterThreeMinutes() {
        Application app = ApplicationProvider.getApplicationContext();
        SplashManager splashManager = SplashManager.getInstance();
        splashManager.onSplashDestroy(); // none showing (the manager outlives the test's app)
        MutableLiveData<Long> lastSplash = splashManager.mLastSplashTimeSP;
        // Sixty seconds back is within three minutes, so building the page below must start no
        // activity.
        lastSplash.setValue(System.currentTimeMillis() - 60 * 1000);
        ActivityController<FeedbackActivity> page = Robolectric.buildActivity(FeedbackActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());

        // the app goes to the background; the last splash is now more than three minutes ago
        page.pause().stop();
        // 4 * 60 * 1000 = 240000 ms, which is past the three-minute mark of 180000 ms, so start()
        // must launch the splash.
        lastSplash.setValue(System.currentTimeMillis() - 4 * 60 * 1000);
        page.start();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
