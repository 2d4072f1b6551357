/*
 * Checks the settings screen through the values the rest of the app reads. Switches are read back
 * through PrefUtils and ABTestConfig, refresh-on-back is checked on MainActivity's recommend feed,
 * and clearing the cache is checked on disk and on the size label. Clicks go straight to the
 * views, and Wait.until polls for results that arrive asynchronously.
 */
package com.pt.leo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.google.android.material.tabs.TabLayout;
import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.Wait;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.ui.fragment.MainActivityViewModel;
import com.pt.leo.ui.fragment.RecommendFeedListFragment;
import com.pt.leo.ui.vertical.ABTestConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.pt.leo.util.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AndroidJUnit4.class)
public class SettingsActivityTest {

    @Test
    public void switchesChangeWhatTheAppReads() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // Turning off autoplay on Wi-Fi leaves autoplay off entirely until the 4G switch is
        // clicked.
        activity.findViewById(R.id.settings_auto_play_wifi).performClick();
        assertFalse(PrefUtils.autoPlayInWifi());
        assertFalse(PrefUtils.isAutoPlayEnabled());
        activity.findViewById(R.id.settings_auto_play_4g).performClick();
        assertTrue(PrefUtils.isAutoPlayEnabled());

        activity.findViewById(R.id.settings_refresh_when_back).performClick();
        assertFalse(PrefUtils.refreshWhenBack());
        activity.findViewById(R.id.settings_small_video).performClick();
        assertTrue(ABTestConfig.getInstance().useSmallVideoTheme());
    }

    @Test
    public void refreshOnBackRefreshesTheFeedBeforeTheMainScreenCloses() {
        // Set before MainActivity starts, so the main screen sees it from its first back press.
        PrefUtils.setRefreshWhenBack(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityViewModel viewModel = ViewModelProviders.of(main).get(MainActivityViewModel.class);
        Wait.until(() -> main.findViewById(R.id.tabs) != null);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        Wait.until(() -> viewModel.getTopTabPositionLiveData().getValue() instanceof RecommendFeedListFragment);
        SmartRefreshLayout feed = viewModel.getTopTabPositionLiveData().getValue().getView().findViewById(R.id.loader_layout);
        // Waits for the feed's first refresh to end, so a later refresh can be told apart from it.
        Wait.until(() -> feed.getState() == RefreshState.None);

        // a post's detail opened over the main screen: back closes it, the feed is not refreshed
        RecyclerView list = feed.findViewById(R.id.recycler_list);
        Wait.until(() -> list.getChildCount() > 0);
        // Clicking the first row opens the detail as a back-stack entry of the main activity.
        list.getChildAt(0).performClick();
        Wait.until(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 1);
        main.onBackPressed();
        Wait.until(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals(RefreshState.None, feed.getState());

        // With no back stack left, this back press refreshes the feed instead of closing the
        // screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertNotEquals(RefreshState.None, feed.getState());
        Wait.until(() -> { // its answer lands and the header closes before the next test starts
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return feed.getState() == RefreshState.None;
        });
        // Once the feed has settled, the next back press closes the main screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void clearCacheEmptiesTheCacheDirs() throws IOException {
        // A 2048-byte file under cache/image makes the cache size greater than zero.
        File cached = new File(App.getContext().getCacheDir(), "image/1.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        TextView size = activity.findViewById(R.id.settings_cache_size);
        activity.findViewById(R.id.settings_clear_cache).performClick();
        // Clearing runs asynchronously. It is done once the file is gone and the size label reads
        // 0 B.
        Wait.until(() -> !cached.exists() && "0 B".equals(size.getText().toString()));
    }
}
