/*
 * Adapts the TTAdNative feed-ad API to the ADNativeModel cache contract. init builds one AdSlot
 * and a TTAdNative client. loadData checks the context and config, then sends an asynchronous feed
 * request; its listener passes results to handleSuccess or handleFailure and reports each outcome
 * through AdEventReporter. getData returns the first cached entry, or on a miss starts loadData on
 * a TaskExecutor task and blocks on a one-count latch for up to entryTimeout milliseconds. The
 * listener and the waiting caller share loadLatch and networkLoadPending, which together tell a
 * timeout apart from a load that finished empty.
 */
package com.xiaomi.polymers.ttad;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quarivik.adkit.basics.thread.Task;
import com.quarivik.adkit.basics.thread.TaskExecutor;
import com.quarivik.adkit.basics.report.AdEventReporter;
import com.quarivik.adkit.basics.report.AdInfoFactory;
import com.quarivik.adkit.basics.report.AdLoadInfo;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.models.ADNativeModel;
import com.quarivik.adkit.basics.models.BaseObject;
import com.quarivik.adkit.basics.models.OnSuppleCacheListener;
import com.quarivik.adkit.basics.utils.AdCacheManager;
import com.quarivik.adkit.basics.utils.AdLogger;
import com.quarivik.adkit.basics.utils.TimeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.xiaomi.polymers.ttad.manager.TTAdManagerHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TTNativeModel extends ADNativeModel {
    private final String logTag = "ADNativeModelOfTT-";

    private TTAdNative adNative;
    private AdSlot adSlot;

    /**
     * Holds the first live Context given to loadData. It is replaced only after that context has
     * been collected or onCleared has dropped the reference.
     */
    private WeakReference<Context> contextRef;
    /**
     * Created by getData just before its load task is queued. The listener counts it down when a
     * load finishes, but only once it exists, so callbacks before the first cache miss leave the
     * flag untouched.
     */
    private CountDownLatch loadLatch;
    //为true时表示网络请求尚未返回结果
    private boolean networkLoadPending = true;

    /**
     * Each branch sends a resource event with the time elapsed since mRequestTime and a status
     * pair. Each branch then releases the latch, which wakes a waiting getData caller.
     */
    private TTAdNative.FeedAdListener feedAdListener = new TTAdNative.FeedAdListener() {

        @Override
        public void onError(int errCode, String errMsg) {
            // The SDK error code goes to handleFailure and is also the detail code in the 400
            // report.
            handleFailure(mConfig.platform, errCode, errMsg);
            AdEventReporter.getInstance().onResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400", errCode + "", ""));
            if (loadLatch != null) {
                // The flag is cleared before countDown, so the woken getData sees the load as
                // finished rather than timed out.
                networkLoadPending = false;
                loadLatch.countDown();
            }
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
            // There are three cases. A non-empty list succeeds and records its size in mBackSize.
            // An empty list fails with 400101. A null list passes 400103 to handleFailure, while
            // its report carries 400102.
            if (list != null && (!list.isEmpty())) {
                mBackSize = list.size();
                AdEventReporter.getInstance().onResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig), mBackSize, mAdStatistics)),
                        mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "200", "200101", ""));
                // The flags list runs parallel to the ads. For example, ads with image modes 3, 5
                // and 2 give [false, true, false].
                handleSuccess(mConfig.platform, list, toImageModeFlags(list));
            } else if (list != null) {
                handleFailure(mConfig.platform, 400, "400101");
                AdEventReporter.getInstance().onResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400", "400101", ""));
            } else {
                handleFailure(mConfig.platform, 400, "400103");
                AdEventReporter.getInstance().onResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400", "400102", ""));
            }
            if (loadLatch != null) {
                networkLoadPending = false;
                loadLatch.countDown();
            }
        }
    };

    /**
     * Its only caller is onFeedAdLoad, which passes the list after checking that it is non-null
     * and non-empty.
     */
    private List<Boolean> toImageModeFlags(@Nullable List<TTFeedAd> entities) {
        List<Boolean> imageModeFlags = new ArrayList<>();
        for (TTFeedAd entity : entities) {
            imageModeFlags.add(isTargetImageMode(entity));
        }
        return imageModeFlags;
    }

    /**
     * Returns true only for a non-null ad whose getImageMode() is exactly 5. Any other value, or a
     * null ad, gives false.
     */
    private boolean isTargetImageMode(TTFeedAd entity) {
        boolean b = false;
        if(entity == null ) return b;
        if(entity.getImageMode() == 5){
            b = true;
        }
        return b;
    }

    /**
     * 取出缓存广告,不做缓存是否充足判断
     *
     * @return 广告数据
     */
    @Nullable
    @Override
    public BaseObject getCacheData(@Nullable Context context) {
        // A null context or null mConfig returns null and sends no event. Unlike getData, this
        // method never starts a load, so a miss simply returns null.
        if (context != null && mConfig != null) {
            mBackSize = -1;
            LoadingMethod type = mConfig.loadingMethod;
            // The report uses the AdCacheManager count for this config; the local queue size is
            // only logged.
            int psSize = AdCacheManager.getInstance().countForConfig(mConfig);
            int size = 0;
            BaseObject object = null;
            // Any exception while reading the queue leaves object null and size 0 instead of
            // failing the call.
            try {
                object = mArrayDeque.getFirst();
                size = mArrayDeque.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AdLogger.error(logTag + "当前缓存池里" + mConfig.platform + "有" + size + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");
            // isCache is set to 1 and the 200111 event is sent whether or not an entry was found.
            isCache = 1;
            mReportDataInfo = new AdLoadInfo(mRequestTime, isCache, psSize, mBackSize, mAdStatistics);
            AdEventReporter.getInstance().onRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                    mReportDataInfo), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "200", "200111", ""));
            AdLogger.error(logTag + " getData =加载模式" + type.name() + "|" + mConfig.platform + "|广告剩余条数是:" + size + "|reqTraceId=" + mConfig.reqTraceId);
            return object;
        } else {
            AdLogger.error("csj取出广告被终止,当前上下文已被销毁");
            return null;
        }
    }

    /**
     * 外部统一调用的获取数据接口，缓存池无广告时同步等待网络加载
     *
     * @return 广告数据
     */
    @Nullable
    @Override
    public BaseObject getData(@Nullable final Context context) {
        // A null context or null mConfig returns null here too, with no event and no load.
        if (context != null && mConfig != null) {
            mBackSize = -1;
            LoadingMethod loadingMethod = mConfig.loadingMethod;
            BaseObject object = null;
            int size = 0;
            try {
                object = mArrayDeque.getFirst();
                size = mArrayDeque.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (AdLogger.isEnabled()) {
                AdLogger.error(logTag + "当前缓存池里" + mConfig.platform + "有 " + size + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");
            }
            // On a miss, isCache becomes 0 and a fresh latch is made before the task is queued. A
            // callback from the new load therefore always finds a latch to release.
            if (object == null) {
                isCache = 0;
                loadLatch = new CountDownLatch(1);
                //当缓存池无可用缓存数据时，会先触发网络加载
                TaskExecutor.execute(new Task() {
                    @Override
                    public void execute() {
                        // The flag is set true right before loadData, so a false value left by an
                        // earlier load cannot pass for this one finishing.
                        networkLoadPending = true;
                        //向服务器拉取最新广告
                        AdLogger.error(logTag + mConfig.platform + "进行第三方广告拉取！");
                        loadData(context, mConfig.loadSize);
                    }
                });

                // The wait ends at the first of three events: a listener callback, entryTimeout
                // elapsing, or an interrupt. An interrupt is only printed and then treated like a
                // timeout.
                try {
                    AdLogger.error(logTag + "getData == 无可用缓存广告，尝试从网络获取最新广告|reqTraceId=" + mConfig.reqTraceId);
                    //同步等待数据返回，最长等待entryTimeout毫秒
                    loadLatch.await(mConfig.entryTimeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    // The queue is read a second time. A non-null result means an entry became
                    // available during the wait.
                    object = mArrayDeque.getFirst();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (AdLogger.isEnabled()) {
                    AdLogger.error(logTag + "当前缓存池里" + mConfig.platform + "有" + AdCacheManager.getInstance().countForConfig(mConfig) + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");
                }
                if (object == null) {
                    // Example with entryTimeout 3000: with no callback in 3000 ms the flag is
                    // still true, so a 408 event is sent. If onError had arrived at 1200 ms, the
                    // flag would be false and only the else branch logs.
                    if (networkLoadPending) { //网络加载请求等待数据返回超时,且没有缓存池广告
                        AdLogger.error(logTag + "getData =加载广告超时，超时时间=" + mConfig.entryTimeout + "|reqTraceId=" + mConfig.reqTraceId);
                        String name = loadingMethod.name();
                        AdEventReporter.getInstance().onResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig), 0, mAdStatistics)), name, AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "408", "408", ""));
                    } else {
                        AdLogger.error(logTag + "getData == null 还没超时？|reqTraceId=" + mConfig.reqTraceId);
                    }
                } else {
                    AdLogger.error(logTag + "getData object != null |reqTraceId=" + mConfig.reqTraceId);
                }
            } else {
                // On a hit, no load starts, and the event uses the local queue size with code
                // 200110.
                isCache = 1;
                AdLogger.error(logTag + "getData == 有可用缓存广告，从缓存池获取广告|reqTraceId=" + mConfig.reqTraceId);
                String name = mConfig.loadingMethod.name();
                AdLoadInfo adLoadInfo = new AdLoadInfo(mRequestTime, isCache, size, mBackSize, mAdStatistics);
                AdEventReporter.getInstance().onRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, adLoadInfo), name, AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "200", "200110", ""));
            }
            // size is the value from the first read, so on the miss path it is reported as 0 even
            // when the wait produced an entry.
            mReportDataInfo = new AdLoadInfo(mRequestTime, isCache, size, mBackSize, mAdStatistics);
            AdLogger.error(logTag + " getData =加载模式" + loadingMethod.name() + "|广告剩余条数是:" + size + "|reqTraceId=" + mConfig.reqTraceId);
            return object;
        } else {
            AdLogger.error("csj取出广告被终止,当前上下文已被销毁");
            return null;
        }
    }

    @Override
    public void init(@Nullable ADOnlineConfig config) {
        // super.init runs before the isInit check, so it runs on every call; only the slot and
        // client setup below are skipped once initialized.
        super.init(config);
        if (isInit) {
            AdLogger.info(logTag + "已经初始化过了----");
            return;
        }
        if (config != null) {
            // The code id comes from config.subKey, but the ad count comes from mConfig.loadSize.
            // Deep links are on and the accepted image size is fixed at 690 by 388.
            adSlot = new AdSlot.Builder()
                    .setCodeId(config.subKey)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(690, 388)
                    .setAdCount(mConfig.loadSize)
                    .build();
            AdLogger.info("ttad初始化广告----");
            // Without a held context here, adNative stays null and loadData builds it later from
            // its own context.
            Context ctx = com.quarivik.adkit.basics.utils.ContextHolder.getContext();
            if (ctx != null) {
                adNative = TTAdManagerHolder.getManager(ctx, mConfig.appKey).createAdNative(ctx);
                AdLogger.debugMessage("ADNativeModelOfTT--mConfig.subKey=" + mConfig.subKey + "appKey=" + mConfig.appKey);
            }
        }
        if (config != null)
            AdLogger.debugMessage(logTag + "adOnlineConfig.subKey=" + config.subKey);
    }

    @Override
    public void loadData(@Nullable Context context, int loadSize) {
        // The checks run in a fixed order, each sending a request event and calling handleFailure
        // with its own code: null context gives 400111, an empty appKey, subKey or platform gives
        // 400112, and a cleared weak context gives 400113.
        if (context == null) {
            AdLogger.error("拉取广告被终止,当前上下文已被销毁");
            AdEventReporter.getInstance().onRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig), 0, mAdStatistics)),
                    mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400", "400111", logTag + "拉取广告被终止,当前上下文已被销毁"));
            handleFailure(mConfig.platform, 400111, logTag + "拉取广告被终止,当前上下文已被销毁");
            return;
        } else if (TextUtils.isEmpty(mConfig.appKey) || TextUtils.isEmpty(mConfig.subKey) || TextUtils.isEmpty(mConfig.platform)) {
            String msg = "appkey or subKey or platform is invalid";
            AdEventReporter.getInstance().onRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(),
                    AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400", "400112", logTag + "appKey or subKey or platform is invalid"));
            handleFailure(mConfig.platform, 400112, msg);
            return;
        }
        try {
            // A later call with a different live context keeps using the first stored one.
            if(contextRef == null || contextRef.get() == null) {
                contextRef = new WeakReference<>(context);
            }
            Context ctx = contextRef.get();
            if(ctx == null){
                String msg = "拉取广告被终止,当前Context上下文已被销毁";
                AdLogger.error(logTag + msg);
                AdEventReporter.getInstance().onRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(),
                        AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400", "400113", logTag + msg));
                handleFailure(mConfig.platform, 400113, logTag + msg);
                return;
            }
            // Builds the client lazily when init could not, from the stored context and
            // mConfig.appKey.
            if (adNative == null) {
                AdLogger.info("ttad初始化广告-");
                adNative = TTAdManagerHolder.getManager(ctx, mConfig.appKey).createAdNative(ctx);
                AdLogger.debugMessage(logTag + "loadData-mConfig.appKey=" + mConfig.appKey);
            }
            // mRequestTime is stamped just before the request, so every later elapsed time in the
            // reports and the listener counts from here.
            mRequestTime = System.currentTimeMillis();
            adNative.loadFeedAd(adSlot, feedAdListener);
            AdLogger.info("csj拉取 " + mConfig.loadSize + "条广告中......" + "|" + "reqTraceId=" + mConfig.reqTraceId);
            AdEventReporter.getInstance().onRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "200", "200109", ""));
        } catch (Exception e) {
            // This path neither calls handleFailure nor releases the latch or clears the flag. A
            // getData waiting on this load runs to entryTimeout and reports 408.
            AdLogger.error("csj拉取广告时出错{" + e.getLocalizedMessage() + "}");
            AdEventReporter.getInstance().onRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(),
                    AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400", "400104", ""));
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // With both dropped, the next loadData stores a new context and builds a new client.
        adNative = null;
        contextRef = null;
    }

    @Nullable
    @Override
    public void suppleCacheData(@Nullable final Context context, final OnSuppleCacheListener listener) {
        // Runs loadData on a TaskExecutor task without creating a latch. The listener is stored in
        // mSuppleCacheListener first, and the pending flag is reset as in getData.
        TaskExecutor.execute(new Task() {
            @Override
            public void execute() {
                mSuppleCacheListener = listener;
                networkLoadPending = true;
                AdLogger.error(logTag + "当前缓存池不够服务器设置的最小条数，进行第三方广告拉取！");
                loadData(context, mConfig.loadSize);
            }
        });
    }
}
