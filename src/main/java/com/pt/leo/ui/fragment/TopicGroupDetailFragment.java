/*
 * Shows the topic list for the group picked in a sibling tab fragment. onCreate takes the
 * activity-scoped TopicGroupViewModel, which is also used by TopicGroupTabFragment, and watches
 * its tab selection. Each non-null selection calls refresh with the group id, which reloads the
 * loader that createLoader takes from the same view model. Pull-to-refresh and the skeleton screen
 * are turned off, so reloads come only from tab changes.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.R;
import com.pt.leo.api.model.TopicGroup;
import com.pt.leo.ui.itemview.TopicGroupOfficialItemViewBinder;
import com.pt.leo.ui.itemview.TopicListItemViewBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.ui.loader.RecyclerListLoaderLayout;
import com.pt.leo.util.MyLog;

public class TopicGroupDetailFragment extends RecyclerListLoaderFragment {

    private static final String TAG = "TopicGroupDetail";

    TopicGroupViewModel mTopicGroupViewModel;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity rather than this fragment, so the tab fragment and this one get
        // the same instance; createLoader relies on this field being set here.
        mTopicGroupViewModel = ViewModelProviders.of(getActivity()).get(TopicGroupViewModel.class);
        mTopicGroupViewModel.getTabSelectLiveData().observe(this, t -> {
            TopicGroup group = (TopicGroup) t;
            if (group == null) {
                MyLog.e(TAG, "group is null");
                return;
            } else {
                MyLog.d(TAG, "group name " + group.groupName + " id " + group.id);
            }
            // refresh does nothing until getLoader has created the repository.
            mTopicGroupViewModel.refresh(group.id);
        });
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout layout) {
        super.onInitLoaderLayout(layout);
        RecyclerListLoaderLayout loaderLayout = (RecyclerListLoaderLayout) layout;
        loaderLayout.setEnableRefresh(false);
        loaderLayout.enableSkeletonScreen(false);
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
        // The boolean argument is the same flag that TopicListFragment passes as its followed-list
        // state.
        adapter.registerRenderer(new TopicListItemViewBinder(true, this));
        adapter.registerRenderer(new TopicGroupOfficialItemViewBinder());
        return adapter;
    }

    @Override
    protected ItemModelLoader createLoader() {
        return mTopicGroupViewModel.getLoader();
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_topic_group_loader_recycle_list;
    }

}
