/*
 * Shows user search results as a paged list with its own empty state. Rows are drawn by
 * UserSearchListItemViewBinder, which is given a UserInfoViewModel scoped to this fragment. Items
 * come from the user search loader of a SearchViewModel shared across the host activity.
 */
package com.pt.leo.search.user;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.R;
import com.pt.leo.search.SearchViewModel;
import com.pt.leo.ui.fragment.UserInfoViewModel;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;

public class UserSearchFragment extends RecyclerListLoaderFragment {

    private UserInfoViewModel mUserInfoViewModel;
    private SearchViewModel mUserSearchViewModel;

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        super.onInitLoaderLayout(loaderLayout);
        // Runs after the base setup, so this search-specific image and message replace whatever
        // empty view the base class configured.
        loaderLayout.setEmptyViewData(R.drawable.ic_empty_search_bg, 0, getResources().getString(R.string.search_empty_user), null);
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        // Scoped to this fragment, so every row this adapter renders shares one instance that
        // lives as long as the fragment.
        mUserInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        ItemModelPagingAdapter itemModelPagingAdapter = new ItemModelPagingAdapter();
        itemModelPagingAdapter.registerRenderer(new UserSearchListItemViewBinder(mUserInfoViewModel));
        return itemModelPagingAdapter;
    }

    @Override
    protected ItemModelLoader createLoader() {
        // Scoped to the host activity, so this fragment gets the same SearchViewModel instance as
        // anything else in the activity that asks for one.
        mUserSearchViewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);
        return mUserSearchViewModel.getUserSearchLoader();
    }

    @Override
    protected boolean supportAutoPlay() {
        return false;
    }

}
