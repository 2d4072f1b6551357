/*
 * Shows the launch ad, then leaves the splash for either the main screen or the page below.
 * onCreate registers with SplashManager, schedules a timeout and asks the ad wrapper to load into
 * the ad and skip containers, with this activity as listener. The close, launch and failure
 * callbacks all end in finishSplash. Once the ad is displayed, the timeout is cancelled so the ad
 * decides when the splash ends. onDestroy drops pending callbacks, releases the wrapper and
 * notifies SplashManager.
 */
package com.pt.leo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.ad.AdRepository;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.util.SplashManager;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.models.OnSplashListener;
import com.xiaomi.polymer.ad.wrapper.Impl.SplashWrapperImpl;

/**
 * 启动页：展示开屏广告（可跳过，超时不再等待），结束后冷启动时进入首页；
 * 从后台回来（SplashManager.trySplash）时关闭，回到原来的页面
 */
public class SplashActivity extends BaseActivity implements OnSplashListener {
    /**
     * Milliseconds to wait for the ad before leaving anyway: 3000 is three seconds.
     */
    private static final long AD_LOAD_TIMEOUT = 3000;

    private final Handler mHandler = new Handler();
    private SplashWrapperImpl mSplashWrapper;
    private boolean mFinished;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashManager.getInstance().onSplashCreated();
        setContentView(R.layout.activity_splash);
        mHandler.postDelayed(this::finishSplash, AD_LOAD_TIMEOUT);
        mSplashWrapper = new SplashWrapperImpl().needPermissions(false);
        mSplashWrapper.loadSplashView(this, (ViewGroup) findViewById(R.id.splash_ad_container),
                (ViewGroup) findViewById(R.id.splash_skip_container), this, AdRepository.AD_SPACE_SPLASH, null);
    }

    /**
     * mFinished makes the timeout and an ad callback safe to race: the main screen is started and
     * finish called only once. The main screen opens only when this is the task's root; otherwise
     * finishing reveals the activity beneath.
     */
    private void finishSplash() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        if (isTaskRoot()) {
            NavigationHelper.startMainActivity(this);
        }
        finish();
    }

    @Override
    protected void setUpStatusBar() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSplashWrapper.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mSplashWrapper.release();
        SplashManager.getInstance().onSplashDestroy();
    }

    @Override
    public void onAdWillLoad(ADRewardVideoData adData) {
    }

    @Override
    public void onAdDisplay(ADRewardVideoData adData) {
        // 广告已展示，由广告的倒计时或跳过结束启动页
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAdClicked(ADRewardVideoData adData) {
    }

    @Override
    public void onAdClosed(ADRewardVideoData adData) {
        finishSplash();
    }

    @Override
    public void onAdShouldLaunch(ADRewardVideoData adData) {
        finishSplash();
    }

    @Override
    public void onAdTimeTick(ADRewardVideoData adData, long remainingTime) {
    }

    @Override
    public void onAdFailed(int code, String subCode, String error, ADRewardVideoData adData) {
        finishSplash();
    }
}
