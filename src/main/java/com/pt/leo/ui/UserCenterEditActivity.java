/*
 * Hosts profile editing by loading UserCenterEditFragment into the content view, only on first
 * creation so a restored instance keeps its existing fragment.
 */
package com.pt.leo.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.ui.fragment.UserCenterEditFragment;

/**
 * 编辑个人资料页（UserCenterEditFragment）
 */
public class UserCenterEditActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, UserCenterEditFragment.newInstance());
        }
    }
}
