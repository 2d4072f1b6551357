/*
 * Plain data holder for one rule of an ad-space configuration: a media version-code range, a load
 * count, and the channel app id, code and position id. Fields start at 0 or null, and no setter
 * checks them, so nothing ensures that the minimum version code is not above the maximum.
 */
package com.quarivik.adkit.basics.configs;

/**
 * 广告排序模板
 */
public class ADConfigRulesMode {
    /**
     * 最大版本
     */
    private int mediaMaxVersionCode;
    /**
     * 最小版本
     */
    private int mediaMinVersionCode;
    /**
     * 下载数量
     */
    private int loadSize;
    /**
     * 渠道ID
     */
    private String channelAppId;
    /**
     * 渠道代码
     */
    private String channelCode;
    /**
     * 渠道广告位
     */
    private String channelPosId;

    /**
     * Empty constructor; every field is filled afterwards through its setter.
     */
    public ADConfigRulesMode() {
    }

    public String getChannelAppId() {
        return channelAppId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelPosId() {
        return channelPosId;
    }

    public int getLoadSize() {
        return loadSize;
    }

    public int getMediaMaxVersionCode() {
        return mediaMaxVersionCode;
    }

    public int getMediaMinVersionCode() {
        return mediaMinVersionCode;
    }

    public void setChannelAppId(String channelAppId) {
        this.channelAppId = channelAppId;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelPosId(String channelPosId) {
        this.channelPosId = channelPosId;
    }

    public void setLoadSize(int loadSize) {
        this.loadSize = loadSize;
    }

    public void setMediaMaxVersionCode(int mediaMaxVersionCode) {
        this.mediaMaxVersionCode = mediaMaxVersionCode;
    }

    public void setMediaMinVersionCode(int mediaMinVersionCode) {
        this.mediaMinVersionCode = mediaMinVersionCode;
    }
}
