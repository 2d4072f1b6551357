/*
 * Hosts two horizontally paged feeds under a TitleTabView: follow at index 0 and recommended at
 * index 1. onCreate builds both child fragments once, and the adapter hands back those same
 * instances. Selecting a page switches each child's active state and the tab colours, scroll
 * offsets move the tab underline, and tab clicks change the page. Vertical page changes in the
 * recommended feed refresh the topic detail page held in the activity's outer pager. onResume
 * installs a scroll checker on that outer pager, which decides when it may take horizontal drags.
 */
package com.pt.leo.ui.vertical;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.BaseFragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.base.BaseFragment;
import com.pt.leo.ui.data.FeedTabConfig;
import com.pt.leo.ui.fragment.TopicDetailRootFragment;
import com.pt.leo.util.StatusBarUtil;

public class NewIndexFragment extends BaseFragment implements VerticalNewFragment.OnVerticalPageChangeCallback {
    /**
     * Page indexes in mMainViewPager; the adapter, the tab items and the scroll checker all depend
     * on follow being 0 and main being 1.
     */
    private static final int IDX_FOLLOW = 0;
    private static final int IDX_MAIN = 1;
    @BindView(R.id.tabs) TitleTabView mTitleTab;

    private ViewPager2 mMainViewPager;
    /**
     * Adapter of the activity's outer pager (R.id.pager), used to reach the topic detail fragment.
     */
    private BaseFragmentStateAdapter mRootStateAdapter;
    private MainAdapter mAdapter;

    private FollowFeedListFragmentVertical mFollowFragment;
    private MainVerticalFragment mVideoFragment;

    /**
     * Created on the first onResume and set on the outer pager again on every resume.
     */
    private ViewPager2.CanScrollChecker mChecker;
    private ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            onHorizontalPageSelected(position);
        }
    };

    public static NewIndexFragment newInstance(Bundle args) {
        NewIndexFragment fragment = new NewIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both children are created here and kept in fields, so that onHiddenChanged,
        // onHorizontalPageSelected and forceRefreshMainFeed can call them directly; this fragment
        // also listens for vertical page changes in the recommended feed.
        mVideoFragment = MainVerticalFragment.newInstance("/content/recommend");
        mVideoFragment.setVerticalPageChangeCallback(this);

        mFollowFragment = createFollow();
    }

    private FollowFeedListFragmentVertical createFollow() {
        // The first default tab config supplies the follow feed's content URL and tag id.
        FeedTabConfig followConfig = FeedTabConfig.DefaultConfig.DEFAULT.get(0);

        Bundle followArgs = new Bundle();
        followArgs.putString("param_url", followConfig.getContentUrl());
        followArgs.putBoolean("enable_fab_refresh", true);
        followArgs.putBoolean("need_login", true);
        followArgs.putString("tagId", followConfig.getTagId());
        // Instantiated through the child FragmentManager's FragmentFactory, then given its
        // arguments before the adapter hands it out.
        FollowFeedListFragmentVertical followFeedListFragment = (FollowFeedListFragmentVertical) getChildFragmentManager()
                .getFragmentFactory()
                .instantiate(mContext.getClassLoader(), FollowFeedListFragmentVertical.class.getName());
        followFeedListFragment.setArguments(followArgs);
        return followFeedListFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtil.setDarkMode(getActivity());
        StatusBarUtil.setColor(getActivity(), Color.TRANSPARENT, 0);
        mMainViewPager = view.findViewById(R.id.main_pager);

        mAdapter = new MainAdapter(getChildFragmentManager(), getLifecycle());
        // mCallback is registered before the adapter and the starting page are set.
        mMainViewPager.registerOnPageChangeCallback(mCallback);
        // A limit of 2 keeps both of the two pages alive off screen.
        mMainViewPager.setOffscreenPageLimit(2);
        mMainViewPager.setAdapter(mAdapter);
        // Opens on the recommended feed (IDX_MAIN) without animation.
        mMainViewPager.setCurrentItem(1, false);
        mMainViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // The underline follows the drag; for example, halfway from follow to main arrives
                // as position 0, offset 0.5.
                mTitleTab.onPageScrollChange(position, positionOffset);
            }
        });

        // Looks up the activity's outer pager by id; the cast requires its adapter to be a
        // BaseFragmentStateAdapter.
        mRootStateAdapter = (BaseFragmentStateAdapter) ((ViewPager2) getActivity().getWindow().getDecorView().findViewById(R.id.pager)).getAdapter();

        mTitleTab.setOnItemClickListener(new TitleTabView.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                mMainViewPager.setCurrentItem(pos, true);
            }
        });

    }

    private class MainAdapter extends BaseFragmentStateAdapter {

        public MainAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the prebuilt fragments rather than new ones; any position other than 0 or 1
            // throws.
            switch (position) {
                case IDX_FOLLOW:
                    return mFollowFragment;
                case IDX_MAIN:
                    return mVideoFragment;
            }
            throw new IllegalStateException("Unexpected value: " + position);
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    public void onHorizontalPageSelected(int position) {
        mTitleTab.setItemSelected(position);

        // Only the selected child is marked active, and the other is marked inactive.
        if (position == IDX_MAIN) {
            mVideoFragment.onActive(true);
            mFollowFragment.onActive(false);
        } else {
            mVideoFragment.onActive(false);
            mFollowFragment.onActive(true);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both children receive the hidden state, whichever page is selected.
        mVideoFragment.onParentHiddenChanged(hidden);
        mFollowFragment.onParentHiddenChanged(hidden);
    }

    @Override
    public void onVerticalPageSelected(int position, FeedItem item) {
        // Finds the topic detail page in the outer pager's adapter and refreshes it with the topic
        // of the newly shown feed item.
        TopicDetailRootFragment detailFragment = (TopicDetailRootFragment) mRootStateAdapter.getFragmentByPosition(MainRootFragment.IDX_TOPIC_DETAIL);
        detailFragment.refreshWithTopicId(item.topic);
    }

    public void forceRefreshMainFeed() {
        // Skips the refresh when the recommended fragment has not been created or is not currently
        // added.
        if (mVideoFragment != null && mVideoFragment.isAdded()) {
            mVideoFragment.forceRefreshFeed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the selection callback from the pager before its view goes away.
        mMainViewPager.unregisterOnPageChangeCallback(mCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewPager2 rootPager2 = (ViewPager2) getActivity().getWindow().getDecorView().findViewById(R.id.pager);
        if (mChecker == null) {
            // Tells whether the outer pager may scroll for a horizontal drag dx. Off outer page 0
            // it always may. On page 0 it may not when the inner pager is on follow with dx < 0,
            // or on main with dx > 0. For example, outer page 0, inner page main and dx = 12 give
            // false.
            mChecker = (pager2, dx) -> {
                if (pager2.getCurrentItem() != 0) {
                    return true;
                }

                int i = mMainViewPager.getCurrentItem();
                if (i == IDX_FOLLOW && dx < 0 ) {
                    return false;
                }
                if (i == IDX_MAIN && dx > 0) {
                    return false;
                }
                return true;
            };
        }
        // Set on each resume, so the outer pager uses this checker again whenever this fragment
        // comes back.
        rootPager2.setScrollChecker(mChecker);
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.new_index_root_layout;
    }
}
