/*
 * Adapts one native ad response from the SDK to the shared ADMetaData interface, so callers read
 * the title, images, style and video state through common getters and drive display through
 * handleView and handleClick. Events go to AdEventReporter with status and code strings, starting
 * with a request report from the constructor when the load info marks the ad as cached. Image URLs
 * are fetched lazily and kept in imgUrl and imgUrls. For video material, getAdView and handleView
 * share one XNativeView created by createVideoView. The pause, resume and stop handlers act only
 * once that view exists, so one of those two methods must run first.
 */
package com.xiaomi.polymers.baidu;

import static com.quarivik.adkit.basics.report.AdInfoFactory.buildFromMeta;
import static com.quarivik.adkit.basics.report.AdInfoFactory.buildTraceInfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.report.AdEventReporter;
import com.quarivik.adkit.basics.utils.AdLogger;
import com.quarivik.adkit.basics.utils.ContextHolder;
import com.quarivik.adkit.basics.utils.StyleTypeUtils;
import com.quarivik.adkit.basics.utils.TimeUtils;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.component.XNativeView;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeAd extends ADMetaData {
    private static final String TAG="ADMetaDataOfBaiDu- ";
    private ADOnlineConfig onlineConfig;
    private Context context;

    private NativeResponse nativeResponse;
    /**
     * Stays null until createVideoView runs for video material; while it is null, the video
     * handlers return false.
     */
    private XNativeView videoView;
    private com.quarivik.adkit.basics.report.AdLoadInfo reportDataInfo;
    /**
     * Null means the list has not been fetched yet; getImgUrls fills it from the response's
     * multi-picture list.
     */
    private List<String> imgUrls;
    /**
     * Starts empty; while it is empty, getImgUrl queries the response again on each call.
     */
    private String imgUrl;

    public BaiduNativeAd(
            @NonNull NativeResponse nativeResponse,
            ADOnlineConfig adOnlineConfig,
            com.quarivik.adkit.basics.report.AdLoadInfo reportDataInfo) {
        this.nativeResponse = nativeResponse;
        this.onlineConfig = adOnlineConfig;
        this.reportDataInfo = reportDataInfo;
        this.imgUrls = null;
        this.imgUrl = "";
        // Only a cached load (getIsCache() == 1) reports a request here, with the elapsed time
        // taken from the load info. On this path adOnlineConfig must be non-null, since its
        // adStyle and loadingMethod are read.
        if (reportDataInfo != null && 1 == reportDataInfo.getIsCache()) {
            AdEventReporter.getInstance().onRequest(
                    buildFromMeta(this, adOnlineConfig, adOnlineConfig.adStyle, reportDataInfo),
                    adOnlineConfig.loadingMethod.name(),
                    buildTraceInfo(
                            TimeUtils.elapsedTextOf(reportDataInfo), "200",
                            "200302", ""));
        }
        // A null context makes createVideoView return null, so no video view is ever built.
        this.context = ContextHolder.getContext();
        this.videoView = null;
    }
    @Override
    public ADOnlineConfig getADOnlineConfig() {
        return onlineConfig;
    }

    // 特定的平台广告空间 若没有则返回""
    @Override
    public String getAdSpaceStyle() {
        if (nativeResponse == null) {
            return "";
        }
        return nativeResponse.getAdMaterialType();
    }

    // 不同平台的获取广告类型
    @Override
    public String getAdType() {
        if (nativeResponse == null) {
            return "";
        }
        return nativeResponse.getMaterialType().getValue();
    }

    @Nullable
    @Override
    public View getAdView() {
        return createVideoView();
    }

    @NonNull
    @Override
    public Object getData() {
        return this.nativeResponse;
    }

    @NonNull
    @Override
    public String getImgUrl() {
        // Fallback order is the response's single image URL, then the first multi-picture URL,
        // then "". For example, with no single image and multi-pictures [a, b], the result is a,
        // and it is kept in imgUrl.
        if (nativeResponse != null && TextUtils.isEmpty(imgUrl)) {
            imgUrl = nativeResponse.getImageUrl();
        }
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = getImgUrls().isEmpty() ? "" : getImgUrls().get(0);
        }
        return TextUtils.isEmpty(imgUrl) ? "" : imgUrl;
    }

    @NonNull
    @Override
    public List<String> getImgUrls() {
        // Never returns null. Once fetched, the same list instance is returned on every call.
        if (nativeResponse == null) return new ArrayList<>();
        if (imgUrls == null) {
            imgUrls = nativeResponse.getMultiPicUrls();
        }
        return imgUrls == null ? new ArrayList<>() : imgUrls;
    }

    @NonNull
    @Override
    public String getLogoUrl() {
        String logo = "";
        if (nativeResponse != null) {
            logo = nativeResponse.getIconUrl();
            // When the icon URL is empty, the main image stands in as the logo; a null response
            // gives "".
            if (TextUtils.isEmpty(logo)) {
                logo = nativeResponse.getImageUrl();
            }
        }
        return logo;
    }

    @NonNull
    @Override
    public String getPkgName() {
        return "";
    }

    @NonNull
    @Override
    public String getPlatform() {
        return "baidu";
    }

    @Override
    public com.quarivik.adkit.basics.report.AdLoadInfo getReportDataInfo() {
        return reportDataInfo;
    }

    @NonNull
    @Override
    public String getReqTraceId() {
        // Without a config, a fixed code string is returned in place of a trace id.
        return onlineConfig != null ? onlineConfig.reqTraceId : "500001";
    }

    @NonNull
    @Override
    public int getStyleType() {
        if (nativeResponse == null) {
            return 6;
        }

        int adMaterialType = nativeResponse.getStyleType();
        AdLogger.error(TAG + "getStyleType=" + adMaterialType);
        // For a raw SDK style of 0, the style is derived from the image list, the single image and
        // the video flag; any other value is mapped directly through fromStyleType.
        if (adMaterialType == 0) {
            return StyleTypeUtils.fromImages("baidu", getImgUrls(), getImgUrl(), isVideo());
        }
        return StyleTypeUtils.fromStyleType("baidu", adMaterialType);
    }

    @NonNull
    @Override
    public String getSubTitle() {
        return nativeResponse != null ? nativeResponse.getDesc() : "";
    }

    @NonNull
    @Override
    public String getTitle() {
        return nativeResponse != null ? nativeResponse.getTitle() : "";
    }

    @Override
    public void handleClick(@NonNull ViewGroup groupView) {
        // A null container is reported and logged as a click failure, but execution still
        // continues into the try block, where an exception is reported as a separate failure.
        if (groupView == null) {
            AdEventReporter.getInstance().onClick(
                    buildFromMeta(this, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                    LoadingMethod.REAL_TIME_LOADING.name(),
                    buildTraceInfo("", "400", "400310", "handleClick ViewGroup == null"));
            Log.e(TAG, "handleClick ViewGroup == null");
        }
        try {
            nativeResponse.handleClick(groupView);
            // The success report passes 0 in the style slot, while the failure reports pass the
            // config's adStyle.
            AdEventReporter.getInstance().onClick(
                    buildFromMeta(this, onlineConfig, 0, reportDataInfo),
                    LoadingMethod.REAL_TIME_LOADING.name(),
                    buildTraceInfo("", "200", "200304", getImgUrl()));
        } catch (Exception e) {
            e.printStackTrace();
            String exception = e.getLocalizedMessage();
            AdEventReporter.getInstance().onClick(
                    buildFromMeta(this, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                    LoadingMethod.REAL_TIME_LOADING.name(),
                    buildTraceInfo("", "400", "400311", exception));
        }
    }

    @Override
    public boolean handlePauseVideo() {
        if (isVideo() && videoView != null) {
            videoView.pause();
            return true;
        }
        return false;
    }

    @Override
    public boolean handleResumeVideo() {
        if (isVideo() && videoView != null) {
            videoView.resume();
            return true;
        }
        return false;
    }

    @Override
    public boolean handleStartVideo() {
        // Starting playback is not supported here, so this always returns false.
        Log.d(TAG, "handleStartVideo 没有这个实现方法");
        return false;
    }

    @Override
    public boolean handleStopVideo() {
        if (isVideo() && videoView != null) {
            videoView.stop();
            return true;
        }
        return false;
    }

    @Override
    public void handleView(@NonNull ViewGroup groupView) {
        // With no response, a view failure is reported with null meta and the method returns
        // before registering the layout listener, so no impression is recorded.
        if (nativeResponse == null) {
            AdEventReporter.getInstance().onView(
                    buildFromMeta(null, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                    LoadingMethod.REAL_TIME_LOADING.name(),
                    buildTraceInfo("", "400", "400305", ""));
            return;
        }
        try {
            // For video material, the view is created or reused, bound to the response and
            // rendered. Its click listener only logs. A failure here is reported but does not stop
            // impression tracking below.
            if (isVideo()) {
                createVideoView();
                if (videoView != null) {
                    videoView.setNativeItem(nativeResponse);
                    videoView.setNativeViewClickListener(
                            new XNativeView.INativeViewClickListener() {
                                @Override
                                public void onNativeViewClick(XNativeView xNativeView) {
                                    AdLogger.error("当前播放的视频组件是=" + xNativeView);
                                }
                            }
                    );
                    videoView.render();
                }
            }
        } catch (Exception e) {
            AdEventReporter.getInstance().onView(
                    buildFromMeta(null, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                    LoadingMethod.REAL_TIME_LOADING.name(),
                    buildTraceInfo("", "400", "400312", e.getLocalizedMessage()));
            e.printStackTrace();
        }


        try {
            // 首次布局完成后记录曝光并上报
            groupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // The listener removes itself on its first callback, so each handleView call
                    // records and reports one impression. removeOnGlobalLayoutListener exists from
                    // API 16; older versions use the deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        groupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        groupView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    nativeResponse.recordImpression(groupView);

                    // The success view report passes 1 in the style slot rather than the config's
                    // adStyle.
                    AdEventReporter.getInstance().onView(
                            buildFromMeta(BaiduNativeAd.this, onlineConfig,1, reportDataInfo),
                            LoadingMethod.REAL_TIME_LOADING.name(),
                            buildTraceInfo("", "200", "200303", getImgUrl()));

                }
            });
        } catch (Exception e) {
            AdEventReporter.getInstance().onView(
                    buildFromMeta(null, onlineConfig, onlineConfig.adStyle, reportDataInfo),
                    LoadingMethod.REAL_TIME_LOADING.name(),
                    buildTraceInfo("", "400", "400309", e.getLocalizedMessage()));
            e.printStackTrace();
        }
    }

    @Override public boolean isApp() {
        if (nativeResponse == null) { return false; }
        return nativeResponse.isDownloadApp();
    }

    @Override
    public boolean isVideo() {
        if (nativeResponse == null) {
            return false;
        }
        // Requires both the VIDEO material type and a non-empty video URL; a video-type ad without
        // a URL is treated as non-video.
        return TextUtils.equals(NativeResponse.MaterialType.VIDEO.getValue(), nativeResponse.getAdMaterialType()) && !TextUtils.isEmpty(nativeResponse.getVideoUrl());
    }

    /**
     * Returns null without a context or for non-video material. Otherwise it builds the view once,
     * with match-parent width and wrap-content height, and reuses it on later calls.
     */
    private XNativeView createVideoView() {
        if (context == null) {
            return null;
        }
        if (isVideo()) {
            if (videoView == null) {
                XNativeView xNativeView = new XNativeView(context);
                xNativeView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                videoView = xNativeView;
            }
            return videoView;
        } else {
            return null;
        }
    }
}
