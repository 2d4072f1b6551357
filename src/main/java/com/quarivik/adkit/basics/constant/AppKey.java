/*
 * Holds per-platform credentials as plain strings: one key field each for four platforms, plus a
 * separate token for the mi platform. Every field stays null until its setter is called, and no
 * value is checked or trimmed.
 */
package com.quarivik.adkit.basics.constant;

/**
 * 平台密钥配置<br>
 */
public class AppKey {
    // 广点通
    /**
     * 广点通AppKey
     */
    private String gdtAppKey;

    /**
     * 头条广告AppKey
     */
    private String ttadAppKey;

    /**
     * 小米广告AppKey
     */
    private String miAppKey;
    /**
     * 小米广告的AppToken
     */
    private String miToken;

    /**
     * 百度广告AppKey
     */
    private String baiDuAppKey;

    public String getBaiDuAppKey() {
        return baiDuAppKey;
    }

    public String getGdtAppKey() {
        return gdtAppKey;
    }

    public String getMiAppKey() {
        return miAppKey;
    }

    /**
     * The mi platform is the only one here that has a token besides its key.
     */
    public String getMiToken() {
        return miToken;
    }

    public String getTtadAppKey() {
        return ttadAppKey;
    }

    public void setBaiDuAppKey(String baiDuAppKey) {
        this.baiDuAppKey = baiDuAppKey;
    }

    public void setGdtAppKey(String gdtAppKey) {
        this.gdtAppKey = gdtAppKey;
    }

    public void setMiAppKey(String miAppKey) {
        this.miAppKey = miAppKey;
    }

    public void setMiToken(String miToken) {
        this.miToken = miToken;
    }

    public void setTtadAppKey(String ttadAppKey) {
        this.ttadAppKey = ttadAppKey;
    }
}
