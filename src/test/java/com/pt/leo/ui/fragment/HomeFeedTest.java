package com.pt.leo.ui.fragment;

import static com.pt.leo.Views.texts;
import static com.pt.leo.Wait.idle;
import static com.pt.leo.Wait.until;
import static com.pt.leo.ui.UserSession.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.ext.junit.runners.AndroidJUnit4;
import androidx.viewpager.widget.ViewPager;

import com.pt.leo.R;
import com.pt.leo.api.FeedRequest;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.FollowRecommendItem;
import com.pt.leo.api.model.FollowRecommendRequest;
import com.pt.leo.ui.UserSession;
import com.pt.leo.ui.activity.MainActivity;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The home tab from the app's start: its feed tabs against stubs/server.
 */
@RunWith(AndroidJUnit4.class)
public class HomeFeedTest {
    private MainActivity mActivity;

    @Before
    public void setUp() {
        UserSession.startLoggedOut();
        // Started after the logout, so every tab loads as a logged-out user.
        mActivity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void feedTabShowsTheServersItemsLoadsTheNextPageAndRefreshStartsOver() {
        RecyclerView list = showFeedTab(1);
        // More than one row: at least one item besides the load-more row.
        until(() -> list.getAdapter().getItemCount() > 1);
        int rows = list.getAdapter().getItemCount();

        // load more: the last row asks for the next page
        list.scrollToPosition(rows - 1);
        until(() -> list.getAdapter().getItemCount() > rows);

        // refresh (the floating button): the list is the server's first page again
        list.scrollToPosition(0);
        // Lets the scroll settle before the refresh button is clicked.
        idle();
        ((View) list.getParent().getParent()).findViewById(R.id.refresh).performClick();
        List<FeedItem> firstPage = new FeedRequest("POST", "/content/recommend", new HashMap<>())
                .requestFeesList("", 0).blockingGet().data.items;
        // and the load-more row, after the ad that ends the page when one is loaded
        until(() -> list.getAdapter().getItemCount() - firstPage.size() == 1 + (mainFeedAd(1) ? 1 : 0));
        TextView firstText = list.getChildAt(0).findViewById(R.id.feed_cell_text_content);
        assertTrue(firstText.getText().toString().startsWith(firstPage.get(0).videoInfo.desc));
        // its video's length: the server gives seconds
        long seconds = firstPage.get(0).videoInfo.duration;
        // e.g. 125 s gives "02:05".
        assertTrue(texts(list.getChildAt(0)).contains(String.format("%02d:%02d", seconds / 60, seconds % 60)));
    }

    @Test
    public void aFeedShowsItsErrorStateThenItsEmptyState() {
        Bundle args = new Bundle();
        // The followed feed, which the server refuses when no one is logged in.
        args.putString("param_url", "/content/followedContent");
        args.putString("tagId", "states");
        MainFeedListFragment fragment = new MainFeedListFragment();
        fragment.setArguments(args);
        mActivity.start(fragment);
        idle();
        View emptyView = fragment.getView().findViewById(R.id.empty_view);
        TextView emptyText = emptyView.findViewById(R.id.empty_view_text);

        // logged out: the server refuses the followed feed
        until(() -> mActivity.getString(R.string.empty_network_error).equals(emptyText.getText().toString()));

        // a new user follows no one: tapping retries and the list is empty
        login("states");
        // Tapping the empty view retries the load, now as the logged-in user.
        emptyView.performClick();
        until(() -> mActivity.getString(R.string.empty_content_hint).equals(emptyText.getText().toString()));
    }

    @Test
    public void followTabShowsRecommendationsWhenLoggedOut() {
        ViewPager pager = pager();
        assertEquals(0, pager.getCurrentItem()); // the follow tab comes first
        View followTab = fragmentOfPage(0).getView();
        FollowRecommendItem recommend = new FollowRecommendRequest("POST", "/recommend/hotTag")
                .requestRecommendList().blockingGet().data;

        until(() -> texts(followTab.findViewById(R.id.recommend_list_layout)).contains(recommend.hotTopic.get(0).topicName));
        List<String> texts = texts(followTab.findViewById(R.id.follow_tab_root));
        assertTrue(texts.contains(mActivity.getString(R.string.follow_tab_login_hint)));
        assertTrue(texts.contains(mActivity.getString(R.string.follow_recommend_header_topic)));
    }

    /** Whether the page of the feed tab (a MainFeedListRepository) ends with an ad item. */
    private boolean mainFeedAd(int index) {
        List<FeedItem> items = ((FeedListFragment) fragmentOfPage(index)).getViewModel().getRepository()
                .getDataLiveData().getValue();
        // A list that is null or empty counts as having no ad.
        return items != null && !items.isEmpty() && items.get(items.size() - 1).adMetaData != null;
    }

    /** Selects a feed tab of the home page and returns its list. */
    private RecyclerView showFeedTab(int index) {
        pager().setCurrentItem(index);
        idle();
        return fragmentOfPage(index).getView().findViewById(R.id.recycler_list);
    }

    private ViewPager pager() {
        // The pager and its adapter appear only after the home tabs load, so they are polled for.
        until(() -> {
            ViewPager pager = mActivity.findViewById(R.id.view_pager);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
        });
        return mActivity.findViewById(R.id.view_pager);
    }

    private Fragment fragmentOfPage(int index) {
        ViewPager pager = pager();
        // Gives back the fragment already made for that page rather than a new one.
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }
}
