/*
 * Keeps one process-wide ad component: init registers the app keys with the ad aggregation SDK and
 * preloads one native ad, which is appended to a concurrent queue when it arrives. Each pop takes
 * the oldest ready ad, or null, and always starts one more load. The detail and feed pops share
 * that single queue. init must run before any pop, because loading uses the stored application
 * context. A failed load is only logged, so the queue is refilled only by the next pop.
 */
package com.pt.leo.ad;

import android.content.Context;

import com.pt.leo.util.MyLog;
import com.quarivik.adkit.basics.constant.AppKey;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.models.OnNativeListener;
import com.xiaomi.polymer.ad.ADTool;
import com.xiaomi.polymer.ad.wrapper.Impl.NativeWrapperImpl;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 广告：初始化广告聚合 SDK，预加载详情页和首页信息流的原生广告
 */
public class AdRepository {
    private static final String TAG = "AdRepository";
    public static final String AD_SPACE_SPLASH = "leo_splash";
    public static final String AD_SPACE_NATIVE = "leo_native";

    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile AdRepository sInstance;

    /**
     * Concurrent because SDK callbacks may add ads while another thread polls.
     */
    private final Queue<ADMetaData> mNativeAds = new ConcurrentLinkedQueue<>();
    private Context mContext;

    public static AdRepository getInstance() {
        if (sInstance == null) {
            synchronized (AdRepository.class) {
                if (sInstance == null) {
                    sInstance = new AdRepository();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // The application context is kept rather than the caller's, so the singleton holds no
        // activity.
        mContext = context.getApplicationContext();
        AppKey appKey = new AppKey();
        appKey.setMiAppKey("leo");
        appKey.setMiToken("YOUR_AD_MEDIA_TOKEN");
        appKey.setBaiDuAppKey("YOUR_BAIDU_APP_ID");
        appKey.setTtadAppKey("YOUR_TTAD_APP_ID");
        ADTool.getADTool().init(mContext, appKey, null);
        loadNativeAd();
    }

    /**
     * @return 预加载好的详情页广告，没有时返回 null；同时再加载一个
     */
    public ADMetaData popDetailAd() {
        return popNativeAd();
    }

    /**
     * @return 预加载好的信息流广告，没有时返回 null；同时再加载一个
     */
    public ADMetaData popFeedAd() {
        return popNativeAd();
    }

    private ADMetaData popNativeAd() {
        // Example: the queue holds [a]. The first pop returns a and starts a load. A second pop
        // before that load finishes returns null and starts another, so two ads may be queued
        // later.
        ADMetaData ad = mNativeAds.poll();
        loadNativeAd();
        return ad;
    }

    private void loadNativeAd() {
        new NativeWrapperImpl().loadFreeNativeView(mContext, new OnNativeListener<ADMetaData>() {
            @Override
            public void onSuccess(ADMetaData data) {
                mNativeAds.offer(data);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                MyLog.d(TAG, "native ad failed: " + errorCode + " " + errorMsg);
            }
        }, AD_SPACE_NATIVE, null);
    }
}
