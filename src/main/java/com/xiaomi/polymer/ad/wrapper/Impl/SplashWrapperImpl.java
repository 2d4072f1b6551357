/*
 * Starts a splash ad and holds its builder-style settings. loadSplashView stores the listener,
 * builds adData on the fallback platform with a millisecond request time and sends a request
 * report (200700). It then checks its inputs: a null activity, container or skip view, or an empty
 * space code, fails with 400921 and a failure report; otherwise it hands off to the inherited
 * loadSplash. The setters change inherited fields and return this, so they can be chained before
 * loadSplashView.
 */
package com.xiaomi.polymer.ad.wrapper.Impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.models.OnSplashListener;
import com.quarivik.adkit.basics.report.AdEventReporter;
import com.quarivik.adkit.basics.report.AdInfoFactory;
import com.quarivik.adkit.basics.report.RewardInfoHelper;
import com.quarivik.adkit.basics.utils.AdLogger;
import com.quarivik.adkit.basics.utils.TraceIdUtils;
import com.quarivik.adkit.basics.utils.TimeUtils;
import com.quarivik.utils.permissions.PermissionItem;
import com.xiaomi.polymer.ad.wrapper.SplashWrapper;

import java.util.List;

public class SplashWrapperImpl extends SplashWrapper {

    public void loadSplashView(@NonNull Activity context,
                               @NonNull ViewGroup mViewAdContainer,
                               @NonNull ViewGroup skipView,
                               @NonNull OnSplashListener mOnSplashListener,
                               String adSpacesCode,
                               String transparent) {
        // Without a listener the call is dropped with only a log line, before any report.
        if (mOnSplashListener == null) {
            Log.i("loadSplash", "mOnSplashListener == null");
            return;
        }

        if (TextUtils.isEmpty(transparent)) {
            transparent = "null";
        }

        // Listener and adData are written to inherited fields, so a later call on the same
        // instance replaces them.
        this.listener = mOnSplashListener;
        String requestTime = String.valueOf(System.currentTimeMillis());
        adData = createAdData(adSpacesCode, requestTime, fallbackPlatform, transparent);
        // The report uses the inherited loadingMethod field, not a value chosen in this method.
        AdEventReporter.getInstance().onRequestAll(RewardInfoHelper.buildRewardInfo(adData, (ADConfigMode) null,
                RewardInfoHelper.createCache(System.currentTimeMillis())),
                loadingMethod.name(),
                AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(requestTime)),
                        "200",
                        "200700",
                        ""));
        // Checked only after the request report, so a bad call still produces a request record
        // followed by the 400921 failure record.
        if (null == context || null == mViewAdContainer || null == skipView || TextUtils.isEmpty(adSpacesCode)) {
            mOnSplashListener.onAdFailed(
                    400,
                    "400921",
                    "请检查传入的参数是否为空！！！",
                    adData);
            AdLogger.info("请检查传入的参数是否为空！！！");
            AdEventReporter.getInstance().onResourceAll(RewardInfoHelper.buildRewardInfo(adData, (ADConfigMode) null,
                    RewardInfoHelper.createCache(System.currentTimeMillis())),
                    loadingMethod.name(),
                    RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(
                            TraceIdUtils.getTimestamp(requestTime)),
                            "400",
                            "400921",
                            ""));
            return;
        }
        // Reached only when activity, container, skip view and space code are all present.
        loadSplash(context, mViewAdContainer, skipView, mOnSplashListener, adSpacesCode, requestTime);
    }


    /**
     * A null list is stored as given.
     */
    @NonNull
    public SplashWrapperImpl setPermissions(@Nullable List<PermissionItem> permissionItems) {
        this.permissionItems = permissionItems;
        return this;
    }

    /**
     * Stores the flag in timerEnabled; the field name differs from the parameter name.
     */
    @NonNull
    public SplashWrapperImpl isVipSkip(boolean isVipSkip) {
        this.timerEnabled = isVipSkip;
        return this;
    }

    /**
     * The IntRange limits (0 to 5000 for the close time, 100 to 1000 for the change time) are lint
     * hints only; any long is stored unchecked.
     */
    @NonNull
    public SplashWrapperImpl setMills(@IntRange(from = 0, to = 5000) long splashTimeClose,
                                      @IntRange(from = 100, to = 1000) long changeTime) {
        this.displayDuration = splashTimeClose;
        this.tickInterval = changeTime;
        return this;
    }

    /**
     * Stores the flag in checkPermissions and returns this for chaining.
     */
    @NonNull
    public SplashWrapperImpl needPermissions(boolean needPermissions) {
        this.checkPermissions = needPermissions;
        return this;
    }
}
