/*
 * Runs the app's ad setup against the ad config from stubs/server. It checks the native ad space's
 * platform order, the splash ad whose skip control leads to the main screen, and native ads
 * reaching both a content detail and a home feed page. Waits go through Wait.until, which idles
 * the main looper and fails after five seconds.
 */
package com.pt.leo.ad;

import static com.pt.leo.Views.texts;
import static com.pt.leo.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.FeedDetailActivity;
import com.pt.leo.ui.SplashActivity;
import com.pt.leo.ui.activity.MainActivity;
import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.xiaomi.polymer.ad.ADTool;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The ad stack as the app joins it (App → AdRepository), against the ad config stubs/server serves.
 */
@RunWith(AndroidJUnit4.class)
public class AdJoinTest {

    @Test
    public void theAdConfigIsFetchedFromTheServer() throws Exception {
        // the first use blocks its thread while it fetches
        ADConfigMode mode = Executors.newSingleThreadExecutor().submit(() ->
                ADTool.getADTool().getConfigWrapper().getAdSpaceConfig(AdRepository.AD_SPACE_NATIVE)).get();
        // List equality is order-sensitive, so this checks the config's platform order and not
        // just its members.
        assertEquals(Arrays.asList("baidu", "csj"), mode.getSortPlatformList());
    }

    @Test
    public void theSplashAdIsShownThenSkippedToTheMainScreen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ViewGroup ad = splash.findViewById(R.id.splash_ad_container);
        ViewGroup skip = splash.findViewById(R.id.splash_skip_container);
        // The skip control appears only once the splash ad has rendered, so a first child there
        // means the ad is up.
        until(() -> skip.getChildCount() > 0);
        assertTrue(((TextView) ad.getChildAt(0)).getText().toString().startsWith("百度开屏广告"));

        skip.getChildAt(0).performClick();
        // Idling runs the work the click posted before the test checks finishing and the started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * openDetail runs inside the condition, so each retry opens a fresh detail activity until one
     * of them shows an ad title.
     */
    @Test
    public void nativeAdsReachTheDetailAdSlotAndTheHomeFeed() {
        // a detail opened once an ad is loaded shows it below the content
        until(() -> texts(openDetail("i2").getWindow().getDecorView()).stream().anyMatch(AdJoinTest::isAdTitle));

        // a home feed page ends with an ad item once one is loaded
        Map<String, String> params = new HashMap<>();
        params.put("tagId", "ads");
        FeedListRepository feed = FeedListRepository.getInstance("/content/pictureList", params, true);
        until(() -> {
            List<FeedItem> items = feed.getDataLiveData().getValue();
            // A page counts as ending with an ad when its last item carries ad metadata.
            if (items != null && !items.isEmpty() && items.get(items.size() - 1).adMetaData != null) {
                return true;
            }
            if (!feed.isLoading()) {
                // With no ad yet and no load in flight, a fresh load is started, so the loop keeps
                // reloading until an ad arrives.
                feed.start(true);
            }
            return false;
        });
    }

    private static Activity openDetail(String contentId) {
        Activity host = Robolectric.setupActivity(Activity.class);
        NavigationHelper.startContentDetailActivity(host, contentId, 1);
        // The intent NavigationHelper built is taken from the host's shadow and used to build the
        // detail, so the test sees the real extras.
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /** The title of an ad card: the stand-ins' ads are named after their platform. */
    private static boolean isAdTitle(String text) {
        return text.startsWith("百度广告") || text.startsWith("穿山甲广告");
    }
}
