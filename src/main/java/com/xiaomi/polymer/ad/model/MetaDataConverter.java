/*
 * Wraps a platform's raw ad object as ADMetaData, together with the online config and load info.
 * For "baidu", raw must be a NativeResponse, and for "csj" a TTFeedAd, otherwise the cast throws
 * ClassCastException. Any other platform gives null.
 */
package com.xiaomi.polymer.ad.model;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.report.AdLoadInfo;
import com.xiaomi.polymers.baidu.BaiduNativeAd;
import com.xiaomi.polymers.ttad.TtFeedAdMetaData;

public class MetaDataConverter {

    /**
     * 平台广告对象转为 ADMetaData，不支持的平台为 null
     */
    public static ADMetaData convert(String platform, Object raw, ADOnlineConfig config, AdLoadInfo loadInfo) {
        if ("baidu".equals(platform)) {
            return new BaiduNativeAd((NativeResponse) raw, config, loadInfo);
        } else if ("csj".equals(platform)) {
            return new TtFeedAdMetaData((TTFeedAd) raw, config, loadInfo);
        }
        return null;
    }
}
