/*
 * Base class for native-ad platform models that share per-key ad queues held by AdCacheManager.
 * init builds a key from the config and attaches this model to the queue stored under that key,
 * creating it if needed, so every model with the same key fills and reads one deque. Subclasses
 * load ads and report through handleSuccess, which appends them, or through handleFailure. Either
 * one notifies a pending supplement listener and then drops it.
 */
package com.quarivik.adkit.basics.models;

import android.content.Context;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.report.AdLoadInfo;
import com.quarivik.adkit.basics.utils.AdCacheManager;
import com.quarivik.adkit.basics.utils.AdLogger;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * 原生广告平台模型：拉取平台广告放入该平台该广告位的缓存池（AdCacheManager 的队列）
 */
public abstract class ADNativeModel {
    protected String mAdKey;
    protected ADOnlineConfig mConfig;
    protected long mRequestTime;
    protected int isCache = -1;
    protected String mAdStatistics;
    protected int mBackSize = -1;
    /**
     * Starts as this model's own empty deque and is replaced by the shared one in init, so
     * anything added before init is not seen by other models.
     */
    protected Deque<BaseObject> mArrayDeque = new ArrayDeque<>();
    protected AdLoadInfo mReportDataInfo;
    protected boolean isInit;
    protected OnSuppleCacheListener mSuppleCacheListener;

    /**
     * 绑定配置，取出（或新建）缓存池中 平台_广告位 的队列
     */
    @SuppressWarnings("unchecked")
    public void init(ADOnlineConfig config) {
        // isInit becomes true only when a config was already bound before this call; it is updated
        // even when the new config is null.
        isInit = mConfig != null;
        if (config == null) {
            return;
        }
        mConfig = config;
        mAdKey = AdCacheManager.getInstance().buildKeyForConfig(config);
        Map<String, ArrayDeque> queues = AdCacheManager.getInstance().getQueues();
        // The map is locked so two models with the same key cannot each create a deque; the second
        // one finds and uses the first one's.
        synchronized (queues) {
            ArrayDeque queue = queues.get(mAdKey);
            if (queue == null) {
                queue = new ArrayDeque<BaseObject>();
                queues.put(mAdKey, queue);
            }
            mArrayDeque = queue;
        }
    }

    public abstract BaseObject getData(Context context);

    public abstract BaseObject getCacheData(Context context);

    public abstract void loadData(Context context, int loadSize);

    public abstract void suppleCacheData(Context context, OnSuppleCacheListener listener);

    public void onCleared() {
        // Dropping the listener means a load still in progress will not call back when it
        // finishes.
        mSuppleCacheListener = null;
    }

    public void setAdStatistics(String adStatistics) {
        mAdStatistics = adStatistics;
    }

    public AdLoadInfo getReportDataInfo() {
        return mReportDataInfo;
    }

    /**
     * 平台返回广告：放入缓存池
     */
    protected void handleSuccess(String platform, List<?> ads, List<Boolean> videoFlags) {
        // The shared deque itself is locked, so batches from different models on the same key do
        // not interleave.
        synchronized (mArrayDeque) {
            for (Object ad : ads) {
                mArrayDeque.addLast(new BaseObject(ad));
            }
        }
        AdLogger.debug(platform + " 缓存池 " + mAdKey + " 有 " + mArrayDeque.size() + " 条广告");
        if (mSuppleCacheListener != null) {
            mSuppleCacheListener.onSuccess();
            // The listener fires at most once per registration: after onSuccess it is cleared, so
            // a later batch reports nothing until a new listener is set.
            mSuppleCacheListener = null;
        }
    }

    protected void handleFailure(String platform, int code, String msg) {
        AdLogger.error(platform + " 拉取广告失败 " + code + ":" + msg);
        if (mSuppleCacheListener != null) {
            // The numeric code is passed on as a String, and the listener is cleared just as on
            // success.
            mSuppleCacheListener.onFailure(String.valueOf(code), msg);
            mSuppleCacheListener = null;
        }
    }
}
