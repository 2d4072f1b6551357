/*
 * Loads a splash ad into the container and activity supplied by the base ADSplashModel. Each
 * failed precondition (null config, missing activity or container, empty keys) ends in one
 * listener.onAdFailed call with its own code. A started load returns early and leaves later
 * results to the SDK listener built on the UI thread. failureReportable guards that listener so
 * each load forwards at most one SDK failure.
 */
package com.xiaomi.polymers.baidu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.quarivik.adkit.basics.models.ADSplashModel;
import com.quarivik.adkit.basics.models.OnSplashListener;
import com.quarivik.adkit.basics.utils.AdLogger;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;

public class BaiduSplashModel extends ADSplashModel {
    /**
     * Reset to true at the start of each valid load and set to false by the first SDK failure.
     */
    private boolean failureReportable = true;
    @Override protected void loadSplash(@NonNull OnSplashListener listener) {
        ViewGroup splashContainer = getValidViewGroup();
        Activity activity = getValidActivity();
        String code;
        String message;
        if (mConfig == null) {
            code = "400986";
            message = "splash config is null";
        } else {
            if (activity == null || splashContainer == null) {
                AdLogger.error("splash is invalid");
                code = "400987";
                message = mConfig.platform + "splash is invalid";
            } else {
                // onAdWillLoad fires before the key checks, so an invalid-key failure always
                // follows it.
                listener.onAdWillLoad(mADRewardVideoData);
                BaiduSdkInitializer.initSdk(activity, mConfig);
                // 每次加载只回调一次失败
                failureReportable = true;
                if (!TextUtils.isEmpty(mConfig.appKey) && !TextUtils.isEmpty(mConfig.subKey) && !TextUtils.isEmpty(mConfig.platform)) {
                    BaiduNative.setAppSid(activity, mConfig.appKey);
                    try {
                        // Building the ad inside runOnUiThread puts it on the main thread. When
                        // loadSplash runs off the main thread, exceptions inside run() happen
                        // later and are not caught by the catch below.
                        activity.runOnUiThread(new Runnable() {
                            @Override public void run() {
                                SplashAdListener splashAdListener = new SplashAdListener() {
                                    /**
                                     * 广告展示时调用
                                     */
                                    @Override public void onAdPresent() {
                                        AdLogger.error("SplashAdListener-onAdPresent-(onAdDisplay)");
                                        listener.onAdDisplay(mADRewardVideoData);
                                    }

                                    /**
                                     * 广告被关闭时调用
                                     */
                                    @Override public void onAdDismissed() {
                                        // do nothing
                                    }

                                    /**
                                     * 广告被点击后调用
                                     */
                                    @Override public void onAdClick() {
                                        AdLogger.error("SplashAdListener-onAdClick-(onAdClicked)");
                                        listener.onAdClicked(mADRewardVideoData);
                                    }

                                    /**
                                     * 广告加载失败时调用
                                     *
                                     * @param reason 广告加载失败的原因
                                     */
                                    @Override public void onAdFailed(String reason) {
                                        AdLogger.error("SplashAdListener-onAdFailed" + reason);
                                        if (failureReportable) {
                                            failureReportable = false;
                                            listener.onAdFailed(400, "400989", mConfig.platform + reason ,mADRewardVideoData );
                                        }

                                    }

                                };
                                // The config's subKey serves as the placement id.
                                String posId = mConfig.subKey;
                                new SplashAd(activity, splashContainer,  splashAdListener, posId,
                                        true);
                            }

                        });
                    } catch (Exception ex) {
                        if (listener != null) {
                            listener.onAdFailed(400, "400990", mConfig.platform + ex.getMessage() ,mADRewardVideoData );
                        }
                        AdLogger.error("baidu SplashAd 出现错误！！！");
                    }
                    // Returning here skips the shared failure report at the end, since results now
                    // come from the SDK listener.
                    return;
                } else {
                    code = "400988";
                    message =mConfig.platform + "splash key is invalid";
                }

            }
        }
        // The single failure exit for every branch that set code and message.
        listener.onAdFailed(400, code, message ,mADRewardVideoData );
    }

    /**
     * Adds nothing beyond the base release.
     */
    @Override public void release() {
        super.release();
    }
}
