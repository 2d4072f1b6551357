package com.pt.leo.ui;

import static com.pt.leo.Views.texts;
import static com.pt.leo.Wait.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.ext.junit.runners.AndroidJUnit4;
import androidx.viewpager.widget.ViewPager;

import com.pt.leo.R;
import com.pt.leo.Wait;
import com.pt.leo.api.MessageRequest;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Message;
import com.pt.leo.data.User;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.search.SearchActivity;
import com.pt.leo.search.SearchRequest;
import com.pt.leo.ui.activity.MainActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Messages (type filter, unread badge from push) and search, through the app's screens against stubs/server.
 */
@RunWith(AndroidJUnit4.class)
public class MessagesAndSearchTest {

    @Test
    public void theTypeFilterListsOnlyThatTypeOfMessages() {
        signIn("u1", "seed-token-u1"); // a user of the server's seed, with likes, comments and system messages
        MessageActivity activity = Robolectric.setupActivity(MessageActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_list);
        // Waits for the first rows, since the list loads asynchronously.
        Wait.until(() -> !messageTitles(list).isEmpty());
        List<String> shownFirst = messageTitles(list);
        // Only laid-out rows are read, so they are compared with the first N titles of the
        // server's all-types list.
        assertEquals(titles(Message.MESSAGE_EVENT_TYPE_ALL, shownFirst.size()), shownFirst);

        // the top bar opens the filter: all, comments, likes, system
        activity.findViewById(R.id.topbar).performClick();
        ListView filter = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // Position 2 of the filter is likes (all, comments, likes, system).
        filter.performItemClick(null, 2, 2);
        List<String> likes = titles(Message.MESSAGE_EVENT_TYPE_LIKE, Integer.MAX_VALUE);
        // The likes must differ from the first rows, or the filter check below would prove
        // nothing.
        assertFalse(likes.containsAll(shownFirst));
        Wait.until(() -> !messageTitles(list).isEmpty() && likes.containsAll(messageTitles(list)));
        // The shown rows must be the start of the likes list, in the server's order.
        assertEquals(likes.subList(0, messageTitles(list).size()), messageTitles(list));
    }

    @Test
    public void theMessageTabShowsTheUnreadCountOfTheServerThenOfAPassThroughMessageUntilLogout() {
        signIn("u2", "seed-token-u2");
        // The badge needs a nonzero count to show a number.
        int unread = new MessageRequest().requestMessageUnread().blockingGet().data.unReadCount;
        assertTrue(unread > 0);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View messageTab = tab(activity.findViewById(R.id.bottom_navigation), activity.getString(R.string.main_tab_message));
        Wait.until(() -> texts(messageTab).contains(String.valueOf(unread)));

        // unread + 1 differs from the server's count, so the badge visibly takes the push value.
        MiPushClient.sendPassThroughMessage(activity,
                "{\"passThroughType\":\"1\",\"data\":{\"showRedPoint\":true,\"unReadCount\":" + (unread + 1) + "}}");
        Wait.until(() -> texts(messageTab).contains(String.valueOf(unread + 1)));

        // the tab's rows, and again after switching to the home tab and back
        View tabs = activity.findViewById(R.id.tab_container);
        // The rows must load on the first visit and again after coming back from the home tab.
        messageTab.performClick();
        Wait.until(() -> !messageTitles(tabs.findViewById(R.id.recycler_list)).isEmpty());
        tab(activity.findViewById(R.id.bottom_navigation), activity.getString(R.string.main_tab_home)).performClick();
        idle();
        messageTab.performClick();
        Wait.until(() -> !messageTitles(tabs.findViewById(R.id.recycler_list)).isEmpty());

        // logging out clears the badge (logout()'s local part: the seed user's token stays valid for the other tests)
        MiPushClient.sendPassThroughMessage(activity,
                "{\"passThroughType\":\"1\",\"data\":{\"showRedPoint\":true,\"unReadCount\":" + (unread + 2) + "}}");
        Wait.until(() -> texts(messageTab).contains(String.valueOf(unread + 2)));
        UserSelfRepository.getInstance().clearUser();
        Wait.until(() -> !texts(messageTab).contains(String.valueOf(unread + 2)));
    }

    @Test
    public void aKeywordFindsUsersAndPostsWhichOpenTheProfileAndTheDetail() {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        ((TextView) activity.findViewById(R.id.et_search)).setText("小狮子");
        activity.findViewById(R.id.search_button).performClick();

        RecyclerView users = listOfPage(activity, 0);
        Wait.until(() -> texts(users).contains("小狮子"));
        users.getChildAt(0).performClick();
        assertEquals("leo://ui/user/profile/u1/content", shadowOf(activity).getNextStartedActivity().getDataString());

        // The server's first post, whose id the detail intent must carry.
        FeedItem post = new SearchRequest().requestContentSearchResult("小狮子", "").blockingGet().data.items.get(0);
        RecyclerView posts = listOfPage(activity, 1);
        Wait.until(() -> posts.getChildCount() > 0);
        posts.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(post.id, detail.getStringExtra("content_id"));
    }

    /** The server's message titles of a type (-1 all), the first `count`. */
    private static List<String> titles(int eventType, int count) {
        List<String> titles = new ArrayList<>();
        for (Message message : new MessageRequest().requestMessageList(eventType, "").blockingGet().data.items) {
            // Keeps the first `count` titles of the first page. Integer.MAX_VALUE keeps the whole
            // page.
            if (titles.size() < count) titles.add(message.messageTitle);
        }
        return titles;
    }

    private static List<String> messageTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.message_tile);
            // Rows without a message_tile view are skipped.
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    private static RecyclerView listOfPage(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(index);
        idle();
        // After setCurrentItem and idle, instantiateItem hands back the page's existing fragment,
        // whose view is already built.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView().findViewById(R.id.recycler_list);
    }

    private static View tab(ViewGroup bottomBar, String title) {
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            if (texts(bottomBar.getChildAt(i)).contains(title)) return bottomBar.getChildAt(i);
        }
        throw new AssertionError("no tab " + title);
    }

    private static void signIn(String userId, String token) {
        UserSelfRepository.getInstance().updateUser(new User(userId, token));
        // Waits until the token is stored, since later requests read it from the repository.
        Wait.until(() -> token.equals(UserSelfRepository.getInstance().getUserToken()));
    }
}
