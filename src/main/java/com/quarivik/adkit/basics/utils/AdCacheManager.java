/*
 * Tracks cached ads in a single process-wide instance holding one map from "platform_adSpaceCode"
 * keys to deques. Callers fill the map through getQueues(), using keys made by buildKey or
 * buildKeyForConfig. countForSpace reads the same keys back and adds up the deque sizes for the
 * baidu, ylh and csj prefixes, so writers and readers must use the same key format.
 */
package com.quarivik.adkit.basics.utils;

import android.text.TextUtils;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告缓存管理器
 * <p>
 * 用于统计某个广告位（AdSpaceCode）在不同平台下的可用缓存数量。
 */
public class AdCacheManager {

    /**
     * 以 key 维度保存各平台的缓存队列。
     */
    private Map<String, ArrayDeque> queues = new HashMap<>();

    /**
     * The constructor is private, so the only instance is the one SingletonHolder creates.
     */
    private AdCacheManager() {
    }

    /**
     * A null or empty map gives 0, and null entries and null values are skipped, so {a:2, b:null,
     * c:3} sums to 5.
     */
    @Deprecated
    private static int sumCounts(Map<String, Integer> maps) {
        int total = 0;
        if (maps != null && !maps.isEmpty()) {
            for (Map.Entry<String, Integer> entry : maps.entrySet()) {
                if (entry == null) {
                    continue;
                }
                Integer count;
                try {
                    count = entry.getValue();
                    if (count != null) {
                        total += count;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return total;
    }

    /**
     * The holder class is loaded only on the first call, so the JVM's class initialisation creates
     * the instance lazily and once.
     */
    public static AdCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public int countForConfig(ADOnlineConfig config) {
        if (config == null) {
            return 0;
        }
        return countForSpace(config.adSpaceCode);
    }

    /**
     * 统计某个广告位在 baidu/ylh/csj 三个平台下的可用缓存总数
     */
    public int countForSpace(String adSpaceCode) {
        // An empty code returns 0 before any keys are built.
        if (TextUtils.isEmpty(adSpaceCode)) {
            return 0;
        }

        // Each platform lookup has its own try block, so a failure on one platform still lets the
        // others count: baidu holding 2, ylh missing and csj holding 3 gives 5.
        int count = 0;
        if (queues != null && !queues.isEmpty()) {
            // baidu
            try {
                ArrayDeque deque = queues.get(buildKey("baidu", adSpaceCode));
                if (deque != null && !deque.isEmpty()) {
                    count += deque.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // ylh
            try {
                ArrayDeque deque = queues.get(buildKey("ylh", adSpaceCode));
                if (deque != null && !deque.isEmpty()) {
                    count += deque.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // csj
            try {
                ArrayDeque deque = queues.get(buildKey("csj", adSpaceCode));
                if (deque != null && !deque.isEmpty()) {
                    count += deque.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * buildKey("csj", "1001") gives "csj_1001". An empty code gives "", and a null platform
     * becomes the text "null" through string concatenation.
     */
    public String buildKey(String platform, String adSpaceCode) {
        if (TextUtils.isEmpty(adSpaceCode)) {
            return "";
        }
        return platform + "_" + adSpaceCode;
    }

    /**
     * A null config gives "". Otherwise the key uses the config's own platform and adSpaceCode
     * fields.
     */
    public String buildKeyForConfig(ADOnlineConfig config) {
        if (config == null) {
            return "";
        }
        return buildKey(config.platform, config.adSpaceCode);
    }

    /**
     * Returns the live field itself, so changes made by callers are what countForSpace later
     * reads.
     */
    public Map<String, ArrayDeque> getQueues() {
        return queues;
    }

    private static class SingletonHolder {
        private static final AdCacheManager INSTANCE = new AdCacheManager();
    }
}
