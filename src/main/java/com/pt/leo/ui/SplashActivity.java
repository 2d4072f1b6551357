package com.pt.leo.ui;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.util.SplashManager;

/**
 * 启动页：冷启动时之后进入首页；从后台回来（SplashManager.trySplash）时显示后关闭，回到原来的页面
 */
public class SplashActivity extends BaseActivity {
    private static final long SPLASH_DURATION = 1000;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashManager.getInstance().onSplashCreated();
        setContentView(R.layout.activity_splash);
        mHandler.postDelayed(this::finishSplash, SPLASH_DURATION);
    }

    private void finishSplash() {
        if (isTaskRoot()) {
            NavigationHelper.startMainActivity(this);
        }
        finish();
    }

    @Override
    protected void setUpStatusBar() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        SplashManager.getInstance().onSplashDestroy();
    }
}
