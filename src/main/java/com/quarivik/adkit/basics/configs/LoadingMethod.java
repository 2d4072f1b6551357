package com.quarivik.adkit.basics.configs;

/**
 * 广告预加载枚举
 */
public enum LoadingMethod {
    // 预加载
    PRE_LOADING,
    // 实时加载
    REAL_TIME_LOADING,
    // 补充加载
    SUPPLE_LOADING
}
