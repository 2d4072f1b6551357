/*
 * Base for the app's activities: after the superclass's onCreate it styles the status bar through
 * a hook that subclasses may override, as the splash page does.
 */
package com.pt.leo.ui.base;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pt.leo.util.StatusBarUtil;

public class BaseActivity extends BaseSupportActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpStatusBar();
    }

    /**
     * 默认白色状态栏、深色图标
     */
    protected void setUpStatusBar() {
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
    }
}
