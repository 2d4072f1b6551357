/*
 * Shows a list of recommended follows (header, topic, user and bottom-placeholder cards) on top of
 * the base list-loader fragment. onCreate reads the small-video theme flag and fetches an
 * activity-scoped view model. Both are passed to the renderers in createMultiTypeAdapter, so they
 * must be set before the adapter is built. Items come from the loader of a fragment-scoped
 * recommend view model.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.BottomEmptyItemBinder;
import com.pt.leo.ui.itemview.FollowRecommendHeaderBinder;
import com.pt.leo.ui.itemview.FollowRecommendTopicItemRenderer;
import com.pt.leo.ui.itemview.FollowRecommendUserItemBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.ui.vertical.ABTestConfig;
import com.pt.leo.viewmodel.FollowRecommendViewModel;

public class FollowFeedListRecommendFragment extends RecyclerListLoaderFragment {

    private FollowRecommendViewModel mFollowRecommendViewModel;
    private FollowFeedListViewModel mFollowFeedListViewModel;
    private boolean mUseSmallVideo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUseSmallVideo = ABTestConfig.getInstance().useSmallVideoTheme();

        // The null check keeps a model that was already fetched. Because it is activity-scoped,
        // other fragments of the same activity get this same instance.
        if (mFollowFeedListViewModel == null) {
            mFollowFeedListViewModel = ViewModelProviders.of(getActivity()).get(FollowFeedListViewModel.class);
        }
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();

        // 标题
        adapter.registerRenderer(new FollowRecommendHeaderBinder(mUseSmallVideo));
        // 大话题
        adapter.registerRenderer(new FollowRecommendTopicItemRenderer(mFollowFeedListViewModel, mUseSmallVideo));
        // 大KOL
        adapter.registerRenderer(new FollowRecommendUserItemBinder(mFollowFeedListViewModel, mUseSmallVideo));
        // 底部占位View
        adapter.registerRenderer(new BottomEmptyItemBinder(R.layout.card_bottom_empty_item));

        return adapter;
    }

    @Override
    protected ItemModelLoader createLoader() {
        // This model is scoped to the fragment, unlike the activity-level list model, so each
        // fragment instance keeps its own loader.
        mFollowRecommendViewModel = ViewModelProviders.of(this).get(FollowRecommendViewModel.class);
        return mFollowRecommendViewModel.getLoader();
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_loader_follow_recommend_list;
    }

}
