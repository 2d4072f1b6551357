/*
 * Shows a TopicSearchFragment in the search container, adding it only on a fresh start so that
 * recreation reuses the restored fragment.
 */
package com.pt.leo.search;

import android.os.Bundle;

import com.pt.leo.R;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.ui.fragment.TopicSearchFragment;

/**
 * 搜索
 */
public class SearchTopicActivity extends BaseActivity {

    private static final String TAG = "SearchTopicActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_topic);
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    private void initFragment() {
        Bundle bundle = new Bundle();
        TopicSearchFragment searchTopicFragment = TopicSearchFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.search_result_fragment_container, searchTopicFragment)
                .commit();
    }
}
