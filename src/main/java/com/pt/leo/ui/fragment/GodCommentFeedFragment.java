/*
 * Shows a pager of hot-comment tabs, each a GodCommentFeedListFragment bound to one comment type
 * and request path. The tabs come from the list the view model returns. If that list is null or
 * empty, three fixed types with local icon references are used instead. The incoming "type"
 * argument picks the starting tab by matching it against the types in that same list, so the list
 * has to be built before the default index is requested. A page listener tracks the selected page
 * so scroll-to-top requests reach the child being shown, and the back button finishes the host
 * activity.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;

import com.pt.leo.R;
import com.pt.leo.ui.data.GodCommentFeedInfo;
import com.pt.leo.util.MyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 热门评论主页
 */
public class GodCommentFeedFragment extends PagerTabFragment implements ScrollRefreshListener {
    private static final String TAG = "GodCommentFeedFragment";

    /**
     * Type 0 means no particular tab was requested, so the first one opens.
     */
    private static final int DEFAULT_ENTRANCE_TYPE = 0;

    /**
     * Last position reported by onPageSelected. scrollToHeader uses it to pick the child.
     */
    private int mCurrentPageIndex;
    private GodCommentFeedViewModel mGodCommentViewModel;
    private List<GodCommentFeedInfo> mGodCommentFeedInfos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is scoped to this fragment, so the same view model instance is returned
        // while the fragment lives.
        mGodCommentViewModel = ViewModelProviders.of(this).get(GodCommentFeedViewModel.class);
    }

    private int parseRequestArguments(Bundle bundle) {
        int type = DEFAULT_ENTRANCE_TYPE;
        if (bundle != null) {
            // A missing bundle or a missing key both give 0, which findFragmentIndex maps to the
            // first tab.
            type = bundle.getInt("type", DEFAULT_ENTRANCE_TYPE);
        }
        return type;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPagerTabLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only selections update the index; scroll offsets and state changes are ignored.
                mCurrentPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected int getDefaultTabIndex() {
        // Example: with the fallback list of types 2, 4 and 6, an argument of 4 gives index 1,
        // while 5 or 0 gives index 0.
        int type = parseRequestArguments(getArguments());
        int index = findFragmentIndex(type);
        return index;
    }

    private List<FragmentInfo> getFragmentInfos() {
        // This rebuilds both lists every time. mFragmentInfos is the same list that scrollToHeader
        // later indexes into.
        mGodCommentFeedInfos = mGodCommentViewModel.checkGodCommentFeedList();
        mFragmentInfos = new ArrayList<>();

        FragmentInfo fragmentInfo;

        // Server order is kept, and each entry's icon URL is passed through unchanged.
        if (mGodCommentFeedInfos != null && mGodCommentFeedInfos.size() >= 1) {
            for (GodCommentFeedInfo info : mGodCommentFeedInfos) {
                fragmentInfo = createChildFragment(0, info.iconUrl,
                        createFragmentArgs(info.url, info.type), GodCommentFeedListFragment.class);
                mFragmentInfos.add(fragmentInfo);
            }
        } else {
            // Built-in tabs with local icons when no list is available
            mGodCommentFeedInfos = new ArrayList<>();
            // All three fallback tabs share one request path and differ only in type and icon
            // reference.
            GodCommentFeedInfo info1 = new GodCommentFeedInfo(2, "/comment/getGodCommentFeed", "local:2131231232");
            GodCommentFeedInfo info2 = new GodCommentFeedInfo(4, "/comment/getGodCommentFeed", "local:2131231233");
            GodCommentFeedInfo info3 = new GodCommentFeedInfo(6, "/comment/getGodCommentFeed", "local:2131231234");
            mGodCommentFeedInfos.add(info1);
            mGodCommentFeedInfos.add(info2);
            mGodCommentFeedInfos.add(info3);
            FragmentInfo fragmentInfo1 = createChildFragment(0, info1.iconUrl, createFragmentArgs(info1.url, info1.type), GodCommentFeedListFragment.class);
            FragmentInfo fragmentInfo2 = createChildFragment(0, info2.iconUrl, createFragmentArgs(info2.url, info2.type), GodCommentFeedListFragment.class);
            FragmentInfo fragmentInfo3 = createChildFragment(0, info3.iconUrl, createFragmentArgs(info3.url, info3.type), GodCommentFeedListFragment.class);
            mFragmentInfos.add(fragmentInfo1);
            mFragmentInfos.add(fragmentInfo2);
            mFragmentInfos.add(fragmentInfo3);
        }
        return mFragmentInfos;
    }

    @Override
    protected List<FragmentInfo> createChildFragments() {
        return getFragmentInfos();
    }

    /**
     * Requires getFragmentInfos to have run first, because the loop reads the list it fills. The
     * first tab whose type matches wins, and no match falls back to index 0.
     */
    private int findFragmentIndex(int type) {
        if (type == DEFAULT_ENTRANCE_TYPE) {
            return 0;
        }
        for (int i = 0; i < mGodCommentFeedInfos.size(); i++) {
            if (mGodCommentFeedInfos.get(i).type == type) {
                return i;
            }
        }

        return 0;
    }

    private Bundle createFragmentArgs(String url, int type) {
        // The short form turns off both the refresh button and the login requirement.
        return createFragmentArgs(url, type, false, false);
    }

    private Bundle createFragmentArgs(String url, int type, boolean enableDefaultFab, boolean needLogin) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("param_url", url);
        bundle.putBoolean("enable_fab_refresh", enableDefaultFab);
        bundle.putBoolean("need_login", needLogin);
        return bundle;
    }

    /**
     * A titleRes of 0 skips the resource lookup. Every caller here passes 0, so the title keeps
     * its initial value.
     */
    private FragmentInfo createChildFragment(int titleRes, String iconUrl, Bundle bundle,
                                             Class<?> fragmentClass) {
        String title = "";
        if (titleRes != 0) {
            title = getResources().getString(titleRes);
        }
        // The title also serves as the tag, so the tabs built here all share one tag.
        FragmentInfo info = new FragmentInfo(title, fragmentClass, bundle, title);
        info.iconUrl = iconUrl;
        return info;
    }

    @Override
    public void scrollToHeader(boolean isForce) {
        MyLog.d(TAG, "scrollToHeader: " + isForce);
        // The bounds check stops a stale index from reading past the list after it is rebuilt with
        // fewer tabs.
        if (mCurrentPageIndex >= 0 && mCurrentPageIndex < mFragmentInfos.size()) {
            FragmentInfo fragmentInfo = mFragmentInfos.get(mCurrentPageIndex);
            Fragment fragment = fragmentInfo.fragment;
            // A fragment that is still null fails instanceof, so the request is dropped.
            if (fragment instanceof ScrollRefreshListener) {
                ScrollRefreshListener listener = ((ScrollRefreshListener) fragment);
                listener.scrollToHeader(isForce);
            }
        }
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_pager_tab_godcomment;
    }

    @OnClick(R.id.back)
    public void finish() {
        // requireNonNull throws a NullPointerException if the fragment is no longer attached to an
        // activity.
        Objects.requireNonNull(getActivity()).finish();
    }
}
