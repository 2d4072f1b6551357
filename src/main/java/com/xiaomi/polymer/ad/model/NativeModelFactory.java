/*
 * Creates a new native ad model on each call: BaiduFeedAdModel for "baidu", TTNativeModel for
 * "csj", and null for any other or null platform.
 */
package com.xiaomi.polymer.ad.model;

import com.quarivik.adkit.basics.models.ADNativeModel;
import com.xiaomi.polymers.baidu.BaiduFeedAdModel;
import com.xiaomi.polymers.ttad.TTNativeModel;

public class NativeModelFactory {

    /**
     * @return 平台的原生广告模型，不支持的平台为 null
     */
    public static ADNativeModel createModel(String platform, int adType) {
        if ("baidu".equals(platform)) {
            return new BaiduFeedAdModel();
        } else if ("csj".equals(platform)) {
            return new TTNativeModel();
        }
        return null;
    }
}
