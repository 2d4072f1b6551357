/*
 * Root of the small-video theme: a horizontal two-page ViewPager2. Page 0 is the home index, built
 * from this fragment's own arguments. Page 1 is a topic detail shown without a back button.
 */
package com.pt.leo.ui.vertical;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.BaseFragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.pt.leo.R;
import com.pt.leo.ui.base.BaseFragment;
import com.pt.leo.ui.fragment.TopicDetailRootFragment;

/**
 * 小视频主题的根页面: 横向 ViewPager2 (R.id.pager), 第 0 页首页 (NewIndexFragment),
 * 第 IDX_TOPIC_DETAIL 页当前视频的话题详情
 */
public class MainRootFragment extends BaseFragment {
    public static final int IDX_TOPIC_DETAIL = 1;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager2 pager = view.findViewById(R.id.pager);
        // A limit of 1 keeps the neighbouring page created, so with only two pages both stay alive
        // while either is shown.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(new BaseFragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                if (position == IDX_TOPIC_DETAIL) {
                    // Created with a null argument rather than a specific topic.
                    TopicDetailRootFragment topicDetail = TopicDetailRootFragment.newInstance(null);
                    topicDetail.setNotShowBackBtn(true);
                    return topicDetail;
                }
                // Any position other than IDX_TOPIC_DETAIL falls through to the home page.
                return NewIndexFragment.newInstance(getArguments());
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.main_root_layout;
    }
}
