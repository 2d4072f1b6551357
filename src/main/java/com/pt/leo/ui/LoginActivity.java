/*
 * Shows login as a standalone page by loading LoginFragment into the window's content view, only
 * on first creation so a restored instance is not duplicated.
 */
package com.pt.leo.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.ui.fragment.LoginFragment;

/**
 * 独立的登录页（LoginFragment）
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, LoginFragment.newInstance());
        }
    }
}
