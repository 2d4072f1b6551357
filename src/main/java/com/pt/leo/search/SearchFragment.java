/*
 * A two-tab pager of search results, with users first and content second. Each tab is a child
 * fragment described by a FragmentInfo whose bundle carries an endpoint path and refresh and login
 * flags. An exposure event is logged each time the fragment becomes visible.
 */
package com.pt.leo.search;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.search.article.ContentSearchFragment;
import com.pt.leo.search.user.UserSearchFragment;
import com.pt.leo.ui.fragment.FragmentInfo;
import com.pt.leo.ui.fragment.PagerTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 * <p>
 * 用户
 * 文章
 */

public class SearchFragment extends PagerTabFragment {

    /**
     * Tab positions follow the order in which createChildFragments adds them.
     */
    private static final int PAGER_USER_SEARCH = 0;
    private static final int PAGER_CONTENT_SEARCH = 1;

    /**
     * Null arguments leave the fragment with no arguments set.
     */
    public static SearchFragment newInstance(Bundle arguments) {
        SearchFragment fragment = new SearchFragment();
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArgs();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        AnalyticsAgent.onEvent(mContext, "search_page_exposure", "search_page_exposure");
    }

    /**
     * Stops on null arguments and reads nothing from them otherwise.
     */
    private void parseArgs() {
        if (getArguments() == null) {
            return;
        }

    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_pager_tab_search;
    }

    @Override
    protected List<FragmentInfo> createChildFragments() {
        Resources resources = mContext.getResources();
        List<FragmentInfo> fragmentInfoList = new ArrayList<>();

        // Both tabs enable pull-to-refresh and disable both the floating refresh and the login
        // requirement.
        fragmentInfoList.add(createChildFragment(resources.getString(R.string.search_user), "/user/myTopic", UserSearchFragment.class, true, false, false));
        fragmentInfoList.add(createChildFragment(resources.getString(R.string.search_article), "/content/pictureList", ContentSearchFragment.class, true, false, false));

        return fragmentInfoList;
    }

    private FragmentInfo createChildFragment(String title, String url, @NonNull Class<?> clazz, boolean enablePtr, boolean enableFabRefresh, boolean needLogin) {
        Bundle bundle = new Bundle();
        bundle.putString("param_url", url);
        bundle.putBoolean("enable_refresh", enablePtr);
        bundle.putBoolean("enable_fab_refresh", enableFabRefresh);
        //这里注意是不是需要登录
        bundle.putBoolean("need_login", needLogin);
        // The title serves both as the tab label and as the last FragmentInfo argument.
        return new FragmentInfo(title, clazz, bundle, title);
    }

    @Override
    protected int getDefaultTabIndex() {
        // Opens on the user tab, index PAGER_USER_SEARCH.
        return 0;
    }

    @Override
    protected boolean hasTabAnimation() {
        return false;
    }

}
