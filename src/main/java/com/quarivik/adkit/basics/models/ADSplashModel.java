/*
 * Base class for splash-ad platform models. loadSplashAD keeps the activity and container only as
 * weak references and then calls the subclass's loadSplash. Subclasses get them back through the
 * two getters, which return null once either is gone. release drops both references.
 */
package com.quarivik.adkit.basics.models;

import android.app.Activity;
import android.view.ViewGroup;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADRewardVideoData;

import java.lang.ref.WeakReference;

/**
 * 开屏平台模型
 */
public abstract class ADSplashModel {
    protected ADOnlineConfig mConfig;
    protected ADRewardVideoData mADRewardVideoData;
    private WeakReference<Activity> activityRef;
    private WeakReference<ViewGroup> viewGroupRef;

    public void initModel(ADOnlineConfig config, ADRewardVideoData data) {
        mConfig = config;
        mADRewardVideoData = data;
    }

    public void loadSplashAD(Activity activity, ViewGroup viewGroup, OnSplashListener listener) {
        activityRef = new WeakReference<>(activity);
        viewGroupRef = new WeakReference<>(viewGroup);
        loadSplash(listener);
    }

    protected abstract void loadSplash(OnSplashListener listener);

    protected Activity getValidActivity() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        // A finishing activity also counts as invalid, so subclasses get null rather than a
        // closing screen.
        return activity == null || activity.isFinishing() ? null : activity;
    }

    protected ViewGroup getValidViewGroup() {
        return viewGroupRef != null ? viewGroupRef.get() : null;
    }

    public void release() {
        // After release both getters return null until loadSplashAD is called again.
        activityRef = null;
        viewGroupRef = null;
    }
}
