/*
 * Loads one ad for a space by walking the server's sorted channel rules and returning the first
 * ADMetaData that converts successfully. Only real-time loading is handled. If the cache manager
 * counts no entries for the space, rules are tried in pairs on background threads, and the caller
 * blocks on a shared CountDownLatch until a worker stores a result or the entry timeout passes.
 * Otherwise the rules are loaded one by one on the calling thread. The latch, result and
 * resultFound fields are shared between loadAd and the worker threads, so loadAd resets them
 * before each pair.
 */
package com.xiaomi.polymer.ad.loader;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.ADConfigRulesMode;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.models.ADNativeModel;
import com.quarivik.adkit.basics.models.BaseObject;
import com.quarivik.adkit.basics.report.AdLoadInfo;
import com.quarivik.adkit.basics.utils.AdCacheManager;
import com.quarivik.adkit.basics.utils.AdLogger;
import com.xiaomi.polymer.ad.ADTool;
import com.xiaomi.polymer.ad.file.RealTimeLoader;
import com.xiaomi.polymer.ad.model.MetaDataConverter;
import com.xiaomi.polymer.ad.model.NativeModelFactory;
import com.xiaomi.polymer.ad.util.MediaVersionChecker;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AdLoader {
    private final String TAG = "RealTimeLoadDataTask ";
    private Context context;
    private ADMetaData result = null;
    /**
     * Fallback wait used by awaitResult when the configured entry timeout is zero or negative.
     */
    private long timeoutMs = 4000;
    /**
     * Replaced by loadAd before each pair; a worker counts it down once it has converted data,
     * releasing the caller early.
     */
    private CountDownLatch latch;
    /**
     * Set by the first worker that fills result, so a later worker in the same pair does not pop a
     * second cache queue entry.
     */
    private boolean resultFound = false;

    /**
     * Checks rule i (non-null, channel code present, app version inside the rule's min/max range),
     * builds its online config and starts a background load. The returned shared result is ignored
     * by loadAd. A skipped rule never counts the latch down, so the wait then ends through the
     * other rule of the pair or the timeout.
     */
    private ADMetaData loadRule(@NonNull Context context, int spaceId, ADConfigMode adConfig, LoadingMethod loadingMethod, String routeId, List<ADConfigRulesMode> rules, int i,String adStatistics) {
        ADConfigRulesMode configRule = rules.get(i);
        if (configRule == null) {
            AdLogger.error(TAG + "第三方广告位数据为空");
            return result;
        }
        String platform = configRule.getChannelCode();
        if (TextUtils.isEmpty(platform)) {
            AdLogger.error(TAG + "第三方广告位类型为空");
            return result;
        }
        AdLogger.debug(TAG + "platform:" + platform);
        // Uses the context stored by loadAd rather than the parameter.
        boolean isRangeVersion = MediaVersionChecker.isVersionInRange(configRule.getMediaMinVersionCode(), configRule.getMediaMaxVersionCode(), this.context);
        if (!isRangeVersion) {
            AdLogger.error(TAG + "第三方广告位未在白名单允许的版本号码内");
            return result;
        }

        final ADOnlineConfig configPolicy = ADTool.getADTool().getManager().getConfigWrapper().buildOnlineConfig(adConfig, configRule, spaceId, platform, loadingMethod, routeId, i);
        //开始实时加载广告
        loadInBackground(this.context, spaceId, platform, configPolicy, i,adStatistics);
        return result;
    }

    /**
     * 阻塞等待超时或者广告加载结果返回
     *
     * @param timeout 单位毫秒
     */
    private void awaitResult(long timeout) {
        if (latch == null) {
            latch = new CountDownLatch(1);
        }
        try {
            // The return value of await is not checked; the caller inspects result instead. For
            // example, an entry timeout of 0 waits 4000 ms, while 1500 waits 1500 ms.
            latch.await(timeout <= 0 ? timeoutMs : timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Interruption only ends the wait early; loadAd then checks result as usual.
            e.printStackTrace();
        }
    }

    private void loadInBackground(@NonNull Context context, final int spaceId, @NonNull final String platform, final ADOnlineConfig config, final int i,String adStatistics) {
        if (context == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Gives the worker thread its own Looper, which Android requires before a
                    // Handler can be created on that thread.
                    Looper.prepare();
                    AdLogger.error(TAG + "runBackground :" + i);
                    ADMetaData data = null;
                    // With no model for the platform, data stays null and the latch is not counted
                    // down.
                    ADNativeModel model = NativeModelFactory.createModel(platform, spaceId);
                    if (model != null) {
                        //实时加载广告
                        BaseObject cacheObject = RealTimeLoader.loadCachedObject(context, spaceId, platform, config, model,adStatistics);
                        AdLoadInfo reportDataInfo = model.getReportDataInfo();

                        if (cacheObject != null) {
                            Object cacheObjectObject = cacheObject.getObject();
                            if (cacheObjectObject != null) {
                                data = MetaDataConverter.convert(platform, (Object) cacheObjectObject, config, reportDataInfo);
                                // Only the first successful worker of a pair removes the head of
                                // the cache queue built from its config key.
                                if (!resultFound && !AdCacheManager.getInstance().getQueues().isEmpty()){
                                    String key = AdCacheManager.getInstance().buildKeyForConfig(config);
                                    ArrayDeque<String> queue = AdCacheManager.getInstance().getQueues().get(key);
                                    if (queue != null && !queue.isEmpty()) {
                                        queue.pollFirst();
                                        AdLogger.debug(TAG + AdCacheManager.getInstance().buildKeyForConfig(config) + " 弹出堆栈" + platform);
                                    }
                                }
                            }
                        }
                    }

                    // The first worker to store data wins. A later worker's data is dropped, and
                    // its countDown on an already released latch has no effect.
                    if (null != data) {
                        if (result == null) {
                            result = data;
                            resultFound = true;
                        }
                        if (latch != null)
                            latch.countDown();
                    }
                    // 处理完已到的消息后退出，线程随之结束
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                } catch (Exception e) {
                    // On any exception the latch is left untouched, so the caller waits for the
                    // full timeout.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns null when configMode, context or the rule list is null or empty, or when the loading
     * method is not REAL_TIME_LOADING.
     */
    public ADMetaData loadAd(@NonNull Context context, int spaceId, ADConfigMode configMode, LoadingMethod loadingMethod, String routeId,String adStatistics) {
        // This local shadows the field. The sequential path and the early exits use the local,
        // while the paired path returns the field.
        ADMetaData result = null;
        if (configMode == null) {
            return result;
        }

        if (context == null) {
            return result;
        }
        // Kept for loadRule and the version checks, which read the field.
        this.context = context;

        List<ADConfigRulesMode> sort = configMode.getSortRulesList();
        if (sort == null) {
            return result;
        }
        final int size = sort.size();
        if (sort.isEmpty()) {
            AdLogger.error(TAG + "服务器数据无广告位id返回");
            return null;
        }
        AdLogger.debug(TAG + "sort:" + sort.toString() + "|reqTraceId=" + routeId);
        if (LoadingMethod.REAL_TIME_LOADING == loadingMethod) {
            // The cached count for the space decides between the parallel and the sequential path.
            int countForSpace = AdCacheManager.getInstance().countForSpace(configMode.getAdSpacesCode());
            if (countForSpace == 0) {

                this.result = null;
                // With 5 rules the pairs are (0,1) and (2,3), and then rule 4 runs alone.
                for (int i = 0; i < size; i = i + 2) {
                    // A fresh one-count latch and a cleared flag are set before each pair's
                    // threads start, so that pair's first result can release the wait and pop the
                    // queue.
                    latch = new CountDownLatch(1);
                    resultFound = false;
                    loadRule(context, spaceId, configMode, loadingMethod, routeId, sort, i,adStatistics);
                    if ((i + 1) < size)
                        loadRule(context, spaceId, configMode, loadingMethod, routeId, sort, i + 1,adStatistics);

                    // The worst-case delay grows per pair; three pairs with a 2000 ms entry
                    // timeout can block for about 6000 ms.
                    awaitResult(configMode.getEntryTimeout());  //每一个条目，都会阻塞等待一个时间，等待到了就去下一个条目
                    if (this.result != null) { //如果有结果立即返回
                        break;
                    }
                }
                return this.result;
            } else {
                // Each rule is loaded synchronously. Invalid or out-of-version rules are skipped,
                // and the first rule that yields data ends the loop.
                for (int i = 0; i < size; i++) {
                    result = null;
                    ADConfigRulesMode configRule = sort.get(i);
                    String platform = "";
                    if (null != configRule) {
                        platform = configRule.getChannelCode();
                        if (TextUtils.isEmpty(platform)) {
                            AdLogger.error(TAG + "第三方广告位类型为空");
                            continue;
                        }
                    } else {
                        AdLogger.error(TAG + "第三方广告位数据为空");
                        continue;
                    }
                    AdLogger.debug(TAG + "platform:" + platform);
                    boolean isRangeVersion = MediaVersionChecker.isVersionInRange(configRule.getMediaMinVersionCode(), configRule.getMediaMaxVersionCode(), this.context);
                    if (!isRangeVersion) {
                        AdLogger.error(TAG + "第三方广告位未在白名单允许的版本号码内");
                        continue;
                    }

                    // The rule's index i is passed so the built config matches its position in the
                    // sorted list.
                    final ADOnlineConfig config = ADTool.getADTool().getManager().getConfigWrapper().buildOnlineConfig(configMode, configRule, spaceId, platform, loadingMethod, routeId, i);
                    ADNativeModel model = NativeModelFactory.createModel(platform, spaceId);
                    BaseObject cacheObject;
                    ADMetaData data = null;
                    if (model != null) {
                        //实时加载广告
                        cacheObject = RealTimeLoader.loadCachedObject(context, spaceId, platform, config, model,adStatistics);
                        AdLoadInfo reportDataInfo = model.getReportDataInfo();

                        if (cacheObject != null) {
                            Object cacheObjectObject = cacheObject.getObject();
                            if (cacheObjectObject != null) {
                                data = MetaDataConverter.convert(platform, cacheObjectObject, config, reportDataInfo);
                                // Here the queue head is popped after every successful conversion,
                                // since only one load runs at a time.
                                if (!AdCacheManager.getInstance().getQueues().isEmpty()) {
                                    ArrayDeque<String> queue = AdCacheManager.getInstance().getQueues().get(AdCacheManager.getInstance().buildKeyForConfig(config));
                                    if (queue != null && !queue.isEmpty()) {
                                        queue.pollFirst();
                                        AdLogger.debug(TAG + AdCacheManager.getInstance().buildKeyForConfig(config) + " 弹出堆栈" + platform);
                                    }
                                }
                            }
                        }
                    }

                    if (null != data) {
                        result = data;
                        break;
                    }
                }
            }
        }

        // Null when no rule produced data.
        return result;
    }
}
