/*
 * Drives login, profile, follow and fan screens under Robolectric and compares what they show with
 * what UserInfoRequest and FeedRequest return from the server. setUp logs out the shared stored
 * user before each test; tests that need a user call login. Screens reached by links go through
 * open, which captures the intent a NavigationHelper call starts and replays it into
 * UriRouterActivity. list waits for a RecyclerView to fill. page fetches a profile tab's fragment
 * view. row finds a laid-out row by its text. follow posts a follow straight to the server with a
 * seed token.
 */
package com.pt.leo.ui;

import static com.pt.leo.Views.texts;
import static com.pt.leo.Wait.idle;
import static com.pt.leo.Wait.until;
import static com.pt.leo.ui.UserSession.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;
import androidx.viewpager.widget.ViewPager;

import com.chaychan.library.BottomBarLayout;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.api.ApiConstants;
import com.pt.leo.api.FeedRequest;
import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.data.UserInfo;
import com.pt.leo.loginentry.AuthorizeActivity;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.ui.activity.UriRouterActivity;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Log in from the me tab, user profiles, follows and fans, against the API server stand-in.
 */
@RunWith(AndroidJUnit4.class)
public class UsersTest {
    private final Application mApp = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        UserSession.startLoggedOut();
    }

    @Test
    public void weiboLoginFromTheMeTabStoresTheUserAndTheMeTabShowsMyProfile() {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Registers a package under the Weibo client's name, so a lookup of that package name
        // finds it installed.
        shadowOf(mApp.getPackageManager()).installPackage(weibo);
        // The controller is kept so this MainActivity can be torn down later and a fresh one
        // started.
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = started.get();
        showMeTab(main);
        idle();
        View fans = main.findViewById(R.id.fans_bt);
        // Waits until the fans entry has a click listener; clicking earlier could do nothing.
        until(fans::hasOnClickListeners);

        // logged out, the fans entry opens the login screen
        fans.performClick();
        // Started activities are only recorded by Robolectric, so the login intent is taken and
        // built by hand.
        Intent login = shadowOf(main).getNextStartedActivity();
        Activity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        idle();
        loginActivity.findViewById(R.id.weibo_login).performClick();
        Intent authorize = shadowOf(loginActivity).getNextStartedActivity();
        // Running the authorize screen completes the Weibo login; its effect is seen as the login
        // screen finishing.
        Robolectric.buildActivity(AuthorizeActivity.class, authorize).setup();
        until(loginActivity::isFinishing);
        UserSelfRepository self = UserSelfRepository.getInstance();
        assertEquals(self.getUserId(), new UserInfoRequest().requestMySelfProfile().blockingGet().userId);

        // the me tab keeps my profile (/user/myProfile) and shows my counts (a fan has come)
        String myNickname = new UserInfoRequest().requestMySelfProfile().blockingGet().data.getNickname();
        // LiveData updates only while it has an active observer, so the empty observer keeps
        // myInfo loading.
        LiveData<UserInfo> myInfo = self.getUserInfo(self.getUser().getValue());
        myInfo.observeForever(info -> { });
        until(() -> myInfo.getValue() != null && myNickname.equals(myInfo.getValue().getNickname()));
        // Seed user u2 follows me on the server, so my fan count becomes at least one.
        follow("seed-token-u2", self.getUserId());
        // MainActivity is recreated so the me tab loads my counts again, now including the new
        // fan.
        started.pause().stop().destroy();
        main = Robolectric.setupActivity(MainActivity.class);
        showMeTab(main);
        idle();
        ProfileInfo mine = new UserInfoRequest().requestUserProfile(self.getUserId()).blockingGet().data;
        TextView fansNumber = main.findViewById(R.id.fans_number);
        // Compared as strings against the fans_number text, for example 1 and "1".
        until(() -> String.valueOf(mine.fansCount).equals(fansNumber.getText().toString()));
        // Guards the equality above: a count of 0 shown as "0" would also match.
        assertTrue(mine.fansCount > 0);
    }

    @Test
    public void followAndUnfollowFromAFollowsListChangeTheFansList() {
        login("follower");
        String myNickname = new UserInfoRequest().requestMySelfProfile().blockingGet().data.getNickname();
        // u3's nickname is the text used to find u3's row.
        String u3 = new UserInfoRequest().requestUserProfile("u3").blockingGet().data.getNickname();

        // the users u1 follows; the follow button of u3's row
        RecyclerView follows = list(open(activity -> NavigationHelper.startFollowActivity(activity, "u1")));
        // Rows bind after the adapter fills, so row may return null at first.
        until(() -> row(follows, u3) != null);
        View followBtn = row(follows, u3).findViewById(R.id.follow_btn);
        followBtn.performClick();
        // The button text turns to already_follow once the follow has gone through.
        until(() -> mApp.getString(R.string.already_follow).equals(((TextView) followBtn).getText().toString()));
        // A fresh fans screen for u3, loaded after the follow, must list me.
        assertTrue(texts(list(open(activity -> NavigationHelper.startFansActivity(activity, "u3")))).contains(myNickname));

        // Lets a frame pass, so that the second click on the same button is not dropped.
        idle();
        followBtn.performClick();
        until(() -> mApp.getString(R.string.follow).equals(((TextView) followBtn).getText().toString()));
        // After the unfollow, a newly opened fans list for u3 must not contain me.
        assertFalse(texts(list(open(activity -> NavigationHelper.startFansActivity(activity, "u3")))).contains(myNickname));
    }

    @Test
    public void profilePageShowsTheUserWithTheirPostsAndComments() {
        ProfileInfo u1 = new UserInfoRequest().requestUserProfile("u1").blockingGet().data;
        HashMap<String, String> params = new HashMap<>();
        params.put("destUserId", "u1");
        // Page one is requested with an empty cursor and 0, and its first post is the one the
        // profile should show.
        FeedItem post = new FeedRequest("POST", "/user/userContent", params).requestFeesList("", 0).blockingGet().data.items.get(0);
        // The cell text comes from the video, the picture or the article info, checked in that
        // order.
        String postText = post.videoInfo != null ? post.videoInfo.desc : post.pictureInfo != null ? post.pictureInfo.desc : post.articleInfo.content;
        Comment comment = new UserInfoRequest().requestUserCommentList("u1", "/user/userComment", "").blockingGet().data.items.get(0).comment;

        Activity profile = open(activity -> NavigationHelper.startUserInfoActivity(activity, "u1"));
        TextView name = profile.findViewById(R.id.user_name);
        until(() -> u1.getNickname().equals(name.getText().toString()));
        RecyclerView posts = list(page(profile, 0));
        // startsWith, because the cell may show more than the description.
        until(() -> texts(posts).stream().anyMatch(text -> text.startsWith(postText)));

        ((ViewPager) profile.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView comments = list(page(profile, 1));
        until(() -> texts(comments).contains(comment.textCommentInfo.content));
    }

    @Test
    public void aCommentIsLikedFromTheProfileCommentsTab() {
        login("commentLiker");
        UserInfoRequest request = new UserInfoRequest();
        Comment comment = request.requestUserCommentList("u1", "/user/userComment", "").blockingGet().data.items.get(0).comment;
        // A new user has not liked the comment, so the final wait can only pass through the click.
        assertFalse(comment.isLike);

        Activity profile = open(activity -> NavigationHelper.startUserInfoActivity(activity, "u1"));
        ((ViewPager) profile.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView comments = list(page(profile, 1));
        until(() -> row(comments, comment.textCommentInfo.content) != null);
        row(comments, comment.textCommentInfo.content).findViewById(R.id.like_layout).performClick();
        // Each poll asks the server again, with this user's token, until the first comment shows
        // as liked.
        until(() -> request.requestUserCommentList("u1", "/user/userComment", "").blockingGet().data.items.get(0).comment.isLike);
    }

    /** The me tab comes last. */
    private static void showMeTab(Activity main) {
        BottomBarLayout bottomBar = main.findViewById(R.id.bottom_navigation);
        // Selects the index of the last child, which is the me tab.
        bottomBar.setCurrentItem(bottomBar.getChildCount() - 1);
    }

    /**
     * A NavigationHelper call to run from a given activity.
     */
    interface Link {
        void start(Activity activity);
    }

    /** Follows the link the app starts, as the system would, with the app's link activity. */
    private Activity open(Link link) {
        // The login screen serves only as the activity that starts the link; its own content is
        // unused.
        Activity from = Robolectric.setupActivity(LoginActivity.class);
        link.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The routed activity is returned fully set up, as if the system had opened the link.
        return Robolectric.buildActivity(UriRouterActivity.class, intent).setup().get();
    }

    /** The view of a tab page of a user's profile. */
    private static View page(Activity profile, int index) {
        // Lets pending work run so the pager and its fragments exist before the lookup.
        idle();
        ViewPager pager = profile.findViewById(R.id.view_pager);
        // instantiateItem is expected to hand back the fragment already shown at that index, whose
        // view holds the list.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    private static RecyclerView list(Activity activity) {
        // Searches the whole window for the list.
        return list(activity.getWindow().getDecorView());
    }

    private static RecyclerView list(View view) {
        idle();
        RecyclerView list = view.findViewById(R.id.recycler_list);
        // Waits for an adapter with at least one item; an empty list keeps this wait going.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled off screen is not found and null
        // results.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Another user (by token) follows the user, directly on the server. */
    private static void follow(String token, String userId) {
        try {
            // The follow goes by query string in a POST with an empty body; the token names who
            // follows.
            new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url(ApiConstants.URL + "cloud/web-service/follow/insertOrUpdate?newStatus=1&destUserId=" + userId
                            + "&token=" + token)
                    .post(okhttp3.RequestBody.create(null, "")).build()).execute().close();
        } catch (java.io.IOException e) {
            // A network failure fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }
}
