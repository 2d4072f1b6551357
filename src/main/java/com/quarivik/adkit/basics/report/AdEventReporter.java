/*
 * Reports ad lifecycle events (requests, resources, views, clicks, downloads, installs, video play
 * time and expiry) through DataSDK from one lazily created shared instance. Each public on* method
 * drops the event when monkey testing is detected or adInfo is null. Otherwise it calls
 * refreshBaseParams to restamp the header with the current time, network and carrier, then
 * fillInitStatistics to copy the cached initialize-statistics string into adInfo. Finally it
 * passes the bean to DataSDK with a category and an action string. The header is fetched once, in
 * the constructor, and is then mutated in place on every event.
 */
package com.quarivik.adkit.basics.report;

import android.app.ActivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.quarivik.adkit.basics.utils.CacheStore;
import com.quarivik.adkit.basics.utils.ContextHolder;
import com.xiaomi.gamecenter.gamesdk.datasdk.util.h;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdInfoBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.TraceInfoBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/**
 * 广告数据上报
 */
public class AdEventReporter {

    private String userTag;
    /**
     * Read from a static value in initHeader. While it is empty, refreshBaseParams may rerun
     * SdkInitializer.init, and afterwards it is set to "null" so that check never runs again.
     */
    private String reportParams;//上报的基础参数是否初始化成功
    /**
     * Loaded from CacheStore under "key_initialize_statistics" the first time fillInitStatistics
     * finds it empty. A non-empty value is then reused, while an empty stored value makes every
     * call look it up again.
     */
    private String initStatistics;//透传给上报参数
    /**
     * Set in initHeader. If that attempt threw, fillInitStatistics retries, so this can stay null
     * when the store can never be obtained.
     */
    private CacheStore cacheStore;
    /**
     * Taken once from DataSDK.getHeader. If it is null, refreshBaseParams does nothing.
     */
    private HBean header;
    private AdInfoBean adInfo;

    /**
     * Only getInstance calls this, so initHeader runs once for the shared instance. An exception
     * from the unguarded DataSDK calls in initHeader would propagate out of getInstance.
     */
    private AdEventReporter() {
        initHeader();
    }//Private Constructor

    /**
     * volatile is required for double-checked locking, so that other threads never see a partly
     * constructed reporter.
     */
    private static volatile AdEventReporter instance;

    public static AdEventReporter getInstance() {
        if (instance == null) {
            synchronized (AdEventReporter.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building an instance.
                if (instance == null) {
                    instance = new AdEventReporter();
                }
            }
        }
        return instance;
    }


    /**
     * Mutates and returns the same bean, and returns null only for null input. The public callers
     * reject null before calling, so that branch is not reached from them.
     */
    private AdInfoBean fillInitStatistics(AdInfoBean adInfo) {
        if (adInfo == null)
            return null;
        if (TextUtils.isEmpty(initStatistics)) {
            // initHeader's attempt to get the store may have thrown, so it is retried here before
            // reading.
            if (cacheStore == null) {
                try {
                    cacheStore = CacheStore.getInstance(ContextHolder.getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (cacheStore != null) {
                initStatistics = cacheStore.getString("key_initialize_statistics");
            }
        }
        // This is set even when the value is still empty or null, so the bean always carries
        // whatever is currently cached.
        adInfo.setInitializeStatistics(initStatistics);
        return adInfo;
    }

    /**
     * 判断是否为monkey测试
     */
    public static boolean isMonkey() {
        // Defaults to false, so if isUserAMonkey throws, events are still reported rather than
        // dropped.
        boolean isMonkey = false;
        try {
            isMonkey = ActivityManager.isUserAMonkey();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isMonkey;
    }

    private void initHeader() {
        DataSDK.updataTraceId();
        header = DataSDK.getHeader();
        // Each of these two steps is guarded on its own, so a failure getting CacheStore does not
        // stop reportParams from being read.
        try {
            cacheStore = CacheStore.getInstance(ContextHolder.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            reportParams = com.xiaomi.gamecenter.gamesdk.datasdk.b.c.l;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshBaseParams() {
        if (header != null) {
            // This runs only while base params are missing. After one pass, reportParams is no
            // longer empty, so re-initialisation is tried at most once per instance, whether or
            // not it succeeded.
            if (TextUtils.isEmpty(reportParams)) {//基础参数为空时
                // SDK_INT above 28 means API 29 and up. For example, on API 30, init runs only if
                // both the imei md5 and the second static value are empty; on API 28, an empty
                // imei md5 alone triggers it.
                if (Build.VERSION.SDK_INT > 28) {
                    if (TextUtils.isEmpty(header.getImeiMd5()) && TextUtils.isEmpty(com.xiaomi.gamecenter.gamesdk.datasdk.b.c.u)) {//Android10及以上至少需要imeiMD5或oaid
                        //重新初始化
                        SdkInitializer.init();
                        h.b("ReportData", "-imeiMd5=null & oaid = null-重新初始化initReportBaseParams");
                    }
                } else if (TextUtils.isEmpty(header.getImeiMd5())) {
                    //重新初始化
                    SdkInitializer.init();
                    h.b("ReportData", "-imeiMd5=null-重新初始化initReportBaseParams");
                }
                reportParams = "null";
            }
            //更新实时数据
            header.setLocalTime(System.currentTimeMillis());
            header.setNetwork(com.xiaomi.gamecenter.gamesdk.datasdk.a.b.f());
            header.setCarrier(com.xiaomi.gamecenter.gamesdk.datasdk.b.c.e(ContextHolder.getContext()));
        }
    }

    /**
     * 开始下载
     *
     * @param adInfo  广告信息
     * @param reqInfo 自定义请求接口（不需要可传null）
     */
    public void onDownloadStart(AdInfoBean adInfo, TraceInfoBean reqInfo) {
        // Every on* method follows this same guard, refresh, fill and send order. The refresh must
        // precede the send so that the header fields are current when DataSDK is called.
        if (isMonkey() || adInfo == null) return;
        refreshBaseParams();
        // The event timestamp is read separately from the header's local time, so the two may
        // differ by a few milliseconds.
        DataSDK.eventTrigger(fillInitStatistics(adInfo), reqInfo, System.currentTimeMillis(), "EVENT_DOWNLOAD", "START_DOWNLOAD");
    }

    /**
     * 点击事件
     *
     * @param adInfo  广告信息
     * @param act     区分点击事件
     * @param reqInfo 自定义请求接口（不需要可传null）
     */
    public void onClick(AdInfoBean adInfo, String act, TraceInfoBean reqInfo) {
        if (isMonkey() || adInfo == null) return;
        refreshBaseParams();
        // Clicks use eventClick with the caller's act; the last two arguments are passed as null.
        DataSDK.eventClick(fillInitStatistics(adInfo), reqInfo,
                System.currentTimeMillis(), act, null, null);
    }

    /**
     * 设置用户标记
     */
    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public String getUserTag() {
        return userTag;
    }

    /**
     * 继续下载
     *
     * @param adInfo  广告信息
     * @param reqInfo 自定义请求接口（不需要可传null）
     */
    public void onDownloadContinue(AdInfoBean adInfo, TraceInfoBean reqInfo) {
        if (isMonkey() || adInfo == null) return;
        refreshBaseParams();
        // The download events share the EVENT_DOWNLOAD category and differ only in the fixed
        // action string.
        DataSDK.eventTrigger(fillInitStatistics(adInfo), reqInfo, System.currentTimeMillis(), "EVENT_DOWNLOAD", "CONTINUE_DOWNLOAD");
    }

    /**
     * 渲染事件
     *
     * @param adInfo    广告信息
     * @param actString 区分渲染事件
     * @param reqInfo   自定义请求接口（不需要可传null）
     */
    public void onView(AdInfoBean adInfo, String actString, TraceInfoBean reqInfo) {
        if (isMonkey() || adInfo == null) return;
        refreshBaseParams();
        // Views use eventView with the caller's actString, and the same trailing nulls as clicks.
        DataSDK.eventView(fillInitStatistics(adInfo), reqInfo,
                System.currentTimeMillis(), actString, null, null);
    }

    /**
     * 暂停下载
     *
     * @param adInfo  广告信息
     * @param reqInfo 自定义请求接口（不需要可传null）
     */
    public void onDownloadPause(AdInfoBean adInfo, TraceInfoBean reqInfo) {
        if (isMonkey() || adInfo == null) return;
        refreshBaseParams();
        DataSDK.eventTrigger(fillInitStatistics(adInfo), reqInfo, System.currentTimeMillis(), "EVENT_DOWNLOAD", "PAUSE_DOWNLOAD");
    }

    /**
     * 请求事件
     *
     * @param adInfo  广告信息
     * @param act     区分请求事件步骤和结果
     * @param reqInfo 自定义请求接口（不需要可传null）
     */
    public void onRequest(AdInfoBean adInfo, String act, TraceInfoBean reqInfo) {
        if (isMonkey() || adInfo == null) return;
        refreshBaseParams();
        // Unlike the download events, the action here is the caller's act under the EVENT_REQ
        // category.
        DataSDK.eventTrigger(fillInitStatistics(adInfo), reqInfo, System.currentTimeMillis(), "EVENT_REQ", act);
    }

    /**
     * 下载成功
     *
     * @param adInfo  广告信息
     * @param reqInfo 自定义请求接口（不需要可传null）
     */
    public void onDownloadSuccess(AdInfoBean adInfo, TraceInfoBean reqInfo) {
        if (isMonkey() || adInfo == null) return;
        refreshBaseParams();
        DataSDK.eventTrigger(fillInitStatistics(adInfo), reqInfo, System.currentTimeMillis(), "EVENT_DOWNLOAD", "DOWNLOAD_SUCCESS");
    }

    /**
     * 资源事件
     *
     * @param adInfo  广告信息
     * @param act     区分资源事件
     * @param reqInfo 自定义请求接口（不需要可传null）
     */
    public void onResource(AdInfoBean adInfo, String act, TraceInfoBean reqInfo) {
        if (isMonkey() || adInfo == null) return;
        refreshBaseParams();
        // Resource events use the EVENT_RES category, with the caller's act as the action.
        DataSDK.eventTrigger(fillInitStatistics(adInfo), reqInfo, System.currentTimeMillis(), "EVENT_RES", act);
    }

    /**
     * 下载失败
     *
     * @param adInfo  广告信息
     * @param reqInfo 自定义请求接口（不需要可传null）
     */
    public void onDownloadFail(AdInfoBean adInfo, TraceInfoBean reqInfo) {
        if (isMonkey() || adInfo == null) return;
        refreshBaseParams();
        DataSDK.eventTrigger(fillInitStatistics(adInfo), reqInfo, System.currentTimeMillis(), "EVENT_DOWNLOAD", "DOWNLOAD_FAIL");
    }

    /**
     * 整体请求
     *
     * @param adInfo  广告信息
     * @param act     区分整体请求
     * @param reqInfo 自定义请求接口（不需要可传null）
     */
    public void onRequestAll(AdInfoBean adInfo, String act, TraceInfoBean reqInfo) {
        if (isMonkey() || adInfo == null) return;
        refreshBaseParams();
        // REQ_ALL is a separate category from EVENT_REQ, and act is passed through unchanged.
        DataSDK.eventTrigger(fillInitStatistics(adInfo), reqInfo, System.currentTimeMillis(), "REQ_ALL", act);
    }

    /**
     * 安装成功
     *
     * @param adInfo  广告信息
     * @param reqInfo 自定义请求接口（不需要可传null）
     */
    public void onInstallSuccess(AdInfoBean adInfo, TraceInfoBean reqInfo) {
        if (isMonkey() || adInfo == null) return;
        refreshBaseParams();
        // Install success and failure share the EVENT_INSTALL category.
        DataSDK.eventTrigger(fillInitStatistics(adInfo), reqInfo, System.currentTimeMillis(), "EVENT_INSTALL", "INSTALL_SUCCESS");
    }

    /**
     * 整体资源
     *
     * @param adInfo  广告信息
     * @param act     区分整体资源
     * @param reqInfo 自定义请求接口（不需要可传null）
     */
    public void onResourceAll(AdInfoBean adInfo, String act, TraceInfoBean reqInfo) {
        if (isMonkey() || adInfo == null) return;
        refreshBaseParams();
        // RES_ALL is a separate category from EVENT_RES, and act is passed through unchanged.
        DataSDK.eventTrigger(fillInitStatistics(adInfo), reqInfo, System.currentTimeMillis(), "RES_ALL", act);
    }

    /**
     * 安装失败
     *
     * @param adInfo  广告信息
     * @param reqInfo 自定义请求接口（不需要可传null）
     */
    public void onInstallFail(AdInfoBean adInfo, TraceInfoBean reqInfo) {
        if (isMonkey() || adInfo == null) return;
        refreshBaseParams();
        DataSDK.eventTrigger(fillInitStatistics(adInfo), reqInfo, System.currentTimeMillis(), "EVENT_INSTALL", "INSTALL_FAIL");
    }

    /**
     * 上报播放时间
     * @param playTime 播放时间
     */
    public void onVideoTime(AdInfoBean adInfo, String playTime, TraceInfoBean reqInfo) {
        if (isMonkey() || adInfo == null) return;
        refreshBaseParams();
        // The play time string travels in the action slot as given, with no parsing or validation.
        DataSDK.eventTrigger(fillInitStatistics(adInfo), reqInfo, System.currentTimeMillis(), "EVENT_VIDEO_TIME", playTime);
    }

    /**
     * 上报过期事件
     */
    public void onExpire(AdInfoBean adInfo, String act, TraceInfoBean reqInfo) {
        if (isMonkey() || adInfo == null) return;
        refreshBaseParams();
        // Expiry uses EVENT_EXPIRE, with the caller's act as the action.
        DataSDK.eventTrigger(fillInitStatistics(adInfo), reqInfo, System.currentTimeMillis(), "EVENT_EXPIRE", act);
    }
}
