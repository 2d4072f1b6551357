/*
 * Builds AdInfoBean and TraceInfoBean objects for rewarded video, of the types AdEventReporter
 * accepts. The ad bean is filled in layers: reward data first, then configuration, which replaces
 * the ad space code. Load info comes next, and finally a media code read from CacheStore is used
 * when none was set. The AdLoadInfo factories wrap the cache flag and counts that the load layer
 * copies.
 */
package com.quarivik.adkit.basics.report;

import android.text.TextUtils;

import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.utils.CacheStore;
import com.quarivik.adkit.basics.utils.ContextHolder;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdExtraBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdInfoBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.TraceInfoBean;

/**
 * 构建 AdInfoBean 工厂类 for 激励视频
 */
public class RewardInfoFactory {
    /**
     * When rewardData is null, this is the key passed to getSubKey, so the lookup never receives a
     * null key on that path.
     */
    public static final String defaultPlatform = "none";//kpi 空值为none

    /**
     * 构建 AdLoadInfo，有加载数量时视为有缓存
     */

    public static AdLoadInfo buildCache(long buildCacheTime, int loadSize, int cacheSize) {
        // For example, loadSize 3 gives isCache 1, while 0 or -1 gives 0. cacheSize becomes the
        // back size.
        int isCache = loadSize > 0 ? 1 : 0;
        return new AdLoadInfo(buildCacheTime, isCache, loadSize, cacheSize);
    }


    /**
     * 构造 AdLoadInfo
     */
    public static AdLoadInfo createCache(long buildCacheTime, int isCache, int loadSize, int cacheSize) {
        // isCache is passed through unchanged, so a caller can keep -1 to mean unset.
        return new AdLoadInfo(buildCacheTime, isCache, loadSize, cacheSize);
    }

    /**
     * 构造 AdLoadInfo
     */
    public static AdLoadInfo createCacheWithStats(long buildCacheTime, int isCache, int loadSize, int cacheSize, String adStatistics) {
        return new AdLoadInfo(buildCacheTime, isCache, loadSize, cacheSize, adStatistics);
    }


    /**
     * 构建 AdInfoBean for kpi
     */
    public static AdInfoBean buildRewardInfo(ADRewardVideoData rewardData, ADConfigMode configMode, AdLoadInfo loadInfo) {
        AdInfoBean adInfo = new AdInfoBean();
        String code = defaultPlatform; //kpi 空值为none
        if (rewardData != null) {
            // The platform replaces "none" here and is used both as the channel code and as the
            // getSubKey key.
            code = rewardData.getPlatform();
            adInfo.setAdSpaceCode(rewardData.getAdSpaceCode());
            adInfo.setReqTraceId(rewardData.getReqTraceId());
            adInfo.setChannelCode(code);
            adInfo.setAdCategory(rewardData.getAdStyle());//广告类型
            adInfo.setAdMaterialType(AdTypes.MaterialType.video.name());//广告素材类型
            adInfo.setAdStatistics(rewardData.getAdStatistics());
        } else {
            adInfo.setAdMaterialType(AdTypes.MaterialType.video.name());//广告素材类型
        }

        if (configMode != null) {
            adInfo.setMediaCode(configMode.getMediaCode());
            // This replaces the ad space code taken from the reward data, so the configuration
            // value wins when both are present.
            adInfo.setAdSpaceCode(configMode.getAdSpacesCode());
            adInfo.setStrategyId(configMode.getStrategyId());
            adInfo.setChannelPosId(configMode.getSubKey(code));
        }

        if (loadInfo != null) {
            adInfo.setLoadSize(loadInfo.getLoadSize());
            adInfo.setIsCache(loadInfo.getIsCache());
            adInfo.setBackSize(loadInfo.getBackSize());
            // Statistics from loadInfo only fill a gap. For example, with reward statistics "" and
            // load statistics "abc", the bean gets "abc"; with reward statistics "x", it keeps
            // "x".
            if (TextUtils.isEmpty(adInfo.getAdStatistics())) {
                String bd = loadInfo.getAdStatistics();
                if (!TextUtils.isEmpty(bd)) {
                    adInfo.setAdStatistics(bd);
                }
            }
        }
        // The cached fallback is read only when neither the configuration nor anything earlier
        // supplied a media code.
        if (TextUtils.isEmpty(adInfo.getMediaCode())) {
            adInfo.setMediaCode(defaultMediaCode());
        }
        return adInfo;
    }

    /**
     * 构建 AdInfoBean for kpi
     *
     * @param adExtraBean 附加埋点信息
     */
    public static AdInfoBean buildRewardInfoWithExtra(ADRewardVideoData rewardData, ADConfigMode configMode, AdLoadInfo loadInfo, AdExtraBean adExtraBean) {
        // The extra is stored as its toString text. A null extra leaves the field untouched.
        AdInfoBean adInfoBean = buildRewardInfo(rewardData, configMode, loadInfo);
        if (adExtraBean != null)
            adInfoBean.setAdExtra(adExtraBean.toString());
        return adInfoBean;
    }

    /**
     * 构建 AdInfoBean for kpi
     */
    public static AdInfoBean buildRewardInfoByConfig(ADRewardVideoData rewardData, ADOnlineConfig onlineConfig, AdLoadInfo loadInfo) {
        // This differs from buildRewardInfo in two ways: the channel code falls back to
        // onlineConfig.platform only when rewardData is null, and there is no "none" default.
        AdInfoBean adInfo = new AdInfoBean();
        if (rewardData != null) {
            adInfo.setAdSpaceCode(rewardData.getAdSpaceCode());
            adInfo.setReqTraceId(rewardData.getReqTraceId());
            adInfo.setChannelCode(rewardData.getPlatform());
            adInfo.setAdCategory(rewardData.getAdStyle());//广告类型
            adInfo.setAdMaterialType(AdTypes.MaterialType.video.name());//广告素材类型
            adInfo.setAdStatistics(rewardData.getAdStatistics());
        } else {
            adInfo.setAdMaterialType(AdTypes.MaterialType.video.name());//广告素材类型
            if (onlineConfig != null)
                adInfo.setChannelCode(onlineConfig.platform);
        }

        if (onlineConfig != null) {
            adInfo.setMediaCode(onlineConfig.mediaCode);
            adInfo.setAdSpaceCode(onlineConfig.adSpaceCode);
            adInfo.setChannelPosId(onlineConfig.subKey);
            adInfo.setStrategyId(onlineConfig.strategyId);
            // The configuration's trace id replaces the one from the reward data, just as the ad
            // space code does above.
            adInfo.setReqTraceId(onlineConfig.reqTraceId);
        }

        if (loadInfo != null) {
            adInfo.setLoadSize(loadInfo.getLoadSize());
            adInfo.setIsCache(loadInfo.getIsCache());
            adInfo.setBackSize(loadInfo.getBackSize());
            if (TextUtils.isEmpty(adInfo.getAdStatistics())) {
                String bd = loadInfo.getAdStatistics();
                if (!TextUtils.isEmpty(bd)) {
                    adInfo.setAdStatistics(bd);
                }
            }
        }

        if (TextUtils.isEmpty(adInfo.getMediaCode())) {
            adInfo.setMediaCode(defaultMediaCode());
        }
        return adInfo;
    }

    /**
     * 构建 AdInfoBean for kpi
     *
     * @param adExtraBean  附加上报信息
     */
    public static AdInfoBean buildRewardInfoByConfigWithExtra(ADRewardVideoData rewardData, ADOnlineConfig onlineConfig, AdLoadInfo loadInfo, AdExtraBean adExtraBean) {
        AdInfoBean adInfoBean = buildRewardInfoByConfig(rewardData, onlineConfig, loadInfo);
        if (adExtraBean != null)
            adInfoBean.setAdExtra(adExtraBean.toString());
        return adInfoBean;
    }


    /**
     * 构建TraceInfoBean
     */
    public static TraceInfoBean buildTraceInfo(String costTime, String code, String errCode, String reqUrl) {
        // A plain field copy; no argument is checked or converted.
        TraceInfoBean traceInfo = new TraceInfoBean();
        traceInfo.setCostTime(costTime);
        traceInfo.setCode(code);
        traceInfo.setErrCode(errCode);
        traceInfo.setReqURL(reqUrl);
        return traceInfo;
    }

    /**
     * 从缓存中获取默认的媒体码
     */
    private static String defaultMediaCode() {
        // The literal is returned only if the CacheStore lookup throws. Otherwise, whatever the
        // store returns, even null or empty, is used.
        String medisCode = "87654321";
        try {
            medisCode = CacheStore.getInstance(ContextHolder.getContext()).getString("key_media_code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return medisCode;
    }
}
