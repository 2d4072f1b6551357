package com.pt.leo.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.ext.junit.runners.AndroidJUnit4;
import androidx.viewpager.widget.ViewPager;

import com.pt.leo.R;
import com.pt.leo.TestServer;
import com.pt.leo.api.FeedRequest;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.FollowRecommendItem;
import com.pt.leo.api.model.FollowRecommendRequest;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.ui.UserSession;
import com.pt.leo.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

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
        TestServer.start();
        UserSession.startLoggedOut();
        mActivity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void feedTabShowsTheServersItemsLoadsTheNextPageAndRefreshStartsOver() {
        RecyclerView list = showFeedTab(1);
        await(() -> list.getAdapter().getItemCount() > 1);
        int rows = list.getAdapter().getItemCount();

        // load more: the last row asks for the next page
        list.scrollToPosition(rows - 1);
        await(() -> list.getAdapter().getItemCount() > rows);

        // refresh (the floating button): the list is the server's first page again
        list.scrollToPosition(0);
        idle();
        ((View) list.getParent().getParent()).findViewById(R.id.refresh).performClick();
        List<FeedItem> firstPage = new FeedRequest("POST", "/content/recommend", new HashMap<>())
                .requestFeesList("", 0).blockingGet().data.items;
        // and the load-more row, after the ad that ends the page when one is loaded
        await(() -> list.getAdapter().getItemCount() - firstPage.size() == 1 + (mainFeedAd(1) ? 1 : 0));
        TextView firstText = list.getChildAt(0).findViewById(R.id.feed_cell_text_content);
        assertTrue(firstText.getText().toString().startsWith(firstPage.get(0).videoInfo.desc));
    }

    @Test
    public void aFeedShowsItsErrorStateThenItsEmptyState() {
        Bundle args = new Bundle();
        args.putString("param_url", "/content/followedContent");
        args.putString("tagId", "states");
        MainFeedListFragment fragment = new MainFeedListFragment();
        fragment.setArguments(args);
        mActivity.start(fragment);
        idle();
        View emptyView = fragment.getView().findViewById(R.id.empty_view);
        TextView emptyText = emptyView.findViewById(R.id.empty_view_text);

        // logged out: the server refuses the followed feed
        await(() -> mActivity.getString(R.string.empty_network_error).equals(emptyText.getText().toString()));

        // a new user follows no one: tapping retries and the list is empty
        String token = UserSelfRepository.loginByThird("access", "states" + System.nanoTime(), "3", "states")
                .blockingGet().data.token;
        await(() -> token.equals(UserSelfRepository.getInstance().getUserToken()));
        emptyView.performClick();
        await(() -> mActivity.getString(R.string.empty_content_hint).equals(emptyText.getText().toString()));
    }

    @Test
    public void followTabShowsRecommendationsWhenLoggedOut() {
        ViewPager pager = pager();
        assertEquals(0, pager.getCurrentItem()); // the follow tab comes first
        View followTab = fragmentOfPage(0).getView();
        FollowRecommendItem recommend = new FollowRecommendRequest("POST", "/recommend/hotTag")
                .requestRecommendList().blockingGet().data;

        await(() -> texts(followTab.findViewById(R.id.recommend_list_layout)).contains(recommend.hotTopic.get(0).topicName));
        List<String> texts = texts(followTab.findViewById(R.id.follow_tab_root));
        assertTrue(texts.contains(mActivity.getString(R.string.follow_tab_login_hint)));
        assertTrue(texts.contains(mActivity.getString(R.string.follow_recommend_header_topic)));
    }

    /** Whether the page of the feed tab (a MainFeedListRepository) ends with an ad item. */
    private boolean mainFeedAd(int index) {
        List<FeedItem> items = ((FeedListFragment) fragmentOfPage(index)).getViewModel().getRepository()
                .getDataLiveData().getValue();
        return items != null && !items.isEmpty() && items.get(items.size() - 1).adMetaData != null;
    }

    /** Selects a feed tab of the home page and returns its list. */
    private RecyclerView showFeedTab(int index) {
        pager().setCurrentItem(index);
        idle();
        return fragmentOfPage(index).getView().findViewById(R.id.recycler_list);
    }

    private ViewPager pager() {
        await(() -> {
            ViewPager pager = mActivity.findViewById(R.id.view_pager);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
        });
        return mActivity.findViewById(R.id.view_pager);
    }

    private Fragment fragmentOfPage(int index) {
        ViewPager pager = pager();
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    /** The texts shown in a view tree, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && !TextUtils.isEmpty(((TextView) view).getText())) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests run on their own threads). */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
