/*
 * Shows a feed list for one hot-comment type, read from the "type" argument and sent as both the
 * type and tagId request parameters. Tapping an item opens FeedDetailActivity with a detail
 * request path chosen by which content field the item carries. Pull-to-refresh and the skeleton
 * screen are turned off. Each time the tab becomes visible, an exposure event records its type.
 */
package com.pt.leo.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.FeedDetailActivity;
import com.pt.leo.ui.itemview.FeedItemMainBinder;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;

import java.util.HashMap;

import me.leo.recyclerviewadaper.ItemViewClickListener;

public class GodCommentFeedListFragment extends FeedListFragment {

    protected int mGodCommentType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args != null) {
            // Missing arguments or a missing key leave the type at -1, which is then sent as "-1".
            mGodCommentType = args.getInt("type", -1);
        }
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        // The entries are added before super.onCreate, so they are already in place while it runs.
        // Any existing values under these keys are replaced.
        mParams.put("type", String.valueOf(mGodCommentType));
        mParams.put("tagId", String.valueOf(mGodCommentType));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        AnalyticsAgent.onEvent(getContext(), "god_comment_feed_tab_exposure", String.valueOf(mGodCommentType));
        super.onSupportVisible();
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        final Context context = getContext();

        ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
        ItemViewClickListener clickListener = (ItemViewClickListener<FeedItem>) (view, data, index) -> {
            Bundle bundle = new Bundle();
            // Checks article, then picture, then video. If none is set, the mUrl field keeps
            // whatever value it held before, and that value goes into the bundle.
            if (data.articleInfo != null) {
                mUrl = "/content/getArticleInfo";
            } else if (data.pictureInfo != null) {
                mUrl = "/content/getPictureInfo";
            } else if (data.videoInfo != null) {
                mUrl = "/content/getVideoInfo";
            }
            bundle.putString("param_url", mUrl);
            bundle.putString("content_id", data.id);
            Intent intent = new Intent(context, FeedDetailActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("back_home", false);
            intent.putExtra("feedDetailEntranceType", getEntranceType());
            startActivityForResult(intent, 10200);
        };

        // All three renderers share one click listener and the same entrance type from
        // getEntranceType.
        adapter.registerRenderer(
                FeedItemMainBinder.createArticleViewBinder(context, mFeedListViewModel, clickListener, getEntranceType()));
        adapter.registerRenderer(
                FeedItemMainBinder.createPictureViewBinder(context, mFeedListViewModel, clickListener, getEntranceType()));
        adapter.registerRenderer(
                FeedItemMainBinder.createVideoViewBinder(context, mFeedListViewModel, clickListener, getEntranceType()));

        return adapter;
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        super.onInitLoaderLayout(loaderLayout);
        // Refresh and skeleton are turned off after the base setup, so they override whatever it
        // configured.
        loaderLayout.setEnableRefresh(false);
        loaderLayout.enableSkeletonScreen(false);
    }

    @Override
    protected int getEntranceType() {
        return 15;
    }
}
