/*
 * Maps a platform name to a new splash ad model. Only "baidu" yields one; any other name, or null,
 * gives null.
 */
package com.xiaomi.polymer.ad.factory;

import com.quarivik.adkit.basics.models.ADSplashModel;
import com.xiaomi.polymers.baidu.BaiduSplashModel;

public class SplashModelFactory {

    /**
     * @return 平台的开屏模型，没有开屏适配的平台为 null
     */
    public static ADSplashModel create(String platform) {
        return "baidu".equals(platform) ? new BaiduSplashModel() : null;
    }
}
