/*
 * Initializes TTAdSdk on the first call and caches its manager. The method is synchronized so
 * concurrent first calls initialize only once; on later calls the context and appKey arguments are
 * ignored.
 */
package com.xiaomi.polymers.ttad.manager;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲 SDK 初始化一次，持有其 TTAdManager
 */
public class TTAdManagerHolder {
    private static TTAdManager manager;

    public static synchronized TTAdManager getManager(Context context, String appKey) {
        if (manager == null) {
            manager = TTAdSdk.init(context, new TTAdConfig.Builder().appId(appKey).build());
        }
        return manager;
    }
}
