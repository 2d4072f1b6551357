/*
 * Carries one reward-video or splash request through load, show and callbacks: its ad space, trace
 * id, platform, style, statistics string and loading method. Platform and loading method can
 * change after construction; the other private fields are fixed once constructed.
 */
package com.quarivik.adkit.basics.data;

import com.quarivik.adkit.basics.configs.LoadingMethod;

/**
 * 激励视频 / 开屏 一次请求的数据
 */
public class ADRewardVideoData {
    /**
     * Public and non-final, so adSpaceCode and loadingMethod can also be changed directly,
     * bypassing any setter.
     */
    public String adSpaceCode;
    public LoadingMethod loadingMethod;
    private String reqTraceId;
    private String platform;
    private int adStyle;
    private String adStatistics;

    public ADRewardVideoData(String adSpaceCode, String reqTraceId, String platform, LoadingMethod loadingMethod, int adStyle, String adStatistics) {
        this.adSpaceCode = adSpaceCode;
        this.reqTraceId = reqTraceId;
        this.platform = platform;
        this.loadingMethod = loadingMethod;
        this.adStyle = adStyle;
        this.adStatistics = adStatistics;
    }

    public String getAdSpaceCode() {
        return adSpaceCode;
    }

    public String getReqTraceId() {
        return reqTraceId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public String getAdStatistics() {
        return adStatistics;
    }

    public LoadingMethod getLoadingMethod() {
        return loadingMethod;
    }

    public void setLoadingMethod(LoadingMethod loadingMethod) {
        this.loadingMethod = loadingMethod;
    }
}
