/*
 * Adapts the Baidu reward video SDK to the ADRewardVideoModel base class. initModel sets up the
 * SDK and builds one RewardVideoAd whose listener sends SDK events to two callbacks: the inherited
 * mOnLoadRewardVideoListener and the show listener saved by showRewardVideoAd. Calls must come in
 * order (initModel, then loadRewardVideo, then showRewardVideoAd), because each step needs the ad
 * object made by initModel. A load counts as successful only once the video has downloaded. Close,
 * failure and download-success events null the listener they report to, so that listener is not
 * told again.
 */
package com.xiaomi.polymers.baidu;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.models.ADRewardVideoModel;
import com.quarivik.adkit.basics.models.OnLoadRewardVideoListener;
import com.quarivik.adkit.basics.models.OnShowRewardVideoListener;
import com.quarivik.adkit.basics.utils.AdLogger;
import com.quarivik.adkit.basics.utils.ContextHolder;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobads.rewardvideo.RewardVideoAd;

import java.lang.ref.WeakReference;

public class BaiduRewardVideoModel extends ADRewardVideoModel {
    private final String LOG_TAG = "ADRewardVideoModelOfBaiDu-";
    /**
     * Stays null when initModel finds no context, no mConfig or no config. loadRewardVideo and
     * showRewardVideoAd report that case as a failure.
     */
    public RewardVideoAd rewardVideoAd;
    /**
     * Set on each show and read by the SDK callbacks. It is cleared on close or failure, so a show
     * gets only one terminal callback.
     */
    private OnShowRewardVideoListener showListener;
    /**
     * Made once from the first non-null context and reused on later initModel calls, even if
     * ContextHolder then returns a different context.
     */
    private WeakReference<Context> contextRef;


    @Override
    public void initModel(@NonNull ADOnlineConfig rewardVideoConfig, ADRewardVideoData data) {
        // Runs before the SDK setup below, which reads the inherited mConfig instead of the
        // parameter.
        super.initModel(rewardVideoConfig, data);
        if (rewardVideoConfig != null) {
            AdLogger.info("baidu初始化广告 ");
            BaiduSdkInitializer.initSdk(ContextHolder.getContext(), mConfig);
            AdLogger.debugMessage(LOG_TAG + "-adOnlineConfig.subKey=" + rewardVideoConfig.subKey);
        }

        Context context = ContextHolder.getContext();
        if (null == context) {
            AdLogger.error(LOG_TAG + "null == context");
            return;
        }

        if (contextRef == null) {
            contextRef = new WeakReference<>(context);
        }
        Context mcontext = contextRef.get();
        // If the context has been collected or mConfig is unset, the method returns without an ad,
        // and a later load fails with the null-ad error.
        if (mcontext != null && mConfig != null) {
            if (rewardVideoConfig != null) {
                // The app id is set before the ad is built, so the ad uses this config's appKey.
                BaiduNative.setAppSid(mcontext, rewardVideoConfig.appKey);
                rewardVideoAd = new RewardVideoAd(mcontext, rewardVideoConfig.subKey, new RewardVideoAd.RewardVideoAdListener() {
                    @Override
                    public void onAdClick() {
                        AdLogger.error(LOG_TAG + "RewardVideoAdListener == onAdClick");
                        if (showListener != null) {
                            showListener.onAdClick(mAdRewardVideoData);
                        }
                    }

                    @Override
                    public void onAdClose(float v) {
                        // Close ends the show, so the listener is dropped after it is told.
                        AdLogger.error(LOG_TAG + "RewardVideoAdListener == onAdClose");
                        if (showListener != null) {
                            showListener.onAdClose(mAdRewardVideoData);
                            showListener = null;
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        AdLogger.error(LOG_TAG + "RewardVideoAdListener == onAdFailed " + s);
                        if (showListener != null) {
                            showListener.onAdFailed(400,
                                    "4001331", s ,mAdRewardVideoData );
                            if (mOnLoadRewardVideoListener != null) {
                                mOnLoadRewardVideoListener = null;
                            }
                            showListener = null;
                        }

                        if (mOnLoadRewardVideoListener != null) {
                            mOnLoadRewardVideoListener.onFailure(400, "4001301", s ,mAdRewardVideoData );
                            setNoReturn(false);
                            mOnLoadRewardVideoListener = null;
                        }
                    }

                    @Override
                    public void onAdShow() {
                        AdLogger.error(LOG_TAG + "RewardVideoAdListener == onAdShow");
                        if (showListener != null) {
                            showListener.onAdShow(mAdRewardVideoData);
                        }
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        // This reports to the load listener but does not clear it.
                        AdLogger.error(LOG_TAG + "RewardVideoAdListener == onVideoDownloadFailed");
                        if (mOnLoadRewardVideoListener != null) {
                            mOnLoadRewardVideoListener.onFailure(400, "4001302", "视频缓存失败 onVideoDownloadFailed" ,mAdRewardVideoData );
                        }
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        AdLogger.error(LOG_TAG + "RewardVideoAdListener == onVideoDownloadSuccess");
                        setNoReturn(false);
                        if (mOnLoadRewardVideoListener != null) {
                            mOnLoadRewardVideoListener.onRewardVideoAdLoad(mAdRewardVideoData);
                            mOnLoadRewardVideoListener.onRewardVideoCached(mAdRewardVideoData);
                            mOnLoadRewardVideoListener = null;
                        }
                    }

                    @Override
                    public void playCompletion() {
                        AdLogger.error(LOG_TAG + "RewardVideoAdListener == playCompletion");
                        if (showListener != null) {
                            showListener.onVideoComplete(mAdRewardVideoData);
                            showListener.onRewardVerify(mAdRewardVideoData);
                        }
                    }
                }, false);
            } else {
                // With no config no ad is built, and only a load listener set before this call
                // hears the failure.
                if (mOnLoadRewardVideoListener != null) {
                    mOnLoadRewardVideoListener.onFailure(400, "4001303", "视频缓存失败 onVideoDownloadFailed" ,mAdRewardVideoData );
                }
            }
        } else {
            AdLogger.error(LOG_TAG + "拉取广告被终止,当前Context上下文已被销毁");
            return;
        }
    }

    /**
     * Reports through the inherited mOnLoadRewardVideoListener, not through the parameter. Success
     * arrives later, through the SDK callbacks set up in initModel.
     */
    @Override protected void loadRewardVideo(@NonNull OnLoadRewardVideoListener onLoadRewardVideoListener) {
        if (rewardVideoAd != null) {
            AdLogger.error(LOG_TAG + "loadRewardVideo");
            try {
                // Any exception thrown at once becomes a load failure. Other outcomes come back
                // through onVideoDownloadSuccess, onAdFailed or onVideoDownloadFailed.
                rewardVideoAd.load();
            } catch (Exception e) {
                if (mOnLoadRewardVideoListener != null) {
                    mOnLoadRewardVideoListener.onFailure(400, "4001304", "mRewardVideoAd.load() 出现错误" ,mAdRewardVideoData );
                }
                e.printStackTrace();
            }
        } else {
            if (mOnLoadRewardVideoListener != null) {
                mOnLoadRewardVideoListener.onFailure(400, "4001305", "mRewardVideoAd == null" ,mAdRewardVideoData );
            }
        }
    }

    @Override public void showRewardVideoAd(@NonNull Activity activity, String scene, @NonNull OnShowRewardVideoListener onShowRewardVideoListener) {
        if (onShowRewardVideoListener == null) {
            AdLogger.error(LOG_TAG + "null == onShowRewardVideoListener");
            return;
        }
        // Saved before any check, so the callbacks that show() triggers can find it.
        showListener = onShowRewardVideoListener;
        if (this.rewardVideoAd != null) {
            AdLogger.error(LOG_TAG + "showRewardVideoAd");
            // If the ad is not ready, show() is not called. The failure goes to the listener, but
            // showListener stays set.
            if (rewardVideoAd.isReady()) {
                try {
                    rewardVideoAd.show();
                } catch (Exception e) {
                    // An exception from show() is reported to the caller's listener, while
                    // showListener is still set.
                    e.printStackTrace();
                    if (onShowRewardVideoListener != null) {
                        onShowRewardVideoListener.onAdFailed(400, "4001334", LOG_TAG + "mRewardVideoAd.show()出现错误！！！" ,mAdRewardVideoData );
                    }
                }
            } else {
                if (onShowRewardVideoListener != null) {
                    onShowRewardVideoListener.onAdFailed(400, "4001332", LOG_TAG + "过期了" ,mAdRewardVideoData );
                }
                AdLogger.error(LOG_TAG + "过期了");
            }
        } else {
            // With no ad from initModel, the show fails at once.
            if (onShowRewardVideoListener != null) {
                onShowRewardVideoListener.onAdFailed(400, "4001333", LOG_TAG + "过期了" ,mAdRewardVideoData );
            }
            AdLogger.error(LOG_TAG + "请成功加载后在进行广告展示!!");
        }
    }
}
