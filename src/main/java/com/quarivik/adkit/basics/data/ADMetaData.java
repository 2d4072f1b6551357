/*
 * Abstract view of one native ad that each platform implements, giving one way to read its text,
 * images, style and report data, and to forward clicks and impressions for a given container view.
 */
package com.quarivik.adkit.basics.data;

import android.view.View;
import android.view.ViewGroup;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.report.AdLoadInfo;

import java.util.List;

/**
 * 一条原生广告数据（各平台各自实现）
 */
public abstract class ADMetaData {

    public abstract ADOnlineConfig getADOnlineConfig();

    public abstract AdLoadInfo getReportDataInfo();

    public abstract String getReqTraceId();

    public abstract String getPlatform();

    public abstract String getAdSpaceStyle();

    public abstract String getAdType();

    public abstract View getAdView();

    public abstract Object getData();

    public abstract String getImgUrl();

    public abstract List<String> getImgUrls();

    public abstract String getLogoUrl();

    public abstract String getPkgName();

    public abstract int getStyleType();

    public abstract String getSubTitle();

    public abstract String getTitle();

    /**
     * 点击广告
     */
    public abstract void handleClick(ViewGroup groupView);

    /**
     * 广告展示（曝光）
     */
    public abstract void handleView(ViewGroup groupView);

    public abstract boolean isApp();

    public abstract boolean isVideo();

    /**
     * The four video hooks default to doing nothing and returning false; only subclasses that
     * override them act.
     */
    public boolean handlePauseVideo() {
        return false;
    }

    public boolean handleResumeVideo() {
        return false;
    }

    public boolean handleStartVideo() {
        return false;
    }

    public boolean handleStopVideo() {
        return false;
    }

    /**
     * 下载类广告开始/暂停下载
     */
    public boolean handleDownloadApp() {
        // By default nothing happens and false is returned.
        return false;
    }
}
