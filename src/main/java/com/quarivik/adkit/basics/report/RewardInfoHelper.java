/*
 * Static helpers that build the reporting beans for rewarded video ads, mostly by passing their
 * arguments straight to RewardInfoFactory. Load info is built first, then handed to one of the
 * reward-info builders; trace info is built separately.
 */
package com.quarivik.adkit.basics.report;

import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdExtraBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdInfoBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.TraceInfoBean;

/**
 * 构建 AdInfoBean 工具类 for 激励视频
 */
public class RewardInfoHelper {
    /**
     * Unlike createCacheWithSize, this constructs AdLoadInfo directly and sets -1 for all three
     * fields after the build time.
     */
    public static AdLoadInfo createCache(long buildCacheTime) {
        return new AdLoadInfo(buildCacheTime, -1, -1, -1);
    }

    public static AdLoadInfo createCacheWithSize(long buildCacheTime, int loadSize, int cacheSize) {
        // The second factory argument is fixed at -1, so (1000L, 3, 2) becomes createCache(1000L,
        // -1, 3, 2).
        return RewardInfoFactory.createCache(buildCacheTime, -1, loadSize, cacheSize);
    }

    public static AdInfoBean buildRewardInfo(ADRewardVideoData rewardData, ADConfigMode configMode, AdLoadInfo loadInfo) {
        return RewardInfoFactory.buildRewardInfo(rewardData, configMode, loadInfo);
    }


    public static AdInfoBean buildRewardInfoWithExtra(ADRewardVideoData rewardData, ADConfigMode configMode, AdLoadInfo loadInfo, AdExtraBean adExtraBean) {
        return RewardInfoFactory.buildRewardInfoWithExtra(rewardData, configMode, loadInfo, adExtraBean);
    }

    public static AdInfoBean buildRewardInfoByConfig(ADRewardVideoData rewardData, ADOnlineConfig onlineConfig, AdLoadInfo loadInfo) {
        return RewardInfoFactory.buildRewardInfoByConfig(rewardData, onlineConfig, loadInfo);
    }

    /**
     * Extras are attached here rather than in the factory, on top of the config-based result.
     */
    public static AdInfoBean buildRewardInfoByConfigWithExtra(ADRewardVideoData rewardData, ADOnlineConfig onlineConfig, AdLoadInfo loadInfo, AdExtraBean adExtraBean) {
        AdInfoBean adInfoBean = buildRewardInfoByConfig(rewardData, onlineConfig, loadInfo);
        // A null extra leaves adExtra unset; otherwise the bean's toString() output is stored.
        if (adExtraBean != null)
            adInfoBean.setAdExtra(adExtraBean.toString());
        return adInfoBean;
    }

    /**
     * The four strings are forwarded in the same order.
     */
    public static TraceInfoBean buildTraceInfo(String costTime, String code, String errCode, String reqUrl) {
        return RewardInfoFactory.buildTraceInfo(costTime, code, errCode, reqUrl);
    }
}
