/*
 * Gets an ad object for one platform and space, either by a live request or from the shared cache
 * pool. Both methods set the config and statistics string on a model, then ask AdCacheManager how
 * many ads match the config. A count of zero means model.getData. Any other count requires the
 * config's key in the cache queues before model.getCacheData is used. loadAdData builds its own
 * model through NativeModelFactory and converts the result to ADMetaData, while loadCachedObject
 * takes the caller's model and returns the raw BaseObject.
 */
package com.xiaomi.polymer.ad.file;

import android.content.Context;

import androidx.annotation.NonNull;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.models.ADNativeModel;
import com.quarivik.adkit.basics.models.BaseObject;
import com.quarivik.adkit.basics.report.AdLoadInfo;
import com.quarivik.adkit.basics.utils.AdCacheManager;
import com.quarivik.adkit.basics.utils.AdLogger;
import com.xiaomi.polymer.ad.model.MetaDataConverter;
import com.xiaomi.polymer.ad.model.NativeModelFactory;

import java.util.ArrayDeque;

public class RealTimeLoader {

    private static final String TAG = "RealTimeLoadDataTask ";


    /**
     * Returns null in four cases: the factory has no model for the platform, the count is nonzero
     * but the key has no queue, or the loaded object or its wrapped value is null.
     */
    public static ADMetaData loadAdData(@NonNull Context context, int spaceId, @NonNull String platform, ADOnlineConfig config,String adStatistics) {
        ADMetaData result = null;
        BaseObject cacheObject = null;

        ADNativeModel model = NativeModelFactory.createModel(platform, spaceId);
        if (model != null) {
            model.init(config);
            model.setAdStatistics(adStatistics);
            // Zero matching ads leads to a live request; any other count tries the cache only,
            // with no fallback to getData when the key is absent.
            int size = AdCacheManager.getInstance().countForConfig(config);
            if (size == 0) {
                AdLogger.debug(TAG + "----------缓存池中无广告------------");
                cacheObject = model.getData(context);
            } else {
                AdLogger.debug(TAG + "----------缓存池中有" + size + "条广告------------");
                String key = AdCacheManager.getInstance().buildKeyForConfig(config);
                if (AdCacheManager.getInstance().getQueues().containsKey(key)) {
                    cacheObject = model.getCacheData(context);
                    // Used only for the log line: the queue's size, or 0 when the map or this
                    // key's queue is empty.
                    ArrayDeque<String> adQueues = !AdCacheManager.getInstance().getQueues().isEmpty()
                            && !AdCacheManager.getInstance().getQueues().get(key).isEmpty() ? AdCacheManager.getInstance().getQueues().get(key) : null;
                    AdLogger.debug(TAG + key + " | 缓存池中有" + config.platform + "类型广告有" + (adQueues != null ? adQueues.size() : 0) + "条广告");
                } else {
                    AdLogger.debug(TAG + key + " | 缓存池中无" + config.platform + "类型广告！");
                }
            }

            // Read from the model after the load step and handed to the converter along with the
            // platform and config.
            AdLoadInfo reportDataInfo = model.getReportDataInfo();

            if (cacheObject != null) {
                Object cacheObjectObject = cacheObject.getObject();
                if (cacheObjectObject != null) {
                    result = MetaDataConverter.convert(platform, (Object) cacheObjectObject, config, reportDataInfo);
                }
            }
        }

        return result;
    }

    /**
     * 实时加载缓存数据
     */
    public static BaseObject loadCachedObject(@NonNull Context context, int spaceId, @NonNull String platform, ADOnlineConfig config,ADNativeModel model,String adStatistics) {
        // Follows the same cache-or-live choice as loadAdData but uses the caller's model, which
        // is initialised here, and does no conversion; a null model gives null.
        BaseObject cacheObject = null;

        if (model != null) {
            model.init(config);
            model.setAdStatistics(adStatistics);
            int size = AdCacheManager.getInstance().countForConfig(config);
            if (size == 0) {
                AdLogger.debug(TAG + "----------缓存池中无广告------------");
                cacheObject = model.getData(context);
            } else {
                AdLogger.debug(TAG + "----------缓存池中有" + size + "条广告------------");
                //这里取缓存
                String key = AdCacheManager.getInstance().buildKeyForConfig(config);
                if (AdCacheManager.getInstance().getQueues().containsKey(key)) {
                    cacheObject = model.getCacheData(context);
                    ArrayDeque<String> adQueues = !AdCacheManager.getInstance().getQueues().isEmpty()
                            && !AdCacheManager.getInstance().getQueues().get(key).isEmpty() ? AdCacheManager.getInstance().getQueues().get(key) : null;
                    AdLogger.debug(TAG + key + " | 缓存池  -  缓存池中有" + config.platform + "类型广告有" + (adQueues != null ? adQueues.size() : 0) + "条广告");
                } else {
                    AdLogger.debug(TAG + key + " | 缓存池  -  缓存池中无" + config.platform + "类型广告！");
                }
            }
        }

        return cacheObject;
    }
}
