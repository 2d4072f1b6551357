/*
 * Plain holder of one ad platform's settings for an ad space, kept in public fields that callers
 * set and read directly, with no defaults or checks.
 */
package com.quarivik.adkit.basics.configs;

/**
 * 单个广告平台的线上配置（由广告位配置与渠道规则生成）
 */
public class ADOnlineConfig {
    public String platform;
    public String appKey;
    public String subKey;
    public String reqTraceId;
    public String adSpaceCode;
    public String strategyId;
    public String mediaCode;
    public int adStyle;
    public int minCache;
    public int maxCache;
    public int loadSize;
    public int entryTimeout;
    public int priority;
    public int parallel;
    public LoadingMethod loadingMethod;

    public ADOnlineConfig() {
    }
}
