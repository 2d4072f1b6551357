/*
 * Shows a feed list for one content URL: onCreate gets or creates a FeedListViewModel, and
 * createLoader takes its loader from that ViewModel. Item clicks open FeedDetailRootFragment, and
 * for video cards the list's own transition animation takes the place of the default one. The
 * entrance-type number from getEntranceType keys the shared VideoAnimator instance, both when a
 * pending item is recorded and when the current item is observed. Whenever the observed item
 * changes, the list scrolls to that item. Each time the fragment becomes visible it schedules a
 * delayed auto-play.
 */
package com.pt.leo.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.m.fragmentation.ExtraTransaction;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.ui.itemview.FeedItemMainBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.ui.view.feed.FeedItemView;
import com.pt.leo.video.VideoAnimator;
import com.pt.leo.video.VideoTransitionManager;

import java.util.List;

import me.leo.recyclerviewadaper.ItemViewClickListener;

public class FeedListFragment extends RecyclerListLoaderFragment {
    private static final String TAG = "FeedListFragment";

    /**
     * Set in onCreate; createLoader and the adapter binders read it, so the framework must call
     * them after onCreate.
     */
    protected FeedListViewModel mFeedListViewModel;

    public FeedListViewModel getViewModel() {
        return mFeedListViewModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle request = getArguments();
        if (request != null) {
            mEnableFabRefresh = request.getBoolean("enable_fab_refresh", false);
        }

        // The factory runs only when this fragment has no stored FeedListViewModel. A retained
        // instance keeps the mUrl and mParams it was first built with.
        if (mFeedListViewModel == null) {
            mFeedListViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
                @NonNull
                @Override
                @SuppressWarnings("unchecked")
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                    return (T) new FeedListViewModel(mUrl, mParams);
                }
            }).get(FeedListViewModel.class);
        }

        // 监听 Pager 里的正在播放 item 发现变化
        VideoAnimator.getInstance(String.valueOf(getEntranceType())).getCurrentFeed().observe(this, new Observer<FeedItem>() {
            @Override
            public void onChanged(FeedItem feedItem) {
                // Stays -1 when there is no repository, no data or no matching item, and then
                // nothing scrolls. indexOf matches items through FeedItem.equals.
                int index = -1;
                if (mFeedListViewModel.getRepository() != null && mFeedListViewModel.getRepository().getDataLiveData() != null) {
                    List<FeedItem> feedItemList = mFeedListViewModel.getRepository().getDataLiveData().getValue();
                    if (feedItemList != null) {
                        index = feedItemList.indexOf(feedItem);
                    }
                }

                if (index >= 0 && mRecyclerView != null) {
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        // An offset of 0 puts the item at the top edge. If the item's index is 7,
                        // row 7 becomes the first visible row.
                        linearLayoutManager.scrollToPositionWithOffset(index, 0);
                        // Resetting the pager index to -1 marks it as consumed once the list has
                        // synced to the item.
                        VideoTransitionManager.sLastPagerIndex = -1;
                    }
                }
            }
        });
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        Context context = getContext();
        ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
        FeedListFragment fragment = FeedListFragment.this;
        // Ad renderers receive null in place of this listener, so only the six content renderers
        // open the detail page.
        ItemViewClickListener<FeedItem> itemClickListener = (view, item, position) -> {

            Bundle arguments = new Bundle();
            arguments.putString("param_url", fragment.mUrl);
            arguments.putString("tagId", fragment.mParams.get("tagId"));
            arguments.putString("content_id", item.id);
            arguments.putBoolean("back_home", false);
            arguments.putInt("feedDetailEntranceType", getEntranceType());
            arguments.putString("video_animation_tag", String.valueOf(getEntranceType()));
            // The host activity must be a BaseActivity, or this cast throws ClassCastException on
            // click.
            ExtraTransaction transaction = ((BaseActivity) getActivity()).extraTransaction();
            // Default animations are turned off only for video items shown in a FeedItemView, and
            // the recorded pending item drives the transition for them. Every other click keeps
            // the default animation.
            if (view instanceof FeedItemView && item.videoInfo != null) {
                // 记录待执行转场动画的视频 item
                VideoAnimator.getInstance(String.valueOf(getEntranceType())).setPendingAnimationItem(item);
                // 关闭默认的转场动画
                transaction.setCustomAnimations(0, 0, 0, 0);
            }

            // 打开 FeedDetailRootFragment 详情页
            transaction.start(FeedDetailRootFragment.newInstance(arguments), 0);
        };
        adapter.registerRenderer(FeedItemMainBinder.createArticleViewBinder(context, mFeedListViewModel, itemClickListener, getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder.createPictureViewBinder(context, mFeedListViewModel, itemClickListener, getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder.createVideoViewBinder(context, mFeedListViewModel, itemClickListener, getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder.createArticleTopicGudeViewBinder(context, mFeedListViewModel, itemClickListener, getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder.createPictureTopicGuideViewBinder(context, mFeedListViewModel, itemClickListener, getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder.createVideoTopicGuideViewBinder(context, mFeedListViewModel, itemClickListener, getEntranceType()));

        adapter.registerRenderer(FeedItemMainBinder.createImageAdViewBinder(context, mFeedListViewModel, null, getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder.createVideoAdViewBinder(context, mFeedListViewModel, null, getEntranceType()));
        return adapter;
    }

    @Override
    protected ItemModelLoader createLoader() {
        return mFeedListViewModel.getLoader();
    }


    /**
     * Maps the feed URL to the numeric entrance type, and the same number, as a string, names the
     * VideoAnimator instance. For example "/content/videoList" gives 3 and the animator key "3",
     * and an unknown URL gives 0. A null mUrl throws NullPointerException in the string switch.
     */
    protected int getEntranceType() {
        int result = 0;
        switch (mUrl) {
            // 主页
            case "/content/followedContent":
                result = 1;
                break;
            case "/content/recommend":
                result = 2;
                break;

            // 分类
            case "/content/videoList":
                result = 3;
                break;
            case "/content/pictureList":
                result = 4;
                break;
            case "/content/articleList":
                result = 5;
                break;

            default:
                break;
        }
        return result;
    }

    @Override
    public void onSupportVisible() {

        // Visibility is marked on the ViewModel before super runs, so it is already updated while
        // the superclass handles visibility.
        if (mFeedListViewModel != null) {
            mFeedListViewModel.setFragmentVisibleState(true);
        }
        super.onSupportVisible();
        // Reports this fragment to the activity-scoped MainActivityViewModel as the current top
        // tab.
        ViewModelProviders.of(getActivity()).get(MainActivityViewModel.class).setTopTabPositionLiveData(this);
        // isSupportVisible is checked again after super, so auto-play is scheduled only if the
        // fragment is still visible.
        if (mRecyclerView != null && isSupportVisible()) {
            // 延迟 500 毫秒自动播放
            mRecyclerView.postDelayed(mDelayAutoPlayRunnable, 500L);
        }
    }


}
