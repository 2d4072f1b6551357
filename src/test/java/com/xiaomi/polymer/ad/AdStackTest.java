/*
 * Tests the ad stack directly. Each test initialises the ADTool singleton with a JSON config from
 * test resources, starts a load through AdLoader or a wrapper, and polls with until for results
 * that arrive on other threads. The checks cover config parsing, fallback along the platform
 * order, the cache pool, click events recorded by DataSDK, and the order of reward video
 * callbacks. setUp first empties the cache queues and the recorded events, because those
 * singletons keep state from one test to the next.
 */
package com.xiaomi.polymer.ad;

import static com.pt.leo.Wait.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.constant.AppKey;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.models.OnNativeListener;
import com.quarivik.adkit.basics.models.OnShowRewardVideoListener;
import com.quarivik.adkit.basics.utils.AdCacheManager;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdInfoBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.TraceInfoBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.polymer.ad.loader.AdLoader;
import com.xiaomi.polymer.ad.wrapper.Impl.NativeWrapperImpl;
import com.xiaomi.polymer.ad.wrapper.Impl.RewardVideoWrapperImpl;

import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The ad stack on its own, under a plain Application: the app's start-up preload (AdRepository) would run in the
 * background against the same singletons (ADTool, the cache pool) these tests set up.
 */
@RunWith(AndroidJUnit4.class)
@Config(application = android.app.Application.class)
public class AdStackTest {
    // the config stubs/server serves
    private static final String CONFIG = new Scanner(AdStackTest.class.getResourceAsStream("/ad-config.json"), "UTF-8")
            .useDelimiter("\\A").next();
    // the same with the Baidu pos id of the native space unknown to the stand-in
    private static final String BAIDU_FAILS = CONFIG.replace("\"7000002\"", "\"unknown\"");

    /**
     * Listener callbacks may run on threads other than the test thread that polls this list; a
     * copy-on-write list lets both use it without locking.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        AdCacheManager.getInstance().getQueues().clear();
        DataSDK.EVENTS.clear();
        // A bare activity that is passed to the loaders and used to build the clicked view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void init(String localConfig) {
        AppKey appKey = new AppKey(); // no media key: the config comes from ADTool.getLocalConfig()
        appKey.setBaiDuAppKey("c8a0d1e2");
        appKey.setTtadAppKey("5000001");
        ADTool.getADTool().init(ApplicationProvider.getApplicationContext(), appKey, localConfig);
    }

    @Test
    public void configIsParsedAndTheWaterfallFailsOverToTheNextPlatform() {
        init(BAIDU_FAILS);
        ADConfigMode mode = ADTool.getADTool().getManager().getConfigWrapper().getAdSpaceConfig("leo_native");
        // This is the waterfall's platform order: under BAIDU_FAILS the first platform fails and
        // the loader moves on to the second.
        assertEquals(Arrays.asList("baidu", "csj"), mode.getSortPlatformList());
        assertEquals(2000, mode.getEntryTimeout());
        assertEquals("102", mode.getStrategyId());

        AtomicReference<ADMetaData> ad = new AtomicReference<>();
        // loadAd returns the ad directly rather than through a callback, so it runs on its own
        // thread. The AtomicReference hands the result back to the test thread that polls it.
        new Thread(() -> ad.set(new AdLoader().loadAd(activity, 1, mode, LoadingMethod.REAL_TIME_LOADING, "1", "null"))).start();
        until(() -> ad.get() != null);
        // The ad comes from the second platform in the order, whose pos id the config leaves
        // unchanged.
        assertEquals("csj", ad.get().getPlatform());
        assertEquals("穿山甲广告 9000002-0", ad.get().getTitle());
        // csj answered loadSize = 2 ads: the second one waits in the cache pool
        assertEquals(1, AdCacheManager.getInstance().countForSpace("leo_native"));
        // each platform's loader thread ends once it has answered
        until(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(AdLoader.class.getName() + "$")));
    }

    @Test
    public void aNativeAdShownByTheAppReportsItsClick() {
        init(BAIDU_FAILS);
        AtomicReference<ADMetaData> ad = new AtomicReference<>();
        // The failure callback records nothing, so a failed load leaves ad null.
        new NativeWrapperImpl().loadFreeNativeView(activity, new OnNativeListener<ADMetaData>() {
            @Override
            public void onSuccess(ADMetaData data) {
                ad.set(data);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        }, "leo_native", null);
        until(() -> ad.get() != null);

        FrameLayout itemView = new FrameLayout(activity);
        ad.get().handleView(itemView); // as the app's ad item views do; csj takes the clicks itself
        // Clicking the container must produce the EVENT_CLICK entry found below; get() throws if
        // none was recorded.
        itemView.performClick();
        DataSDK.Event click = DataSDK.EVENTS.stream().filter(e -> "EVENT_CLICK".equals(e.event)).findFirst().get();
        AdInfoBean adInfo = (AdInfoBean) click.adInfo;
        // The click event carries the space code, the platform as channel code, and that
        // platform's pos id from the config.
        assertEquals("leo_native", adInfo.getAdSpaceCode());
        assertEquals("csj", adInfo.getChannelCode());
        assertEquals("9000002", adInfo.getChannelPosId());
        assertEquals("200104", ((TraceInfoBean) click.traceInfo).getErrCode());
    }

    @Test
    public void rewardVideoIsLoadedAndShown() {
        init(CONFIG);
        new RewardVideoWrapperImpl().loadRewardVideoView(activity, "leo_reward_video", new OnShowRewardVideoListener() {
            @Override
            public void onAdShow(ADRewardVideoData data) {
                calls.add("show " + data.getPlatform());
            }

            @Override
            public void onVideoComplete(ADRewardVideoData data) {
                calls.add("complete");
            }

            @Override
            public void onAdClick(ADRewardVideoData data) {
                calls.add("click");
            }

            @Override
            public void onRewardVerify(ADRewardVideoData data) {
                calls.add("reward");
            }

            @Override
            public void onAdClose(ADRewardVideoData data) {
                calls.add("close");
            }

            @Override
            public void onAdFailed(int code, String message, String extra, ADRewardVideoData data) {
                calls.add("failed " + message);
            }
        }, null);
        until(() -> calls.contains("close"));
        // The whole list is compared, so any extra callback, a failure or a different order fails
        // the test. No click is expected because nothing clicks the ad.
        assertEquals(Arrays.asList("show baidu", "complete", "reward", "close"), calls);
    }
}
