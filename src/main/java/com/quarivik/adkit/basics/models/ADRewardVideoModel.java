/*
 * Base class for reward-video platform models. initModel binds the config and request data.
 * loadRewardVideoAD stores the request and listener, marks a result as pending, and hands off to
 * the subclass's loadRewardVideo. The public show overload stores the request and then calls the
 * subclass's show method.
 */
package com.quarivik.adkit.basics.models;

import android.app.Activity;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADRewardVideoData;

/**
 * 激励视频平台模型
 */
public abstract class ADRewardVideoModel {
    protected ADOnlineConfig mConfig;
    protected ADRewardVideoData mAdRewardVideoData;
    protected OnLoadRewardVideoListener mOnLoadRewardVideoListener;
    // 已发起加载、平台尚未回调结果
    private boolean noReturn;

    public void initModel(ADOnlineConfig config, ADRewardVideoData data) {
        mConfig = config;
        mAdRewardVideoData = data;
    }

    public void loadRewardVideoAD(ADRewardVideoData data, OnLoadRewardVideoListener listener) {
        mAdRewardVideoData = data;
        mOnLoadRewardVideoListener = listener;
        // The flag is set before the subclass starts loading, so a callback that arrives during
        // loadRewardVideo can clear it through setNoReturn(false).
        setNoReturn(true);
        loadRewardVideo(listener);
    }

    public void showRewardVideoAd(ADRewardVideoData data, Activity activity, String scene, OnShowRewardVideoListener listener) {
        mAdRewardVideoData = data;
        // The request is stored first so the subclass's show method works with this request's
        // data.
        showRewardVideoAd(activity, scene, listener);
    }

    protected abstract void loadRewardVideo(OnLoadRewardVideoListener listener);

    public abstract void showRewardVideoAd(Activity activity, String scene, OnShowRewardVideoListener listener);

    public void setNoReturn(boolean noReturn) {
        this.noReturn = noReturn;
    }
}
