/*
 * Hosts the content detail page by loading FeedDetailRootFragment into its container, passing the
 * intent extras as the fragment's arguments.
 */
package com.pt.leo.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pt.leo.R;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.ui.fragment.FeedDetailRootFragment;

/**
 * 内容详情页（通知、搜索、神评等入口）：FeedDetailRootFragment，评论的回复页在其上打开
 */
public class FeedDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        // The fragment is added only on first creation, because after recreation the restored
        // fragment is already in place.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.feed_detail_container, FeedDetailRootFragment.newInstance(getIntent().getExtras()));
        }
    }
}
