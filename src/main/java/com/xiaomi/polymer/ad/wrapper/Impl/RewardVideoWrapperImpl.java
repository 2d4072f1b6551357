/*
 * Starts reward-video preloads and show requests for an ad space. Both entry points normalise
 * transparent, refresh the inherited cache state, stamp the request with the current millisecond
 * time, build an ADRewardVideoData on the default platform and send a request report that carries
 * cacheStatus and cachedCount. They then pass to the inherited loadRewardVideo or showRewardVideo.
 * The show path first stores the listener in showListener and checks activity and space code; each
 * failure is reported and passed to that listener.
 */
package com.xiaomi.polymer.ad.wrapper.Impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.models.OnLoadRewardVideoListener;
import com.quarivik.adkit.basics.models.OnShowRewardVideoListener;
import com.quarivik.adkit.basics.report.AdEventReporter;
import com.quarivik.adkit.basics.report.RewardInfoFactory;
import com.quarivik.adkit.basics.utils.TraceIdUtils;
import com.quarivik.adkit.basics.utils.TimeUtils;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdExtraBean;
import com.xiaomi.polymer.ad.wrapper.RewardVideoWrapper;

public class RewardVideoWrapperImpl extends RewardVideoWrapper {

    /**
     * Log tag for the show path, set to the class's simple name.
     */
    private final String tag = RewardVideoWrapperImpl.class.getSimpleName();

    public void cacheLoadRewardVideo(@NonNull OnLoadRewardVideoListener listener, String adSpacesCode, String transparent) {
        // The @NonNull annotation is not enforced at runtime, so a null listener is caught here,
        // logged and dropped without any report.
        if (listener == null) {
            Log.i("loadRewardVideo", "onLoadRewardVideoListener == null");
            return;
        }
        if (TextUtils.isEmpty(transparent)) {
            transparent = "null";
        }
        // Runs before the report so that cacheStatus and cachedCount in the request event are
        // current for this space.
        updateCacheState(adSpacesCode);
        LoadingMethod loadingMethod = LoadingMethod.PRE_LOADING;
        // The request time is kept as a string of epoch millis; each report later turns it back
        // into a timestamp to measure elapsed time.
        String requestTime = String.valueOf(System.currentTimeMillis());
        ADRewardVideoData rewardVideoData = createRewardVideoData(adSpacesCode, requestTime, defaultPlatform, loadingMethod, transparent);
        // Request report with code 2001001. The -1 goes into createCacheWithStats next to the
        // cache counters.
        AdEventReporter.getInstance().onRequestAll(RewardInfoFactory.buildRewardInfoByConfigWithExtra(rewardVideoData,
                (ADOnlineConfig) null,
                RewardInfoFactory.createCacheWithStats(System.currentTimeMillis(), cacheStatus, cachedCount, -1,transparent),
                (AdExtraBean) null),
                loadingMethod.name(),
                RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(requestTime)),
                        "200",
                        "2001001",
                        ""));
        // The same requestTime, method and data object are passed on, so later events can be
        // matched to this request.
        loadRewardVideo(listener, adSpacesCode, requestTime, loadingMethod, rewardVideoData, transparent);
    }

    /**
     * Shows a reward video in activity; failures before the show are sent to
     * onShowRewardVideoListener through showListener.
     */
    public void loadRewardVideoView(@NonNull Activity activity, String adSpacesCode, @NonNull OnShowRewardVideoListener onShowRewardVideoListener, String transparent) {
        if (onShowRewardVideoListener == null) {
            Log.e(tag, "null == onShowRewardVideoListener！！！！");
            return;
        }
        if (null == onShowRewardVideoListener) {
            Log.e(tag, "null == onShowRewardVideoListener！！！！");
            return;
        }
        if (TextUtils.isEmpty(transparent)) {
            transparent = "null";
        }

        updateCacheState(adSpacesCode);
        // Stored before validation, so the failure branches below can notify this listener.
        showListener = onShowRewardVideoListener;
        String requestTime = String.valueOf(System.currentTimeMillis());
        LoadingMethod loadingMethod = LoadingMethod.REAL_TIME_LOADING;
        ADRewardVideoData rewardVideoData = createRewardVideoData(adSpacesCode, requestTime, defaultPlatform, loadingMethod, transparent);
        // The request event (2001050) is sent before activity and space code are checked, so an
        // invalid call still leaves a request record followed by a failure record.
        AdEventReporter.getInstance().onRequestAll(RewardInfoFactory.buildRewardInfoByConfigWithExtra(rewardVideoData,
                (ADOnlineConfig) null,
                RewardInfoFactory.createCacheWithStats(System.currentTimeMillis(), cacheStatus, cachedCount, -1, transparent),
                (AdExtraBean) null),
                loadingMethod.name(),
                RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(requestTime)),
                        "200",
                        "2001050",
                        ""));

        // A null activity is reported as 400 / 4001051 and ends the call.
        if (null == activity) {
            AdEventReporter.getInstance().onResourceAll(RewardInfoFactory.buildRewardInfoByConfigWithExtra(rewardVideoData,
                    (ADOnlineConfig) null,
                    RewardInfoFactory.createCacheWithStats(System.currentTimeMillis(), cacheStatus, cachedCount, -1,transparent),
                    (AdExtraBean) null),
                    loadingMethod.name(),
                    RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(requestTime)),
                            "400",
                            "4001051",
                            ""));
            if (null != showListener) {
                // The failure passes the same rewardVideoData built above, so the listener gets
                // the data object from this request.
                showListener.onAdFailed(400, "4001051", "null == activity", rewardVideoData);
            }
            return;
        }

        // A null or empty space code is reported as 400 / 4001052.
        if (TextUtils.isEmpty(adSpacesCode)) {
            AdEventReporter.getInstance().onResourceAll(RewardInfoFactory.buildRewardInfoByConfigWithExtra(rewardVideoData,
                    (ADOnlineConfig) null,
                    RewardInfoFactory.createCacheWithStats(System.currentTimeMillis(), cacheStatus, cachedCount, -1,transparent),
                    (AdExtraBean) null),
                    loadingMethod.name(),
                    RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(requestTime)),
                            "400",
                            "4001052",
                            ""));
            if (null != showListener) {
                showListener.onAdFailed(400, "4001052", "null == adSpacesCode", rewardVideoData);
            }
            return;
        }
        // Reached only with a non-null activity and a non-empty space code.
        showRewardVideo(activity, adSpacesCode, requestTime, loadingMethod, rewardVideoData, onShowRewardVideoListener);
    }
}
