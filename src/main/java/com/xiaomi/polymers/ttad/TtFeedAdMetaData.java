/*
 * Wraps one loaded feed ad from the CSJ (Pangle) SDK as an ADMetaData, exposing its title, images,
 * style and type to the shared ad layer and turning SDK callbacks into AdEventReporter events. The
 * constructor attaches a video listener. handleView registers the container for clicks and
 * impressions. handleDownloadApp attaches a download listener when the interaction type is 4. The
 * listeners share a set of boolean flags so that click, download start, download finish and
 * install are each reported at most once per instance, and most reports are posted to the
 * TaskExecutor handler rather than sent from the SDK callback thread.
 */
package com.xiaomi.polymers.ttad;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.thread.TaskExecutor;
import com.quarivik.adkit.basics.report.AdEventReporter;
import com.quarivik.adkit.basics.report.AdInfoFactory;
import com.quarivik.adkit.basics.report.AdLoadInfo;
import com.quarivik.adkit.basics.utils.AdLogger;
import com.quarivik.adkit.basics.utils.StyleTypeUtils;
import com.quarivik.adkit.basics.utils.TimeUtils;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdExtraBean;

import java.util.ArrayList;
import java.util.List;

public class TtFeedAdMetaData extends ADMetaData {
    private static final String LOG_TAG = "ADMetaDataOfTT- ";
    private TTFeedAd feedAd;
    private AdLoadInfo reportDataInfo;
    /**
     * Set by handleView just before registering the container; onAdShow and onVideoLoad report the
     * time elapsed since this moment. It stays 0 if handleView never ran.
     */
    private long viewTime;
    private ADOnlineConfig onlineConfig;
    /**
     * Guards reportDownloadStart only, despite its name; once true, later zero-byte progress
     * callbacks send no further start events.
     */
    private boolean clickReported = false;
    /**
     * Guards reportInstalled so the install event is sent once.
     */
    private boolean downloadReported = false;
    /**
     * Guards reportDownloadFinished so the download success event is sent once.
     */
    private boolean finishReported = false;
    /**
     * Raised by onDownloadPaused and cleared by the next onDownloadActive with a non-zero total,
     * so each pause yields at most one continue event.
     */
    private boolean resumeDownloadPending = false;
    /**
     * Shared by both click callbacks so a click on the creative button and on the ad body together
     * produce one click report.
     */
    private boolean adClickSent = false;
    /**
     * Set on each start of play; pause and resume durations are measured from it, not from the
     * last resume.
     */
    private long videoStartTime;
    /**
     * Cache for the SDK view so repeated getAdView calls return the same instance.
     */
    private View adView = null;
    /**
     * Lazily built by getImgUrls and kept for the life of this object; null means not built yet.
     */
    private List<String> imgUrls = null;


    /**
     * The config must be non-null whenever reportData is a cache hit or a video callback fires,
     * since its adStyle and loadingMethod fields are read directly.
     */
    public TtFeedAdMetaData(@NonNull TTFeedAd data, ADOnlineConfig config, AdLoadInfo reportData) {
        feedAd = data;
        onlineConfig = config;
        reportDataInfo = reportData;
        // Only ads served from cache (isCache equals 1) report a resource event at construction;
        // other loads report nothing here.
        if (reportData != null && 1 == reportData.getIsCache())
            AdEventReporter.getInstance().onResource(AdInfoFactory.buildFromMeta(this, config, config.adStyle, reportData),
                    config.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedTextOf(reportData), "200",
                            "200102", ""));

        // The listener is attached once per instance; its callbacks use the fields above, so they
        // see the config and report info passed to this constructor.
        if (feedAd != null) {
            //设置视频监听
            feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd ad) {
                    AdLogger.info("csj video load");
                    // The view for a video ad is reported here on video load, not in onAdShow,
                    // which skips video ads.
                    AdEventReporter.getInstance().onView(AdInfoFactory.buildFromMeta(TtFeedAdMetaData.this, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                            LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(viewTime), "200",
                                    "200103", getImgUrl()));
                    // Posted through reportVideoEvent with -1 for both durations, since none is
                    // known at load time.
                    reportVideoEvent("VIDEO_LOADING",-1,-1,"200105","");
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    AdLogger.info("csj video load error" + errorCode + "," + extraCode);
                    // Builds the info from null instead of this ad and sends both reports from the
                    // callback thread, unlike reportVideoEvent, which posts to the handler.
                    AdEventReporter.getInstance().onView(AdInfoFactory.buildFromMeta(null, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                            LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedTextOf(reportDataInfo), "400",
                                    "400107", ""));
                    // The same fields reportVideoEvent sets, but with a 400 status and its own
                    // result code.
                    AdExtraBean extras = new AdExtraBean();
                    extras.setPlayDuration(-1);
                    extras.setVideoDuration(-1);
                    extras.setVideoBroadcastType("VIDEO_ERROR");
                    extras.setLoadingMethod(LoadingMethod.REAL_TIME_LOADING.name());

                    AdEventReporter.getInstance().onVideoTime(AdInfoFactory.buildWithExtra(TtFeedAdMetaData.this,
                            onlineConfig, onlineConfig.adStyle, reportDataInfo, extras),
                            "DURATION", AdInfoFactory.buildTraceInfo(TimeUtils.elapsedTextOf(reportDataInfo), "400",
                                    "400106", ""));

                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd ad) {
                    AdLogger.info("csj video start play");
                    // Restarting play resets the clock, so a later pause measures from the newest
                    // start.
                    videoStartTime = System.currentTimeMillis();
                    reportVideoEvent("VIDEO_START",-1,-1,"200106","");
                }

                @Override
                public void onVideoAdPaused(TTFeedAd ad) {
                    AdLogger.info("csj video pause play");
                    // Play duration is the milliseconds since videoStartTime; for example, a start
                    // at 10,000 and a pause at 14,500 report 4,500.
                    reportVideoEvent("VIDEO_PAUSE",TimeUtils.elapsedMillisSince(videoStartTime),-1,"200107","");
                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ad) {
                    AdLogger.info("csj video resume play");
                    // Both duration arguments get the same elapsed value measured from
                    // videoStartTime.
                    reportVideoEvent("VIDEO_RESUME",TimeUtils.elapsedMillisSince(videoStartTime),TimeUtils.elapsedMillisSince(videoStartTime),"200108","");
                }
            });
        }

    }

    /**
     * 上报广告点击数据
     */
    private void reportAdClick() {
        // Check and set run unsynchronized; they rely on the SDK calling both click callbacks on
        // one thread.
        if (adClickSent) {
            return;
        }
        adClickSent = true;
        AdEventReporter.getInstance().onClick(AdInfoFactory.buildFromMeta(TtFeedAdMetaData.this, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedTextOf(reportDataInfo), "200",
                        "200104", getImgUrl()));
    }

    /**
     * 上报视频播放事件
     *
     * @param videoBroadcastType  视频播放类型
     * @param playDuration        播放时长
     * @param videoDuration       视频时长
     * @param reportResultCode    视频播放类型对应的上报code
     * @param buildTraceInfoParam 上报的附加信息
     */
    private void reportVideoEvent(String videoBroadcastType, long playDuration, long videoDuration, String reportResultCode, String buildTraceInfoParam) {
        // The report runs later on the shared handler, so it reads onlineConfig and reportDataInfo
        // at run time, not at post time.
        TaskExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdExtraBean extras = new AdExtraBean();
                extras.setPlayDuration(playDuration);
                extras.setVideoDuration(videoDuration);
                extras.setVideoBroadcastType(videoBroadcastType);
                extras.setLoadingMethod(LoadingMethod.REAL_TIME_LOADING.name());
                AdEventReporter.getInstance().onVideoTime(AdInfoFactory.buildWithExtra(TtFeedAdMetaData.this,
                        onlineConfig, onlineConfig.adStyle, reportDataInfo, extras),
                        "DURATION", AdInfoFactory.buildTraceInfo(TimeUtils.elapsedTextOf(reportDataInfo), "200",
                                reportResultCode, buildTraceInfoParam));
            }
        });

    }

    /**
     * 开始下载，只上报一次.
     */
    private void reportDownloadStart(String fileName, String appName) {
        // Returning early keeps the start event to one per instance even when the SDK repeats
        // zero-progress callbacks.
        if (clickReported) {
            return;
        }
        clickReported = true;
        TaskExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdEventReporter.getInstance().onDownloadStart(AdInfoFactory.buildFromMeta(TtFeedAdMetaData.this, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                        AdInfoFactory.buildTraceInfo(TimeUtils.elapsedTextOf(reportDataInfo), "200", fileName + "|" + appName, getImgUrl()));
            }
        });
    }

    /**
     * 继续下载，上报继续下载.
     */
    private void reportDownloadResume(String fileName, String appName) {

        // Has no flag of its own; the caller's resumeDownloadPending decides when it runs.
        AdLogger.info("csj 继续下载");
        TaskExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdEventReporter.getInstance().onDownloadContinue(AdInfoFactory.buildFromMeta(TtFeedAdMetaData.this, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                        AdInfoFactory.buildTraceInfo(TimeUtils.elapsedTextOf(reportDataInfo), "200", fileName + "|" + appName, getImgUrl()));
            }
        });
    }

    /**
     * 安装完成（上报）.
     */
    private void reportInstalled(String fileName, String appName) {
        // Returns early after the first install so repeated onInstalled calls stay silent.
        if (downloadReported) {
            return;
        }
        downloadReported = true;
        TaskExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Passes 0 as the style argument here, where the other download reports pass
                // onlineConfig.adStyle.
                AdEventReporter.getInstance().onInstallSuccess(AdInfoFactory.buildFromMeta(TtFeedAdMetaData.this, onlineConfig, 0, reportDataInfo),
                        AdInfoFactory.buildTraceInfo(TimeUtils.elapsedTextOf(reportDataInfo), "200", fileName + "|" + appName, getImgUrl()));
            }
        });

    }

    /**
     * 下载完成（上报）.
     */
    private void reportDownloadFinished(String fileName, String appName) {
        // Returns early after the first finish so repeated callbacks send nothing more.
        if (finishReported) {
            return;
        }
        finishReported = true;
        TaskExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdEventReporter.getInstance().onDownloadSuccess(AdInfoFactory.buildFromMeta(TtFeedAdMetaData.this, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                        AdInfoFactory.buildTraceInfo(TimeUtils.elapsedTextOf(reportDataInfo), "200", fileName + "|" + appName, getImgUrl()));
            }
        });
    }

    @Override
    public ADOnlineConfig getADOnlineConfig() {
        return onlineConfig;
    }

    @Override
    public String getAdSpaceStyle() {
        // A missing ad gives an empty string rather than null, matching the @NonNull getters.
        if (feedAd == null) {
            return "";
        }
        // The SDK's numeric image mode is passed on as its decimal text, for example 5 becomes
        // "5".
        return feedAd.getImageMode() + "";
    }

    @Override
    public String getAdType() {
        if (feedAd == null) {
            return "";
        }
        // The numeric interaction type as text; isApp and handleDownloadApp test the same value
        // against 4.
        return feedAd.getInteractionType() + "";
    }

    @Nullable
    @Override
    public View getAdView() {
        if (feedAd == null) {
            return null;
        }
        // Fetched from the SDK only on first call.
        if (adView == null) {
            adView = feedAd.getAdView();
        }
        return adView;
    }

    @NonNull
    @Override
    public Object getData() {
        return feedAd;
    }

    @NonNull
    @Override
    public String getImgUrl() {
        // Returns the first non-empty image URL, or an empty string when there are none.
        if (getImgUrls().isEmpty()) {
            return "";
        }
        return getImgUrls().isEmpty() ? "" : getImgUrls().get(0);
    }

    @NonNull
    @Override
    public List<String> getImgUrls() {
        // Built once; if feedAd is null at that time, the empty list is kept for good.
        if (imgUrls == null) {
            List<TTImage> images = null;
            if (feedAd != null) {
                images = feedAd.getImageList();
            }
            imgUrls = new ArrayList<>();
            if (images != null) {
                for (TTImage img : images) {
                    // Images with empty URLs are dropped, so three images where one URL is empty
                    // give a two-entry list, and getImgUrl takes the first of those.
                    if (!TextUtils.isEmpty(img.getImageUrl())) {
                        imgUrls.add(img.getImageUrl());
                    }

                }
            }
        }
        return imgUrls;
    }

    @NonNull
    @Override
    public String getLogoUrl() {
        // Prefers the icon URL; without an icon or with an empty one it falls back to the first
        // image URL, which may itself be empty.
        TTImage icon = null;
        if (feedAd != null) {
            icon = feedAd.getIcon();
        }
        if (icon != null && !TextUtils.isEmpty(icon.getImageUrl())) {
            return icon.getImageUrl();
        }
        return getImgUrl();
    }

    @NonNull
    @Override
    public String getPkgName() {
        return "";
    }

    @NonNull
    @Override
    public String getPlatform() {
        return "csj";
    }

    @Override
    public AdLoadInfo getReportDataInfo() {
        return reportDataInfo;
    }

    @NonNull
    @Override
    public String getReqTraceId() {
        // Without a config, the literal string "500003" is returned in place of a trace id.
        return onlineConfig != null ? onlineConfig.reqTraceId : "500003";
    }

    @NonNull
    @Override
    public int getStyleType() {
        // A missing ad maps to style 6.
        if (feedAd == null) {
            return 6;
        }
        // 组图模式按图片数量区分样式
        if (4 == feedAd.getImageMode()) {
            // For image mode 4, the style follows the count of usable URLs: 1 gives 2, 2 gives 3,
            // 3 gives 4. Zero or more than three fall through to StyleTypeUtils.
            int size = getImgUrls().size();
            if (1 == size) {
                return 2;
            } else if (2 == size) {
                return 3;
            } else if (3 == size) {
                return 4;
            }

        }
        // Every other image mode is mapped by StyleTypeUtils for the "csj" platform.
        return StyleTypeUtils.fromStyleType("csj", feedAd.getImageMode());
    }

    @NonNull
    @Override
    public String getSubTitle() {
        // Both a null ad and an empty description give an empty string.
        if (feedAd != null) {
            String text = feedAd.getDescription();
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return "";
    }

    @NonNull
    @Override
    public String getTitle() {
        // Unlike getSubTitle, this returns the SDK title unchecked when the ad is present.
        return feedAd != null ? feedAd.getTitle() : "";
    }

    @Override
    public void handleClick(@NonNull ViewGroup container) {
        // With a non-null container this method does nothing; only the null case reports a 400
        // click with code 400109.
        if (container == null) {
            AdEventReporter.getInstance().onClick(AdInfoFactory.buildFromMeta(TtFeedAdMetaData.this, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                    LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo("", "400", "400109", "handleClick ViewGroup == null"));
            Log.e(LOG_TAG, "handleClick ViewGroup == null");
        }
    }

    @Override
    public boolean handleDownloadApp() {
        try {
            // Each call for a download ad asks the SDK controller to change its download status,
            // then logs whether a controller was found.
            if (4 == feedAd.getInteractionType()) {
                final DownloadStatusController currentController = feedAd.getDownloadStatusController();
                if (feedAd != null) {
                    if (currentController != null) {
                        currentController.changeDownloadStatus();
                        AdLogger.info("csj 广告 改变下载状态");
                    }
                    AdLogger.error(currentController != null ? "controller != null" : "controller = null");
                }
            }
            // The download listener is set on every call, so the newest listener takes the SDK's
            // later download callbacks.
            if (4 == feedAd.getInteractionType()) {
                feedAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Zero total bytes are read as the start of a download, which also avoids
                        // dividing by zero in the percent below.
                        if (totalBytes == 0) {
                            AdLogger.info("csj 下载中，点击图片暂停 0%");
                            reportDownloadStart(fileName, appName);
                        } else {
                            // Whole-number percent; for example 50 of 200 bytes logs 25%.
                            AdLogger.info("csj 下载中，点击图片暂停" + currBytes * 100 / totalBytes + "%");
                            // A resume is reported only on the first progress callback after a
                            // pause.
                            if (resumeDownloadPending) {
                                resumeDownloadPending = false;
                                reportDownloadResume(fileName, appName);
                            }
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        AdLogger.info("csj 下载暂停，点击图片继续");
                        // Set before the pause report is posted, so the next active callback will
                        // report a resume.
                        resumeDownloadPending = true;
                        TaskExecutor.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                AdEventReporter.getInstance().onDownloadPause(AdInfoFactory.buildFromMeta(TtFeedAdMetaData.this, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                                        AdInfoFactory.buildTraceInfo("", "200", fileName + "|" + appName, getImgUrl()));
                            }
                        });
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, final String fileName, final String appName) {
                        AdLogger.info("csj 下载失败，点击图片重新下载");
                        // Failures are not deduplicated; each failure callback posts its own 400
                        // report.
                        TaskExecutor.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                AdEventReporter.getInstance().onDownloadFail(AdInfoFactory.buildFromMeta(TtFeedAdMetaData.this, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                                        AdInfoFactory.buildTraceInfo("", "400", fileName + "|" + appName, getImgUrl()));
                            }
                        });
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        AdLogger.info("点击图片安装");
                        reportDownloadFinished(fileName, appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        AdLogger.info("安装完成，点击图片打开");
                        reportInstalled(fileName, appName);
                    }

                    @Override
                    public void onIdle() {
                        AdLogger.info("csj 点击图片开始下载");
                    }
                });
                // True means a download listener was installed; non-download ads and any exception
                // both return false.
                return true;
            } else {
                // Clears any listener left from an earlier call on this ad.
                feedAd.setDownloadListener(null);
                Log.d(LOG_TAG, "非下载类广告");
            }
        } catch (Exception e) {
            // A failure here is reported through onClick with status 400, code 400110 and the
            // exception message.
            String localizedMessage = e.getLocalizedMessage();
            AdEventReporter.getInstance().onClick(AdInfoFactory.buildFromMeta(TtFeedAdMetaData.this, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                    LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo("", "400", "400110", localizedMessage));
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void handleView(@NonNull ViewGroup container) {
        // A missing ad or container reports a failed view (code 400105) and registers nothing.
        if (feedAd == null || container == null) {
            AdLogger.info("csj 广告  handleView = null");
            AdEventReporter.getInstance().onView(AdInfoFactory.buildFromMeta(null, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                    LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedTextOf(reportDataInfo), "400",
                            "400105", ""));
        } else {
            try {
                // Recorded before registration so the impression latency includes the SDK
                // registration call.
                viewTime = System.currentTimeMillis();
                // The same container is passed as both the container and the clickable view, so a
                // tap anywhere on it counts as a click.
                feedAd.registerViewForInteraction(container, container, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        AdLogger.info("csj click" + ad.getTitle());
                        reportAdClick();
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        AdLogger.info("csj 广告" + ad.getTitle() + "被创意按钮被点击");
                        // reportAdClick's flag keeps this and onAdClicked from both reporting one
                        // tap.
                        if (feedAd != null) {
                            reportAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        AdLogger.info("csj show" + ad.getTitle());
                        // Non-video ads report their view on SDK show; for video ads (image mode
                        // 5) it is reported on video load.
                        if (!isVideo()) {
                            AdEventReporter.getInstance().onView(AdInfoFactory.buildFromMeta(TtFeedAdMetaData.this, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                                    LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(viewTime),
                                            "200", "200112", getImgUrl()));
                        }
                    }
                });
            } catch (Exception e) {
                // A registration failure is reported as a 400 view with code 400108 and the
                // exception message.
                AdEventReporter.getInstance().onView(AdInfoFactory.buildFromMeta(null, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                        LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedTextOf(reportDataInfo), "400",
                                "400108", e.getLocalizedMessage()));
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isApp() {
        // Only interaction type 4 counts as an app ad, the same test handleDownloadApp uses.
        if (feedAd == null) {
            return false;
        }
        return feedAd.getInteractionType() == 4;
    }

    @Override
    public boolean isVideo() {
        // Only image mode 5 counts as video; this decides which callback reports the view.
        if (feedAd == null) {
            return false;
        }
        return feedAd.getImageMode() == 5;
    }
}
