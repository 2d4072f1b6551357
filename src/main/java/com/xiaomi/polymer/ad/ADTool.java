/*
 * A process-wide singleton that holds the ad SDK's keys, an optional local config JSON and the
 * config loader. init stores the context in ContextHolder, records the keys and the config, and
 * replaces the loader with a new AdConfigLoader. A loader fetched before init is therefore not the
 * one returned afterwards. Before init, getAppKey and getLocalConfig return null.
 */
package com.xiaomi.polymer.ad;

import android.content.Context;

import com.quarivik.adkit.basics.constant.AppKey;
import com.quarivik.adkit.basics.utils.ContextHolder;
import com.xiaomi.polymer.ad.wrapper.AdConfigLoader;

/**
 * 广告聚合入口：平台密钥、本地兜底配置、配置加载器
 */
public class ADTool {
    private static final ADTool instance = new ADTool();
    private AppKey appKey;
    private String localConfig;
    private AdConfigLoader configWrapper = new AdConfigLoader();

    public static ADTool getADTool() {
        return instance;
    }

    /**
     * @param appKey      媒体（miAppKey/miToken，用于拉取配置）及各平台的 AppKey
     * @param localConfig 无法拉取服务器配置时使用的配置 JSON，可为 null
     */
    public void init(Context context, AppKey appKey, String localConfig) {
        ContextHolder.init(context);
        this.appKey = appKey;
        this.localConfig = localConfig;
        this.configWrapper = new AdConfigLoader();
    }

    public AppKey getAppKey() {
        return appKey;
    }

    public String getLocalConfig() {
        return localConfig;
    }

    public ADTool getManager() {
        return this;
    }

    public AdConfigLoader getConfigWrapper() {
        return configWrapper;
    }
}
