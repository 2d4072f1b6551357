/*
 * Builds the report beans that describe an ad event, combining ad metadata, an online config and
 * load figures. buildFromMeta and buildWithReqId fill an AdInfoBean in layers. Metadata fields
 * come first, and online-config fields then overwrite the shared ones. After that, an empty
 * channel code is restored from the metadata platform, and an empty media code is filled from the
 * cache. The public builders call one of these two and then lay caller values on top: extra data,
 * or a non-empty trace id, platform and space code. buildTraceInfo separately copies four strings
 * into a TraceInfoBean.
 */
package com.quarivik.adkit.basics.report;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.utils.CacheStore;
import com.quarivik.adkit.basics.utils.ContextHolder;
import com.quarivik.adkit.basics.utils.TraceIdUtils;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdExtraBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdInfoBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.TraceInfoBean;

/**
 * 构建 AdInfoBean 工厂类
 */
public class AdInfoFactory {
    /**
     * 构建 AdInfoBean
     */
    public static AdInfoBean buildFromMeta(@NonNull ADMetaData cpMetaData, @NonNull ADOnlineConfig onlineConfig, int adCategory, AdLoadInfo loadInfo) {
        AdInfoBean adInfo = new AdInfoBean();
        if (cpMetaData != null) {
            adInfo.setChannelCode(cpMetaData.getPlatform());
            adInfo.setAdSpaceStyle(cpMetaData.getAdSpaceStyle());
            adInfo.setMtId("");
            adInfo.setLp("");
            adInfo.setAdType(cpMetaData.getAdType());
            // The material type is none only when the metadata is null. Otherwise it is video or
            // image_text according to isVideo().
            adInfo.setAdMaterialType(cpMetaData.isVideo() ? AdTypes.MaterialType.video.name() : AdTypes.MaterialType.image_text.name());
            if (onlineConfig == null) {
                onlineConfig = cpMetaData.getADOnlineConfig();
            }
        } else {
            adInfo.setAdMaterialType(AdTypes.MaterialType.none.name());
        }

        adInfo.setAdCategory(adCategory);
        if (onlineConfig != null) {
            adInfo.setMediaCode(onlineConfig.mediaCode);
            adInfo.setAdSpaceCode(onlineConfig.adSpaceCode);
            adInfo.setChannelPosId(onlineConfig.subKey);
            adInfo.setStrategyId(onlineConfig.strategyId);
            adInfo.setReqTraceId(onlineConfig.reqTraceId);
            adInfo.setChannelCode(onlineConfig.platform);
            if (adCategory == 0)
                adInfo.setAdCategory(adCategory);
        }
        if (TextUtils.isEmpty(adInfo.getChannelCode()) && cpMetaData != null)
            adInfo.setChannelCode(cpMetaData.getPlatform());

        // Ad statistics are copied only while the bean has none, so any value already on the bean
        // is kept.
        if (loadInfo != null) {
            adInfo.setLoadSize(loadInfo.getLoadSize());
            adInfo.setIsCache(loadInfo.getIsCache());
            adInfo.setBackSize(loadInfo.getBackSize());
            if (TextUtils.isEmpty(adInfo.getAdStatistics()))
                adInfo.setAdStatistics(loadInfo.getAdStatistics());
        }
        // This is reached with an empty media code when no config was found, or when the config
        // carries none.
        if (TextUtils.isEmpty(adInfo.getMediaCode())) {
            adInfo.setMediaCode(defaultMediaCode());
        }
        return adInfo;
    }

    /**
     * @param adExtraBean  附加埋点信息
     */
    public static AdInfoBean buildWithExtra(@NonNull ADMetaData cpMetaData, @NonNull ADOnlineConfig onlineConfig, int adCategory, AdLoadInfo loadInfo, AdExtraBean adExtraBean) {
        // The extra data is stored as its toString() text. A null extra leaves the field unset.
        AdInfoBean adInfo = buildFromMeta(cpMetaData, onlineConfig, adCategory, loadInfo);
        if (adExtraBean != null)
            adInfo.setAdExtra(adExtraBean.toString());
        return adInfo;
    }

    /**
     * This differs from buildFromMeta in three ways. It also takes load info from the metadata
     * when none is passed. It uses the reqTraceId argument only when no config is found. It does
     * not set the ad type or ad space style.
     */
    private static AdInfoBean buildWithReqId(ADMetaData cpMetaData, ADOnlineConfig onlineConfig, String reqTraceId, int adCategory, AdLoadInfo loadInfo) {
        AdInfoBean adInfo = new AdInfoBean();
        if (cpMetaData != null) {
            adInfo.setChannelCode(cpMetaData.getPlatform());
            adInfo.setAdMaterialType(cpMetaData.isVideo() ? AdTypes.MaterialType.video.name() : AdTypes.MaterialType.image_text.name());
            if (onlineConfig == null) {
                onlineConfig = cpMetaData.getADOnlineConfig();
            }
            if (loadInfo == null) {
                loadInfo = cpMetaData.getReportDataInfo();
            }
        } else {
            adInfo.setAdMaterialType(AdTypes.MaterialType.none.name());
        }

        if (onlineConfig != null) {
            adInfo.setMediaCode(onlineConfig.mediaCode);
            adInfo.setAdSpaceCode(onlineConfig.adSpaceCode);
            adInfo.setChannelPosId(onlineConfig.subKey);
            adInfo.setStrategyId(onlineConfig.strategyId);
            adInfo.setReqTraceId(onlineConfig.reqTraceId);
            adInfo.setChannelCode(onlineConfig.platform);
        } else {//直接使用传入的reqTraceId
            adInfo.setReqTraceId(reqTraceId);
        }

        if (TextUtils.isEmpty(adInfo.getMediaCode())) {
            adInfo.setMediaCode(defaultMediaCode());
        }

        if (loadInfo != null) {
            adInfo.setLoadSize(loadInfo.getLoadSize());
            adInfo.setIsCache(loadInfo.getIsCache());
            adInfo.setBackSize(loadInfo.getBackSize());
            if (TextUtils.isEmpty(adInfo.getAdStatistics()))
                adInfo.setAdStatistics(loadInfo.getAdStatistics());
        }

        if (TextUtils.isEmpty(adInfo.getChannelCode()) && cpMetaData != null)
            adInfo.setChannelCode(cpMetaData.getPlatform());

        // The category is set last and unconditionally, so no earlier step can change it.
        adInfo.setAdCategory(adCategory);
        return adInfo;
    }

    /**
     * 构建 AdInfoBean for kpi
     */
    public static AdInfoBean buildForSpace(ADMetaData cpMetaData, String adSpaceCode, String platform, String reqTraceId, int adCategory, AdLoadInfo loadInfo) {
        // A null config is passed, so the config comes from the metadata when there is one. Each
        // non-empty argument is then laid on top. For example, platform "p" replaces the config's
        // platform in the channel code, while an empty platform keeps it.
        AdInfoBean adInfo = buildWithReqId(cpMetaData, null, reqTraceId, adCategory, loadInfo);
        if (!TextUtils.isEmpty(reqTraceId))
            adInfo.setReqTraceId(reqTraceId);
        if (!TextUtils.isEmpty(platform))
            adInfo.setChannelCode(platform);
        if (!TextUtils.isEmpty(adSpaceCode))
            adInfo.setAdSpaceCode(adSpaceCode);
        return adInfo;
    }

    /**
     * 构建 AdInfoBean for kpi
     * 带有adStatistics字段
     */
    public static AdInfoBean buildForSpaceWithExt(ADMetaData cpMetaData, String adSpaceCode, String platform, String reqTraceId, int adCategory, String adStatistics) {
        // The values given to AdLoadInfo are the timestamp that TraceIdUtils reads from
        // reqTraceId, three -1 values and adStatistics. Because this load info is non-null, the
        // metadata's report data is not used.
        AdLoadInfo loadInfo = new AdLoadInfo(TraceIdUtils.getTimestamp(reqTraceId), -1, -1, -1, adStatistics);
        AdInfoBean adInfo = buildWithReqId(cpMetaData, null, reqTraceId, adCategory, loadInfo);
        if (!TextUtils.isEmpty(reqTraceId))
            adInfo.setReqTraceId(reqTraceId);
        if (!TextUtils.isEmpty(platform))
            adInfo.setChannelCode(platform);
        if (!TextUtils.isEmpty(adSpaceCode))
            adInfo.setAdSpaceCode(adSpaceCode);
        return adInfo;
    }

    /**
     * 构建traceInfo
     */
    public static TraceInfoBean buildTraceInfo(String costTime, String code, String errCode, String reqUrl) {
        // This is a direct field copy with no checks, so null arguments are stored as they are.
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
        // The literal is returned only if the cache lookup throws. Otherwise whatever getString
        // returns replaces it.
        String medisCode = "12345678";
        try {
            medisCode = CacheStore.getInstance(ContextHolder.getContext()).getString("key_media_code");
        } catch (Exception e) {
            // The exception is printed and swallowed, so building a report bean never fails
            // because of the cache.
            e.printStackTrace();
        }
        return medisCode;
    }
}
