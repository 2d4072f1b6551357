/*
 * Robolectric tests of the topic screens. Each test opens an activity, polls with until for text
 * to appear or vanish, and then acts through view clicks or direct API calls. Screens that list a
 * user's follows read the session set by login, so login must come before the activity is built.
 * The discovery helper reaches the main screen the way a link would and picks the tab by path.
 */
package com.pt.leo.ui.fragment;

import static com.pt.leo.Views.findText;
import static com.pt.leo.Views.hasText;
import static com.pt.leo.Wait.until;
import static com.pt.leo.ui.UserSession.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.pt.leo.R;
import com.pt.leo.api.TopicRequest;
import com.pt.leo.search.SearchTopicActivity;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.ui.activity.UriRouterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The topic screens against the API server stand-in (seed: group 1 "热门" = t1 搞笑视频, t2 萌宠; group 2 "生活" = t3 美食, t4).
 */
@RunWith(AndroidJUnit4.class)
public class TopicScreensTest {

    @Test
    public void aTopicGroupListsItsTopics() {
        Activity a = discovery("discovery_topic");
        until(() -> hasText(a, "萌宠") && hasText(a, "搞笑视频"));
        // Only the first group's topics show until another group is picked.
        assertFalse(hasText(a, "美食"));
        LinearLayout officials = a.findViewById(R.id.official_item_container_first_line);
        assertEquals(1, officials.getChildCount());

        // Clicking the second group's name swaps the list. Waiting on both conditions makes sure
        // the old topics are gone, not just that the new ones were added.
        findText(a.getWindow().getDecorView(), "生活").performClick();
        until(() -> hasText(a, "美食") && !hasText(a, "萌宠"));
    }

    @Test
    public void followingATopicFromItsDetailShowsInMyFollowedTopics() {
        login("topics");

        // a topic card opens leo://ui/topic/detail/{id} (NavigationHelper.startTopicDetail), which the link router shows
        Activity groups = discovery("discovery_topic");
        until(() -> hasText(groups, "萌宠"));
        View card = findText(groups.getWindow().getDecorView(), "萌宠");
        // Climbs from the matched text view to the RecyclerView's direct child, which is the item
        // view that carries the click listener.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        // Robolectric only records the started intent, so the test builds UriRouterActivity from
        // it by hand.
        Intent link = shadowOf(groups).getNextStartedActivity();
        // clearQuery drops any query parameters, which leaves the scheme, host and path with the
        // topic id.
        assertEquals("leo://ui/topic/detail/t2", link.getData().buildUpon().clearQuery().toString());
        Activity detail = Robolectric.buildActivity(UriRouterActivity.class, link).setup().get();
        until(() -> hasText(detail, "猫猫狗狗都在这里"));
        detail.findViewById(R.id.header_follow_btn).performClick();
        until(() -> hasText(detail, "已关注"));

        Activity followed = discovery("discovery_my_follow_topic");
        until(() -> hasText(followed, "萌宠"));
    }

    @Test
    public void myFollowedTopicsShowNoneForAUserWhoFollowsNone() {
        login("follower");
        // Follows t2 through the API rather than the UI; blockingGet waits until the request
        // finishes.
        new TopicRequest().updateTopicFollowStatus("t2", true).blockingGet();
        Activity mine = discovery("discovery_my_follow_topic");
        until(() -> hasText(mine, "萌宠"));

        // A second user who follows nothing must get the empty-state text and not the first user's
        // followed topic.
        login("newcomer");
        Activity theirs = discovery("discovery_my_follow_topic");
        until(() -> hasText(theirs, "还没有关注的话题，去发现看看吧"));
        assertFalse(hasText(theirs, "萌宠"));
    }

    @Test
    public void aPickerSearchFindsATopicByName() {
        Activity a = Robolectric.buildActivity(SearchTopicActivity.class).setup().get();
        until(() -> hasText(a, "萌宠") && hasText(a, "美食"));

        ((EditText) a.findViewById(R.id.et_search)).setText("美");
        a.findViewById(R.id.search_button).performClick();
        until(() -> hasText(a, "美食") && !hasText(a, "萌宠"));
    }

    /** The main screen opened by the discovery link (NavigationHelper.startTopicListFragment's) for one of its tabs. */
    private static Activity discovery(String tab) {
        // The tab name becomes the last path segment of the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("leo://ui/main/discovery/" + tab));
        return Robolectric.buildActivity(MainActivity.class, link).setup().get();
    }
}
