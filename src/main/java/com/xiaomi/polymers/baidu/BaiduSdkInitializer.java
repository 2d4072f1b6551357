/*
 * Initialises the ad SDK at most once per sub key for the life of the process, remembering handled
 * keys in a static map shared by every caller.
 */
package com.xiaomi.polymers.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.utils.AdLogger;
import com.baidu.mobads.BaiduManager;

import java.util.HashMap;
import java.util.Map;

public class BaiduSdkInitializer {

    /**
     * Maps each sub key to itself; an entry means that key has been handled.
     */
    private static Map<String, String> initializedKeys = new HashMap<>();

    public static void initSdk(Context context, ADOnlineConfig config) {
        String appKey = config.appKey;
        String subKey = config.subKey;
        int style = config.adStyle;
        // Configs missing either key are skipped and not recorded, so a later call with both keys
        // can still initialise.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(subKey)) {
            return;
        }

        if (TextUtils.equals(initializedKeys.get(subKey), subKey)) {
            return;
        }
        try {
            // Only styles 5, 1 and 2 call BaiduManager.init. Other styles still get their key
            // recorded, so a later call for the same key is skipped.
            if (style == 5 || style == 1
                    || style == 2) {
                BaiduManager.init(context);
            }
            // The key is recorded only when no exception was thrown, so a failed init is retried
            // on the next call.
            initializedKeys.put(subKey, subKey);
            AdLogger.info("百度广告初始化成功:appKey=" + appKey + ",subKey=" + subKey +",style=" + style);
        } catch (Exception e) {
            AdLogger.error("初始化百度广告失败:" + e.getMessage());
        }
    }
}
