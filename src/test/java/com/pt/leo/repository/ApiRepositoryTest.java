package com.pt.leo.repository;

import static com.pt.leo.Wait.idle;
import static com.pt.leo.Wait.until;
import static com.pt.leo.ui.UserSession.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.pt.leo.RxInPlace;
import com.pt.leo.api.AccountRequest;
import com.pt.leo.api.ApiConstants;
import com.pt.leo.api.FeedRequest;
import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.FollowStatus;
import com.pt.leo.search.article.ContentSearchRepository;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The app's requests through its repositories against the API server stand-in (Rx runs in place).
 */
@RunWith(AndroidJUnit4.class)
public class ApiRepositoryTest {

    @Rule
    public RxInPlace mRx = new RxInPlace();

    @Before
    public void setUp() {
        // RxInPlace does not cover the main thread scheduler, so it is set here. The rule's
        // after() resets RxAndroidPlugins, which undoes this after each test.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @Test
    public void feedLoadsAPageThenTheNextAndRefreshStartsOver() {
        FeedListRepository feed = new FeedListRepository("/content/recommend", new HashMap<>());
        feed.start(true);
        List<FeedItem> page = value(feed.getDataLiveData());
        // A first page holds 10 items, with more left on the server.
        assertEquals(10, page.size());
        assertFalse(feed.hasLoadedAllItems());

        feed.onLoadMore();
        List<FeedItem> all = value(feed.getDataLiveData());
        assertTrue(all.size() > 10);
        // Loading more appends, so the first page stays at the head in its order.
        assertEquals(page, all.subList(0, 10));
        assertTrue(feed.hasLoadedAllItems());
        feed.onLoadMore();
        // Once all items are loaded, another load-more leaves the list as it was.
        assertEquals(all, value(feed.getDataLiveData()));

        feed.refresh();
        // Refresh drops the later pages and loads the first page again.
        assertEquals(page, value(feed.getDataLiveData()));
    }

    @Test
    public void detailLoadsTheItem() {
        FeedItem video = first("/content/videoList");
        // The detail is fetched by the id from the video list, so matching ids show the request
        // reached the right item.
        FeedItem detail = value(FeedItemRepository.createInstance("/content/getVideoInfo", video.id).getFeedItemLiveData());
        assertEquals(video.id, detail.id);
        assertEquals(0, detail.getType());
        assertFalse(TextUtils.isEmpty(detail.videoInfo.url));
    }

    @Test
    public void aCommentIsAddedAndListed() {
        login("comment");
        FeedItem article = first("/content/articleList");
        // nanoTime keeps the text unique, so the newest comment cannot match one posted earlier to
        // the server.
        String text = "comment " + System.nanoTime();
        assertEquals(200, value(CommentRepository.publicCommentPic(new CompositeDisposable(), article, text, null)).code);

        CommentListRepository comments = new CommentListRepository(article, null);
        comments.startLoadComments();
        Comment newest = value(comments.getDataLiveData()).get(0);
        assertEquals(text, newest.textCommentInfo.content);
    }

    @Test
    public void likeTogglesTheItemsLikeAndCount() {
        login("like");
        FeedItem picture = first("/content/pictureList");
        // The count before liking is read from the server, so the +1 and the return to the
        // starting count are exact.
        FeedItem before = detail(picture);

        assertEquals(200, FeedItemRepository.updateFeedItemLikeStatus(true, picture).blockingGet().code);
        FeedItem liked = detail(picture);
        assertTrue(liked.isLike);
        assertEquals(before.likeCount + 1, liked.likeCount);

        FeedItemRepository.updateFeedItemLikeStatus(false, picture).blockingGet();
        FeedItem unliked = detail(picture);
        assertFalse(unliked.isLike);
        assertEquals(before.likeCount, unliked.likeCount);
    }

    @Test
    public void followUpdatesTheFollowState() {
        login("follow");
        String author = first("/content/recommend").author.userId;
        UserInfoRequest request = new UserInfoRequest();
        UserInfoFollowStateRepository states = new UserInfoFollowStateRepository();
        // The LiveData is taken before the change, so the assertion shows that setUserFollowStates
        // updates a LiveData already handed out.
        LiveData<Integer> state = states.getUserFollowStates(author);

        BaseResult<FollowStatus> result = request.requestUpdateFollowStatus(author, 1).blockingGet();
        assertTrue(ResponseHelper.checkSuccessAuto(result));
        states.setUserFollowStates(author, result.data.newStatus);
        assertEquals(1, (int) value(state));
        // The profile read back from the server confirms the follow was stored there, not only in
        // the repository.
        assertEquals(1, request.requestUserProfile(author).blockingGet().data.followStatus);
    }

    @Test
    public void searchFindsTheItemsWithTheQuery() {
        ContentSearchRepository search = new ContentSearchRepository();
        search.notifyDataSetChanged("猫咪");
        List<FeedItem> found = value(search.getDataLiveData());
        assertFalse(found.isEmpty());
        for (FeedItem item : found) {
            String text = item.videoInfo != null ? item.videoInfo.desc
                    : item.pictureInfo != null ? item.pictureInfo.desc : item.articleInfo.content;
            assertTrue(text, text.contains("猫咪"));
        }
    }

    @Test
    public void anUnauthorizedAnswerLogsTheUserOut() {
        login("expired");
        new AccountRequest().requestAccountLogout().blockingGet(); // the server forgets the token

        FeedListRepository followed = new FeedListRepository("/content/followedContent", new HashMap<>());
        followed.start(true);
        value(followed.getDataLiveData());
        // The request with the stale token fails, and 401 becomes the repository's error code.
        assertEquals(401, followed.getErrorCode());
        UserSelfRepository self = UserSelfRepository.getInstance();
        // Clearing the session can finish after the answer, so the test waits until both the token
        // and the user are gone.
        until(() -> TextUtils.isEmpty(self.getUserToken()) && self.getUser().getValue() == null);
    }

    @Test
    public void aMalformedBodyIsAFailure() throws Exception {
        // the object storage serves an upload back as it is: here not JSON
        new OkHttpClient().newCall(new Request.Builder().url(ApiConstants.URL + "leo-upload/not-json.txt")
                .put(RequestBody.create(null, "<html>oops</html>")).build()).execute().close();

        // The GET overload reads the uploaded file as if it were a feed page. A body that does not
        // parse gives an empty list with error code 0, unlike the 401 case.
        FeedListRepository broken = new FeedListRepository("GET", "/leo-upload/not-json.txt", new HashMap<>());
        broken.start(true);
        assertEquals(Collections.emptyList(), value(broken.getDataLiveData()));
        assertEquals(0, broken.getErrorCode());
    }

    private static FeedItem first(String url) {
        // Takes the first item of a 10-item page; blockingGet waits for the answer, and an empty
        // page throws.
        return new FeedRequest("POST", url, new HashMap<>()).requestFeesList("", 10).blockingGet().data.items.get(0);
    }

    private static FeedItem detail(FeedItem item) {
        HashMap<String, String> params = new HashMap<>();
        params.put("contentId", item.id);
        // Always asks the picture detail endpoint, so it is only used with items from the picture
        // list.
        return new FeedRequest("POST", "/content/getPictureInfo", params).requestFeedItem().blockingGet().data;
    }

    static <T> T value(LiveData<T> data) {
        // LiveData.postValue delivers on the main looper, so idling first lets pending values land
        // before getValue.
        idle();
        return data.getValue();
    }
}
