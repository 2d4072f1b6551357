/*
 * Adapts the BaiduNative feed SDK to the ADNativeModel contract: it requests native ads, keeps the
 * base model's ad pool supplied, and reports every stage to AdEventReporter with a status pair and
 * the time elapsed since mRequestTime. getData reads the head of the pool. When the pool holds
 * fewer than mConfig.minCache ads, it starts loadData on TaskExecutor, and when no ad is available
 * it blocks on loadLatch for up to mConfig.entryTimeout. loadData sends the request with
 * feedLpCloseListener, whose callbacks pass results to handleSuccess or handleFailure and then
 * release the latch. The waiting caller thread and the SDK callback thread share awaitingAd and
 * loadLatch.
 */
package com.xiaomi.polymers.baidu;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.quarivik.adkit.basics.thread.Task;
import com.quarivik.adkit.basics.thread.TaskExecutor;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.models.ADNativeModel;
import com.quarivik.adkit.basics.models.BaseObject;
import com.quarivik.adkit.basics.models.OnSuppleCacheListener;
import com.quarivik.adkit.basics.report.AdEventReporter;
import com.quarivik.adkit.basics.report.AdInfoFactory;
import com.quarivik.adkit.basics.report.AdLoadInfo;
import com.quarivik.adkit.basics.utils.AdCacheManager;
import com.quarivik.adkit.basics.utils.AdLogger;
import com.quarivik.adkit.basics.utils.ContextHolder;
import com.quarivik.adkit.basics.utils.TimeUtils;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BaiduFeedAdModel extends ADNativeModel {

    /**
     * The tag is built once at construction from the inherited mAdKey, so it reflects that field's
     * value at that moment.
     */
    private final String logTag = "ADNativeModelOfBaiDu-" + super.mAdKey + "-";
    /**
     * Only a weak reference to the last request context is kept, so the model does not prevent
     * that context from being collected; onCleared drops it.
     */
    private WeakReference<Context> contextRef;
    /**
     * Built lazily on the first load and reused for later requests; it is reset to null after a
     * failed request or onCleared, so the next load rebuilds it.
     */
    private RequestParameters requestParams;
    /**
     * One-shot latch that getData creates only when the pool has no ad to return. Listener
     * callbacks count it down once a load finishes with either success or failure.
     */
    private CountDownLatch loadLatch;
    /**
     * Set to true when a background load starts and cleared by a callback just before it releases
     * the latch. If it is still true after getData's wait, the wait ended by timeout rather than
     * by a result.
     */
    private boolean awaitingAd = true;

    private BaiduNative.BaiduNativeNetworkListener nativeLoadListener = new BaiduNative.BaiduNativeNetworkListener() {
        @Override
        public void onNativeLoad(List<NativeResponse> list) {
            if (mConfig.platform != null && list != null) {
                if (list.isEmpty()) {
                    handleFailure(mConfig.platform, 400, "400301");
                    //上报失败
                    AdEventReporter.getInstance().onResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                            new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig),
                                    0, mAdStatistics)), mConfig.loadingMethod.name(),
                            AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400", "400301", ""));
                } else {
                    //上报成功
                    mBackSize = list.size();
                    AdEventReporter.getInstance().onResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                            new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig),
                                    mBackSize, mAdStatistics)), mConfig.loadingMethod.name(),
                            AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "200", "200301", ""));
                    handleSuccess(mConfig.platform, list, mapVideoFlags(list));
                }
            } else {
                handleFailure(mConfig.platform, 400, "400302");
                //上报失败
                AdEventReporter.getInstance().onResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                        new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig),
                                0, mAdStatistics)), mConfig.loadingMethod.name(),
                        AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400", "400302", ""));
            }
            if (loadLatch != null) {
                awaitingAd = false;
                loadLatch.countDown();
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            if (mConfig.platform != null) {
                if (nativeErrorCode != null) {
                    handleFailure(mConfig.platform, nativeErrorCode.hashCode(), nativeErrorCode.name());
                    //上报失败
                    AdEventReporter.getInstance().onResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                            new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig),
                                    0, mAdStatistics)), mConfig.loadingMethod.name(),
                            AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400",
                                    String.valueOf(nativeErrorCode.hashCode()), ""));
                } else {
                    //上报失败
                    AdEventReporter.getInstance().onResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                            new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig),
                                    0, mAdStatistics)), mConfig.loadingMethod.name(),
                            AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400", "400", ""));
                }
            }
            if (loadLatch != null) {
                awaitingAd = false;
                loadLatch.countDown();
            }
        }
    };

    /**
     * Listener passed to each BaiduNative created in loadData, so all load results and failures
     * for this model arrive here on the SDK's callback thread.
     */
    private BaiduNative.FeedLpCloseListener feedLpCloseListener = new BaiduNative.FeedLpCloseListener() {
        @Override
        public void onAdClick() {
            Log.i(logTag, "onAdClick：");
        }

        @Override
        public void onLpClosed() {
            Log.i(logTag, "onLpClosed：");
        }

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            // Failures are only handled when a platform is configured. A null error code is only
            // reported, under the generic 400 code, and handleFailure is not called in that case.
            if (mConfig.platform != null) {
                if (nativeErrorCode != null) {
                    // The enum's hashCode is used as the numeric failure code and its name as the
                    // message, and the same hashCode string goes into the trace info below.
                    handleFailure(mConfig.platform, nativeErrorCode.hashCode(), nativeErrorCode.name());
                    AdLogger.error(logTag + "FeedLpCloseListener == handleFailure");
                    //上报失败
                    AdEventReporter.getInstance().onResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                            new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig),
                                    0, mAdStatistics)), mConfig.loadingMethod.name(),
                            AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400",
                                    String.valueOf(nativeErrorCode.hashCode()), ""));
                } else {
                    //上报失败
                    AdEventReporter.getInstance().onResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                            new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig),
                                    0, mAdStatistics)), mConfig.loadingMethod.name(),
                            AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400", "400", ""));
                }
            }
            // Clearing awaitingAd before countDown lets a caller woken in getData tell a finished
            // load from a timeout.
            if (loadLatch != null) {
                awaitingAd = false;
                loadLatch.countDown();
            }
        }

        @Override
        public void onNativeLoad(List<NativeResponse> list) {
            Log.i(logTag, "广告加载成功：");
            // A null list or missing platform falls to the 400302 branch. An empty but non-null
            // list is treated as a failure with 400301, so only a non-empty list reaches
            // handleSuccess.
            if (mConfig.platform != null && list != null) {
                if (list.isEmpty()) {
                    handleFailure(mConfig.platform, 400, "400301");
                    //上报失败
                    AdEventReporter.getInstance().onResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                            new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig),
                                    0, mAdStatistics)), mConfig.loadingMethod.name(),
                            AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400", "400301", ""));
                } else {
                    //上报成功
                    mBackSize = list.size();
                    // The success report is sent before handleSuccess, with mBackSize already set
                    // to the number of responses. For example, 3 returned ads are reported as a
                    // back size of 3 under 200301.
                    AdEventReporter.getInstance().onResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                            new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig),
                                    mBackSize, mAdStatistics)), mConfig.loadingMethod.name(),
                            AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "200", "200301", ""));
                    // The flag list is parallel to the response list, giving one video flag per ad
                    // in the same order.
                    handleSuccess(mConfig.platform, list, mapVideoFlags(list));
                }
            } else {
                handleFailure(mConfig.platform, 400, "400302");
                //上报失败
                AdEventReporter.getInstance().onResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                        new AdLoadInfo(mRequestTime, isCache, AdCacheManager.getInstance().countForConfig(mConfig),
                                0, mAdStatistics)), mConfig.loadingMethod.name(),
                        AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400", "400302", ""));
            }

            // Every path of this callback releases a waiting getData, including the empty-list and
            // null-list failures.
            if (loadLatch != null) {
                awaitingAd = false;
                loadLatch.countDown();
            }
        }
    };

    /**
     * 获取缓存
     * 无论开启何种模式，该方法只是从缓存队列取出广告数据
     *
     * @return 如果有缓存广告可用，立刻返回广告对象，否则返回null
     */
    @Override
    @Nullable
    public BaseObject getCacheData(@Nullable Context context) {
        // A missing context or config ends the read before the pool is touched.
        if (context == null || mConfig == null) {
            AdLogger.error(logTag + "baidu取出广告被终止,当前上下文已被销毁");
            return null;
        }
        //初始化回包size
        mBackSize = -1;
        // The pool size from AdCacheManager is captured before reading, so the report below shows
        // the count as it was when the request came in.
        LoadingMethod loadingMethod = mConfig.loadingMethod;
        int cacheCount = AdCacheManager.getInstance().countForConfig(mConfig);
        BaseObject ad = null;
        int count = 0;
        // Any exception while reading the pool is caught and leaves ad null and count 0, so an
        // empty pool is not an error here.
        try {
            //从缓存池中取出广告
            ad = mArrayDeque.getFirst();
            count = mArrayDeque.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdLogger.error(logTag + "当前缓存池里" + mConfig.platform + "有" + count + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");
        //判断是否来自缓存
        isCache = 1;
        // mBackSize is -1 here, which marks that no network response is part of this result. The
        // 200307 report is sent even when ad is null, because this path never starts a load.
        mReportDataInfo = new AdLoadInfo(mRequestTime, isCache, cacheCount, mBackSize, mAdStatistics);
        //上报有缓存使用
        AdEventReporter.getInstance().onRequest(AdInfoFactory.buildFromMeta(null, mConfig,
                        mConfig.adStyle, mReportDataInfo),
                mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "200", "200307", ""));
        AdLogger.error(logTag + " getData =加载模式" + loadingMethod.name() + "|" + mConfig.platform + "|广告剩余条数是:" + count + "|reqTraceId=" + mConfig.reqTraceId);
        return ad;
    }

    @Nullable
    @Override
    public BaseObject getData(@Nullable Context context) {
        if (context == null || mConfig == null) {
            AdLogger.error("baidu取出广告被终止,当前上下文已被销毁");
            return null;
        }
        //初始化回包size
        mBackSize = -1;
        LoadingMethod loadingMethod = mConfig.loadingMethod;
        // As in getCacheData, the cache count is taken once up front and reused in both reports
        // below.
        int cacheCount = AdCacheManager.getInstance().countForConfig(mConfig);
        BaseObject ad = null;
        int count = 0;
        // Reading the head of the pool first decides both whether to wait and whether to refill.
        try {
            //从缓存池中取出广告
            ad = mArrayDeque.getFirst();
            count = mArrayDeque.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdLogger.error(logTag + "当前缓存池里" + mConfig.platform + "有 " + count + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");
        if (ad == null) {
            // The latch exists only when this call will block, so callbacks that arrive with no
            // waiter skip the countDown.
            loadLatch = new CountDownLatch(1);
        }
        // Refilling depends on the pool size and not on whether an ad was found. For example, with
        // minCache 3 and 1 ad in the pool, the ad is returned immediately and 3 more are still
        // requested in the background. isCache is set to 0 here, and the branch below raises it
        // back to 1 when an ad was found.
        if (count < mConfig.minCache) {
            isCache = 0;
            TaskExecutor.execute(new Task() {
                @Override
                public void execute() {
                    // awaitingAd is reset to true on the executor thread just before the request
                    // is sent, so a timeout on the waiting thread still sees it as true.
                    awaitingAd = true;
                    AdLogger.error(logTag + "当前缓存池不够服务器设置的最小条数，进行第三方广告拉取！");
                    loadData(context, mConfig.loadSize);
                }

            });

        }

        // An ad from the pool is returned without waiting and is reported under 200306 as a cache
        // hit.
        if (ad != null) {
            //如果有可用缓存广告直接返回
            isCache = 1;
            AdLogger.error(logTag + "getData == 有可用缓存广告，从缓存池获取广告|reqTraceId=" + mConfig.reqTraceId);
            AdLoadInfo info = new AdLoadInfo(mRequestTime, isCache, cacheCount, mBackSize, mAdStatistics);
            AdEventReporter.getInstance().onRequest(AdInfoFactory.buildFromMeta(null, mConfig,
                            mConfig.adStyle, info),
                    mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "200", "200306", ""));
            //如果没有可用缓存广告，且当前请求超时时间内有wait操作，则需要从网络上拉取广告

        } else {
            try {
                AdLogger.error(logTag + "getData == 无可用缓存广告，尝试从网络获取最新广告|reqTraceId=" + mConfig.reqTraceId);
                // Waits until a callback counts the latch down or entryTimeout milliseconds pass,
                // whichever comes first. An interrupt is logged and handled the same way as a
                // timeout.
                loadLatch.await(mConfig.entryTimeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                // The pool is read again because a successful load adds its ads through
                // handleSuccess, not through the latch.
                ad = mArrayDeque.getFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (AdLogger.isEnabled()) {
                AdLogger.error(logTag + "当前缓存池里" + mConfig.platform + "有" + AdCacheManager.getInstance().countForConfig(mConfig) + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");
            }
            if (ad == null) {
                // A null ad with awaitingAd still true means no callback ran within the timeout,
                // which is reported with 408. A null ad after a callback means the load finished
                // without adding a usable ad.
                if (awaitingAd) {
                    //说明是超时了
                    AdLogger.error(logTag + "getData =加载广告超时，超时时间=" + mConfig.entryTimeout + "|reqTraceId=" + mConfig.reqTraceId);
                    AdEventReporter.getInstance().onResource(AdInfoFactory.buildFromMeta(null, mConfig,
                                    mConfig.adStyle,
                                    new AdLoadInfo(mRequestTime, isCache,
                                            AdCacheManager.getInstance().countForConfig(mConfig),
                                            0, mAdStatistics)),
                            mConfig.loadingMethod.name(),
                            AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "408", "408", ""));
                } else {

                    AdLogger.error(logTag + "getData == null 还没超时？|reqTraceId=" + mConfig.reqTraceId);
                }

            } else {
                AdLogger.error(logTag + "getData object != null |reqTraceId=" + mConfig.reqTraceId);
            }

        }
        // mReportDataInfo keeps the request time, cache flag, original cache count and back size
        // of this call for later reporting.
        mReportDataInfo = new AdLoadInfo(mRequestTime, isCache,
                cacheCount, mBackSize, mAdStatistics);
        AdLogger.error(logTag + " getData =加载模式" + loadingMethod.name() + "|广告剩余条数是:" + count + "|reqTraceId=" + mConfig.reqTraceId);

        return ad;
    }

    @Override
    public void init(@Nullable ADOnlineConfig config) {
        // super.init runs before the isInit check, so the base model processes every config passed
        // in, even on repeated calls.
        super.init(config);
        if (isInit) {
            AdLogger.info(logTag + "已经初始化过了----");
            return;
        }
        if (null != config) {
            AdLogger.info("baidu初始化广告 ");
            Context context = ContextHolder.getContext();
            // SDK setup is skipped when no application context is held yet; loadData still sets
            // the app id on each request.
            if (null != context) {
                BaiduSdkInitializer.initSdk(context, mConfig);
            }
            AdLogger.debugMessage(logTag + "-mConfig.subKey=" + mConfig.subKey + "appKey=" + mConfig.appKey);
        }

    }

    @Override
    public void loadData(@Nullable Context context, int loadSize) {
        // Each early exit reports the request under its own 400-series code and also calls
        // handleFailure with the same number, so listeners learn of the failure.
        if (context == null) {
            AdLogger.error(logTag + "拉取广告被终止,当前上下文已被销毁");
            AdEventReporter.getInstance().onRequest(AdInfoFactory.buildFromMeta(null, mConfig,
                            mConfig.adStyle,
                            new AdLoadInfo(mRequestTime, isCache,
                                    AdCacheManager.getInstance().countForConfig(mConfig), 0, mAdStatistics)),
                    mConfig.loadingMethod.name(),
                    AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400", "400306", logTag + "拉取广告被终止,当前上下文已被销毁"));
            handleFailure(mConfig.platform, 400306, logTag + "拉取广告被终止,当前上下文已被销毁");
            return;
        }

        // An app key, sub key and platform are all needed to build the request; any empty one
        // fails with 400307 before the SDK is touched.
        if (TextUtils.isEmpty(mConfig.appKey)
                || TextUtils.isEmpty(mConfig.subKey)
                || TextUtils.isEmpty(mConfig.platform)) {
            AdEventReporter.getInstance().onRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                            new AdLoadInfo(mRequestTime, isCache,
                                    AdCacheManager.getInstance().countForConfig(mConfig), 0, mAdStatistics)),
                    mConfig.loadingMethod.name(),
                    AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400", "400307", logTag
                            + "appKey or subKey or platform is invalid"));
            handleFailure(mConfig.platform, 400307, logTag + "appKey or subKey or platform is invalid");
            return;
        }

        try {
            // The weak reference is replaced only when the caller passes a different context, so
            // repeated loads with the same context reuse it.
            if (contextRef == null || contextRef.get() != context) {
                contextRef = new WeakReference<>(context);
            }
            Context currentCtx = contextRef.get();
            if (currentCtx == null) {
                AdLogger.error(logTag + "拉取广告被终止,当前Context上下文已被销毁");
                AdEventReporter.getInstance().onRequest(AdInfoFactory.buildFromMeta(null, mConfig,
                                mConfig.adStyle,
                                new AdLoadInfo(mRequestTime, isCache,
                                        AdCacheManager.getInstance().countForConfig(mConfig), 0, mAdStatistics)),
                        mConfig.loadingMethod.name(),
                        AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400", "400308", logTag + "拉取广告被终止,当前Context上下文已被销毁"));

                handleFailure(mConfig.platform, 400308, logTag +
                        "拉取广告被终止,当前Context上下文已被销毁");
                return;
            }
            // The app id is set on the SDK before the BaiduNative instance is created and asked
            // for ads.
            BaiduNative.setAppSid(currentCtx, mConfig.appKey);
            // A new BaiduNative is created on every load with the sub key as the placement, and
            // its results go to feedLpCloseListener.
            BaiduNative baiduNative = new BaiduNative(currentCtx, mConfig.subKey, feedLpCloseListener);
            if (requestParams == null) {
                // The built parameters carry only the download-confirmation policy value 1, and
                // they are cached in the field for later loads.
                requestParams = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
            }
            // The request time is set right before the request is sent, so elapsed times in the
            // callback reports measure from this point.
            mRequestTime = System.currentTimeMillis();
            // The request is asynchronous: this line returns at once, and the 200305 report below
            // only records that it was sent.
            baiduNative.makeRequest(requestParams);
            AdLogger.info("baidu拉取 " + mConfig.loadSize + "条广告中......|reqTraceId=" + mConfig.reqTraceId);
            AdEventReporter.getInstance().onRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                            new AdLoadInfo(mRequestTime, isCache,
                                    AdCacheManager.getInstance().countForConfig(mConfig), 0, mAdStatistics)),
                    mConfig.loadingMethod.name(),
                    AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "200", "200305", ""));

        } catch (Exception e) {
            // After any exception the cached parameters are dropped so the next load rebuilds
            // them, and the failure is reported under 400304.
            requestParams = null;
            AdLogger.error("baidu拉取广告时出错{" + e.getLocalizedMessage() + "}");
            AdEventReporter.getInstance().onRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                            new AdLoadInfo(mRequestTime, isCache,
                                    AdCacheManager.getInstance().countForConfig(mConfig), 0, mAdStatistics)),
                    mConfig.loadingMethod.name(),
                    AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(mRequestTime), "400", "400304", ""));
        }
    }

    @Override
    public void onCleared() {
        // The base cleanup runs first; then the cached request state is dropped so a later load
        // starts from new parameters and a new context reference.
        super.onCleared();
        requestParams = null;
        contextRef = null;
    }

    @Nullable
    @Override
    public void suppleCacheData(@Nullable final Context context, final OnSuppleCacheListener listener) {
        // The refill runs on TaskExecutor so the caller does not block on the SDK request.
        TaskExecutor.execute(new Task() {
            @Override
            public void execute() {
                // The listener is stored before loading, on the executor thread, so it is in place
                // when the result arrives.
                mSuppleCacheListener = listener;
                awaitingAd = true;
                AdLogger.error(logTag + "当前缓存池不够服务器设置的最小条数，进行第三方广告拉取！");
                loadData(context, mConfig.loadSize);
            }

        });
    }

    /**
     * Callers pass the non-empty list from the success branch; the loop would throw on a null
     * list.
     */
    private List<Boolean> mapVideoFlags(@Nullable List<NativeResponse> adResponses) {
        List<Boolean> videoFlags = new ArrayList<>();
        // Flags keep the response order. For example, responses [image, video with URL, video
        // without URL] give [false, true, false].
        for (NativeResponse response : adResponses) {
            videoFlags.add(isVideoResponse(response));
        }
        return videoFlags;
    }

    /**
     * A null entry counts as not a video.
     */
    private boolean isVideoResponse(NativeResponse adItem) {
        if (adItem == null) {
            return false;
        }
        // Both conditions must hold: the material type must equal the SDK's VIDEO value, and the
        // video URL must be non-empty. A video-typed ad with an empty URL yields false.
        return TextUtils.equals(NativeResponse.MaterialType.VIDEO.getValue(),
                adItem.getAdMaterialType()) && !TextUtils.isEmpty(adItem.getVideoUrl());
    }

}
