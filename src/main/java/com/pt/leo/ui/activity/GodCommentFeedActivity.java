/*
 * Opens the god-comment channel, passing the intent extras, including the default type, as the
 * fragment's arguments.
 */
package com.pt.leo.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.ui.fragment.GodCommentFeedFragment;
import com.pt.leo.ui.fragment.GodCommentFeedViewModel;

/**
 * 神评频道页，extra "type" 为默认选中的神评类型；同时更新服务端下发的 tab 列表供下次打开使用
 */
public class GodCommentFeedActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetch goes through an activity-scoped ViewModel and runs on every creation,
        // recreation included, while the fragment is added only the first time.
        ViewModelProviders.of(this).get(GodCommentFeedViewModel.class).fetchGodCommentFeedList();
        if (savedInstanceState == null) {
            GodCommentFeedFragment fragment = new GodCommentFeedFragment();
            fragment.setArguments(getIntent().getExtras());
            loadRootFragment(android.R.id.content, fragment);
        }
    }
}
