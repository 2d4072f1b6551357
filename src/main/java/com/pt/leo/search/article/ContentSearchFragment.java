/*
 * Shows content search results (articles, pictures and videos) in a paged list whose loader comes
 * from a `SearchViewModel` scoped to the host activity, so the search state is shared with that
 * activity. Three binders render the rows and share one click listener. The listener picks a
 * detail endpoint from the tapped item's fields and opens `FeedDetailActivity` for a result. When
 * that activity returns OK with a page index, the list scrolls to that position. The fragment also
 * reads an optional refresh flag from its arguments and sets a search-specific empty view.
 */
package com.pt.leo.search.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.search.SearchViewModel;
import com.pt.leo.ui.FeedDetailActivity;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.itemview.FeedItemMainBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;

import me.leo.recyclerviewadaper.ItemViewClickListener;

public class ContentSearchFragment extends RecyclerListLoaderFragment {

    protected SearchViewModel mArticleSearchViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments bundle the inherited flag keeps its value; with a bundle that
            // lacks the key it becomes false.
            mEnableFabRefresh = bundle.getBoolean("enable_fab_refresh", false);
        }
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        // The context is captured once when the adapter is built, and the click listener below
        // uses that same value for every later click.
        Context context = getContext();
        ItemModelPagingAdapter itemModelPagingAdapter = new ItemModelPagingAdapter();
        ItemViewClickListener clickListener = new ItemViewClickListener<FeedItem>(){
            @Override
            public void onViewClicked(View view, FeedItem item, int position) {
                // The endpoint comes from the first non-null info field, checked in the order
                // article, picture, video; an item with both `articleInfo` and `videoInfo` opens
                // the article endpoint.
                String url = "";
                if (item.articleInfo != null) {
                    url = "/content/getArticleInfo";
                } else if (item.pictureInfo != null) {
                    url = "/content/getPictureInfo";
                } else if (item.videoInfo != null) {
                    url = "/content/getVideoInfo";
                }
                // An item with none of the three info fields gets the network error toast and no
                // navigation.
                if (TextUtils.isEmpty(url)) {
                    ToastHelper.show(context, R.string.network_error_hint, 1);
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("param_url", url);
                bundle.putString("content_id", item.id);

                Intent intent = new Intent(context, FeedDetailActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("back_home", false);
                intent.putExtra("feedDetailEntranceType", 6);

                // Request code 10200 is the one `onActivityResult` matches to restore the scroll
                // position after the detail screen closes.
                startActivityForResult(intent, 10200);
            }
        };
        // All three binders share one listener, so the endpoint is chosen from the item's fields
        // and not from the binder that drew the row.
        itemModelPagingAdapter.registerRenderer(FeedItemMainBinder.createArticleViewBinder(context, null, clickListener, 6));
        itemModelPagingAdapter.registerRenderer(FeedItemMainBinder.createPictureViewBinder(context, null, clickListener, 6));
        itemModelPagingAdapter.registerRenderer(FeedItemMainBinder.createVideoViewBinder(context, null, clickListener, 6));
        return itemModelPagingAdapter;
    }

    @Override
    protected ItemModelLoader createLoader() {
        if (mArticleSearchViewModel == null) {
            // Scoping to the activity gives this fragment the same `SearchViewModel` instance as
            // the activity, and the field caches it for later calls; `getActivity()` must be
            // non-null here.
            mArticleSearchViewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);
        }
        return mArticleSearchViewModel.getArticleSearchLoader();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a recycler view there is nothing to scroll, so the result is ignored.
        if (mRecyclerView == null) {
            return;
        }
        switch (requestCode) {
            case 10200:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The -1 default together with the `>= 0` check leaves the list where it is
                    // when the extra is absent; an index of 5 puts item 5 at the top with zero
                    // offset.
                    int index = data.getIntExtra("param_page_index", -1);
                    if (index >= 0) {
                        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                        // Layout managers other than `LinearLayoutManager` are left unscrolled.
                        if (layoutManager instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(index, 0);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        super.onInitLoaderLayout(loaderLayout);
        // Only the drawable and the text are given; 0 and null fill the other two slots.
        loaderLayout.setEmptyViewData(R.drawable.ic_empty_search_bg, 0, getResources().getString(R.string.search_empty_content), null);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The inherited video autoplay check runs each time this fragment becomes visible.
        checkVideoAutoPlay();
    }

}
