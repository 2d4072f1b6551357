package com.pt.leo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.chaychan.library.BottomBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.pt.leo.ui.SplashActivity;
import com.pt.leo.ui.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The app from its launcher: the splash screen, then the main screen with its bottom tabs.
 */
@RunWith(AndroidJUnit4.class)
public class AppStartTest {

    @Test
    public void theSplashGoesToTheMainScreenWithItsBottomTabs() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // the splash ad is shown, then counts down to the main screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds of looper time cover the splash countdown. If the splash started nothing
        // this is null, and the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The main screen is built from the splash's own intent, so its extras reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BottomBarLayout bottomBar = main.findViewById(R.id.bottom_navigation);
        String[] tabs = {main.getString(R.string.main_tab_home), main.getString(R.string.main_tab_discovery),
                main.getString(R.string.main_tab_message), main.getString(R.string.main_tab_me)};
        assertEquals(tabs.length, bottomBar.getChildCount());
        for (int i = 0; i < tabs.length; i++) {
            // Each bottom tab's label is its second child (index 1), a TextView. Labels must
            // follow the order home, discovery, message, me.
            assertEquals(tabs[i], ((TextView) ((android.view.ViewGroup) bottomBar.getChildAt(i)).getChildAt(1)).getText());
        }
        // the home tab shows the feed tabs (the defaults while the server's are not cached)
        TabLayout feedTabs = main.findViewById(R.id.tabs);
        // Index 1: the recommend tab is expected second among the feed tabs.
        assertEquals(main.getString(R.string.feed_tab_recommend), feedTabs.getTabAt(1).getText());
    }
}
