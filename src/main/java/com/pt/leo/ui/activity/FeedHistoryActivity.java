/*
 * Shows the browsing history by adding FeedHistoryListFragment to the content view on first
 * creation only, letting the framework restore it afterwards.
 */
package com.pt.leo.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.ui.fragment.FeedHistoryListFragment;

/**
 * 浏览历史页
 */
public class FeedHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, new FeedHistoryListFragment());
        }
    }
}
