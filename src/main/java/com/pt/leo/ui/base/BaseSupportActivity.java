/*
 * Base activity that pops one fragment off the back stack or, with none left, finishes itself.
 */
package com.pt.leo.ui.base;

import com.android.m.fragmentation.SupportActivity;

public class BaseSupportActivity extends SupportActivity {

    /**
     * 有 fragment 栈时回退一层，否则关闭页面
     */
    public void popOrFinish() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            pop();
        } else {
            finishActivity();
        }
    }

    /**
     * popOrFinish closes through this method, so an override changes that path too.
     */
    public void finishActivity() {
        finish();
    }
}
