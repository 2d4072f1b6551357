/*
 * Hosts the topic group screen by placing TopicGroupTabFragment in the tab container and
 * TopicGroupDetailFragment in the detail container. The two children talk through an
 * activity-scoped TopicGroupViewModel rather than through this parent.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pt.leo.R;
import com.pt.leo.ui.base.BaseFragment;

public class TopicGroupFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadRootFragment(R.id.tab_container, new TopicGroupTabFragment());
        loadRootFragment(R.id.detail_container, new TopicGroupDetailFragment());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_topic_group_fragment_layout;
    }

}
