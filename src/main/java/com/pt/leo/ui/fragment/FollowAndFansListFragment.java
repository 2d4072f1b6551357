/*
 * Shows a user's follow list or fans list, using the endpoint passed as "param_url" and the user
 * id. onCreate reads both arguments. createLoader then builds a FollowAndFansListViewModel from
 * them and takes its loader, so it depends on onCreate having run first. The endpoint also picks
 * the title once the view is lazily initialised.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.pt.leo.R;
import com.pt.leo.ui.data.UserInfoItemModel;
import com.pt.leo.ui.itemview.FollowAndFansItemViewBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.scwang.smartrefresh.header.MaterialHeader;

/**
 * 用户的粉丝和关注列表
 */
public class FollowAndFansListFragment extends RecyclerListLoaderFragment {

    @BindView(R.id.title)
    TextView mTitle;

    private String mUserId;

    private FollowAndFansListViewModel mFollowAndFansListViewModel;

    /**
     * The type is stored under "param_url" and later used as the request URL.
     */
    public static FollowAndFansListFragment newInstance(String userId, String type) {
        FollowAndFansListFragment fragment = new FollowAndFansListFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("param_url", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean supportAutoPlay() {
        // Turns off the superclass auto-play for this plain user list.
        return false;
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_followandfans_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle request = getArguments();
        if (request != null) {
            // Defaults to "" so the equals check in onLazyInitView does not fail when the key is
            // missing.
            mUrl = request.getString("param_url", "");
            mUserId = request.getString("userId");
            setPageName(mUrl);
        }
    }

    /**
     * Finishes the whole host activity instead of popping just this fragment.
     */
    @OnClick({R.id.back})
    public void finish() {
        getActivity().finish();
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        super.onInitLoaderLayout(loaderLayout);
        MaterialHeader header = new MaterialHeader(getContext());
        header.setColorSchemeColors(getResources().getColor(R.color.app_theme_color));
        // The header height is passed as 100 in whatever unit LoaderLayout uses.
        loaderLayout.setHeaderHeight(100);
        loaderLayout.setRefreshHeader(header);
        // Both list types use the same empty-state icon and the fans text.
        loaderLayout.setEmptyViewData(R.drawable.ic_empty_usercenter_follows_and_fans, 0, getResources().getString(R.string.empty_user_center_fans), null);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The getFollowers endpoint gets the "follow" title, and any other endpoint gets the
        // "fans" title. mTitle must already be bound when this runs.
        if (mUrl.equals("/cloud/web-service/follow/getFollowers")) {
            mTitle.setText(getContext().getResources().getString(R.string.follow));
        } else {
            mTitle.setText(getContext().getResources().getString(R.string.fans));
        }
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
        adapter.registerRenderer(new FollowAndFansItemViewBinder(getContext(), UserInfoItemModel.class, this, R.layout.card_followandfans_item));
        return adapter;
    }

    @Override
    protected ItemModelLoader createLoader() {
        // The factory is used only when no stored instance exists, so a retained ViewModel keeps
        // its first url and userId.
        mFollowAndFansListViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new FollowAndFansListViewModel(mUrl, mUserId);
            }
        }).get(FollowAndFansListViewModel.class);
        return mFollowAndFansListViewModel.getLoader();
    }
}
