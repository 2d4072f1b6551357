/*
 * Shows a paged list of topics from the endpoint in mUrl. When mUrl is "/user/myTopic" the list is
 * treated as the user's followed topics: the empty view gets its own art, text and a button that
 * opens the topic list, and the item binder gets the followed flag. The loader comes from a
 * TopicListViewModel built through a factory that passes mUrl in.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.ui.itemview.TopicListItemViewBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;

public class TopicListFragment extends RecyclerListLoaderFragment {

    private boolean mIsFollowedList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mUrl is read in onCreate, so it must already be set before this point; any other URL
        // leaves the flag false.
        mIsFollowedList = TextUtils.equals(mUrl, "/user/myTopic");
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        if (mIsFollowedList) {
            loaderLayout.setEmptyViewData(R.drawable.ic_empty_follow_bg, R.drawable.ic_empty_follow_button,
                    getResources().getString(R.string.empty_favorite_topic),
                    view -> {
                        NavigationHelper.startTopicListFragment(getContext());
                    });
        }
        // The empty view is set before the base setup runs.
        super.onInitLoaderLayout(loaderLayout);
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        ItemModelPagingAdapter multiTypeAdapter = new ItemModelPagingAdapter();
        multiTypeAdapter.registerRenderer(new TopicListItemViewBinder(mIsFollowedList, this));
        return multiTypeAdapter;
    }

    @Override
    protected ItemModelLoader createLoader() {
        // The factory is needed because TopicListViewModel has no no-argument constructor;
        // ViewModelProviders calls it only when no instance exists yet for this fragment.
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new TopicListViewModel(mUrl);
            }
        };
        TopicListViewModel viewModel = ViewModelProviders.of(this, factory).get(TopicListViewModel.class);
        return viewModel.getTopicLoader();
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_loader_recycler_list_margin_bottom;
    }

}
