/*
 * Returns a new reward video model for "baidu" on each call, and null for any other or null
 * platform name.
 */
package com.xiaomi.polymer.ad.pool;

import com.quarivik.adkit.basics.models.ADRewardVideoModel;
import com.xiaomi.polymers.baidu.BaiduRewardVideoModel;

public class RewardVideoModelPool {

    /**
     * @return 平台的激励视频模型，没有激励视频适配的平台为 null
     */
    public static ADRewardVideoModel obtain(String platform) {
        return "baidu".equals(platform) ? new BaiduRewardVideoModel() : null;
    }
}
