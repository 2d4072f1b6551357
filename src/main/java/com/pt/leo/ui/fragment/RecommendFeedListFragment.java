/*
 * Recommend feed tab: adds a publishing-progress row renderer and refreshes the list whenever the
 * post publishing state changes.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pt.leo.repository.PublishPostManager;
import com.pt.leo.ui.itemview.PublishPostProgressViewBinder;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;

/**
 * 推荐 tab：列表顶部显示正在发布的帖子，发布完成后插入列表
 */
public class RecommendFeedListFragment extends MainFeedListFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observed with the fragment's own lifecycle rather than the view's, so it can start in
        // onCreate. Each state change re-renders the main loader's list.
        PublishPostManager.getInstance().getPublishStateLiveData().observe(this,
                published -> mFeedListViewModel.getMainLoader().notifyDataSetChanged());
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        ItemModelPagingAdapter adapter = super.createMultiTypeAdapter();
        adapter.registerRenderer(new PublishPostProgressViewBinder(getContext()));
        return adapter;
    }
}
