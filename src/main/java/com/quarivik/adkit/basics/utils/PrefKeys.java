/*
 * Holds shared string keys and a key prefix for stored media-code, initialisation and load
 * statistics values.
 */
package com.quarivik.adkit.basics.utils;

/**
 * key 常量集合。
 */
public class PrefKeys {
    public static final String mediaCodeKey = "key_media_code";

    public static final String initializeStatisticsKey = "key_initialize_statistics";

    /**
     * 加载统计 key 的前缀
     */
    public static final String loadStatisticsKeyPrefix = "key_load_statistics_";
}
