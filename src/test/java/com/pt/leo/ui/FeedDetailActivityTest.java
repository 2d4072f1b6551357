/*
 * Drives FeedDetailActivity the way the app opens it and checks each action both on the page and
 * on the server. open starts the activity through NavigationHelper from a bare host activity, then
 * builds FeedDetailActivity from the intent it fired, so the extras are the app's own. Actions go
 * through click, which asserts that a listener handled the click and then idles. Results are read
 * back with blocking requests: item for a content item, comment for a comment. Tests that change
 * server state log in under their own name first, and written texts carry System.nanoTime so a
 * match can only be the text just written.
 */
package com.pt.leo.ui;

import static com.pt.leo.Views.findText;
import static com.pt.leo.Wait.idle;
import static com.pt.leo.Wait.until;
import static com.pt.leo.ui.UserSession.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;
import androidx.viewpager.widget.ViewPager;

import com.pt.leo.Downloads;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.RxInPlace;
import com.pt.leo.api.CommentRequest;
import com.pt.leo.api.Comment2rdRequest;
import com.pt.leo.api.FeedRequest;
import com.pt.leo.api.PublishRequest;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.api.model.PublishPostInfo;
import com.pt.leo.repository.CommentRepository;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.fragment.FeedDetailRootFragment;
import com.pt.leo.ui.imageviewer.ImageViewerActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The content detail (FeedDetailActivity as NavigationHelper opens it) and what is done there, against the API server
 * stand-in: comments, replies, writing and deleting a comment, likes, favorite, share, report, delete, download, pictures.
 */
@RunWith(AndroidJUnit4.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FeedDetailActivityTest {
    /**
     * The application context used for intents, system services and permission grants.
     */
    private final Application mApp = ApplicationProvider.getApplicationContext();

    @Rule
    public RxInPlace mRx = new RxInPlace();

    @Test
    public void detailShowsTheContentAndItsComments() {
        View page = open(item("i1", "/content/getVideoInfo")).getWindow().getDecorView();
        assertNotNull(findText(page, "猫咪追激光笔"));
        assertNotNull(findText(page, "笑死我了，猫：红点是我的！"));
        assertNotNull(findText(page, "我家猫也这样"));
    }

    @Test
    public void swipesToTheNextItemOfTheListAndSwipesBack() {
        // The HashMap copy hands the repository a mutable map, since Collections.singletonMap
        // cannot be changed.
        Map<String, String> params = new HashMap<>(Collections.singletonMap("tagId", "2"));
        FeedListRepository list = FeedListRepository.getInstance("/content/recommend", params, false);
        list.start(true);
        idle();
        List<FeedItem> items = list.getDataLiveData().getValue();
        // The extras name the same list path and tagId as the repository above, with the list's
        // first item as the opened content, so the pager pages through that list.
        Intent intent = new Intent(mApp, FeedDetailActivity.class)
                .putExtra("param_url", "/content/recommend").putExtra("tagId", "2")
                .putExtra("content_id", items.get(0).id).putExtra("feedDetailEntranceType", 2);
        FeedDetailActivity activity = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
        idle();
        FeedDetailRootFragment root = (FeedDetailRootFragment) activity.getSupportFragmentManager().findFragmentById(R.id.feed_detail_container);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // the pager leaves out the ad items of the list
        assertEquals(items.stream().filter(item -> item.adMetaData == null).count(), pager.getAdapter().getCount());

        // Moving to page 1 must make the root fragment's current item the list's second item.
        pager.setCurrentItem(1);
        idle();
        assertEquals(items.get(1).id, root.getCurrentFeedItem().id);
        pager.setCurrentItem(0);
        idle();

        // The swipe starts on page 0, where the pager has nothing to scroll to on the left.
        View swipeBack = root.getView();
        long t = SystemClock.uptimeMillis();
        // Presses at x = 2 on the left edge, then drags right in 40 px steps until 40 px past the
        // width. Each event's time grows with x.
        swipeBack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 300, 0));
        for (int x = 40; x <= swipeBack.getWidth() + 40; x += 40) {
            swipeBack.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCommentOpensItsRepliesWhereAReplyIsWritten() {
        login("reply");
        FeedDetailActivity activity = open(item("i1", "/content/getVideoInfo"));
        // parentWithId climbs from the matched text up to the comment card, which is the view that
        // takes the click.
        click(parentWithId(findText(activity.getWindow().getDecorView(), "笑死我了"), R.id.comment_root));
        View replies = activity.getWindow().getDecorView();
        assertNotNull(findText(replies, "哈哈，谢谢"));
        assertNotNull(findText(replies, "楼主好人"));

        String text = "reply " + System.nanoTime();
        // The reply thread is the fragment tagged with CommentReplyFragment's class name. Its own
        // input box is used, not the page's.
        View thread = activity.getSupportFragmentManager().findFragmentByTag(CommentReplyFragment.class.getName()).getView();
        click(thread.findViewById(R.id.publish_comment_text));
        writeAndPublish(text);
        // The reply must appear in c1's reply list on the server as well as on the page.
        assertTrue(contains(new Comment2rdRequest().requestComment2rdList("POST", "c1", "i1", "", 0, null).blockingGet().data.items, text));
        assertNotNull(findText(replies, text));
    }

    @Test
    public void aTextCommentIsWritten() {
        login("text");
        FeedDetailActivity activity = open(item("i3", "/content/getArticleInfo"));
        String text = "comment " + System.nanoTime();
        click(activity.findViewById(R.id.publish_comment_text));
        // an empty comment can't be sent
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.comment_publish_btn).isEnabled());
        writeAndPublish(text);
        assertNotNull(comment("i3", text));
        assertNotNull(findText(activity.getWindow().getDecorView(), text));
    }

    @Test
    public void aCommentWithPicturesIsWritten() throws IOException {
        Comment comment = commentWithMedia(R.id.comment_pic_btn, "image/png", "picture.png");
        Image picture = comment.pictureCommentInfo.pictures.get(0);
        // The picture's URL must be served with status 200.
        assertEquals(200, get(picture.url));
    }

    @Test
    public void aCommentWithAVideoIsWritten() throws IOException {
        Comment comment = commentWithMedia(R.id.comment_video_btn, "video/mp4", "clip.mp4");
        assertEquals(200, get(comment.videoCommentInfo.videos.get(0).url));
    }

    @Test
    public void picturesPickedOneAfterAnotherAreAllPublished() throws IOException {
        Comment comment = commentWithMedia(R.id.comment_pic_btn, "image/png", "first.png", "second.png");
        // Two picks made one after the other must both end up in the comment.
        assertEquals(2, comment.pictureCommentInfo.pictures.size());
    }

    @Test
    public void ownCommentIsDeletedFromItsLongPressMenu() {
        login("delete");
        FeedItem article = item("i6", "/content/getArticleInfo");
        String text = "to delete " + System.nanoTime();
        // The comment is posted directly through CommentRepository before the page opens, so it is
        // already in the list the detail loads.
        CommentRepository.publicCommentPic(new CompositeDisposable(), article, text, null);
        FeedDetailActivity activity = open(article);

        // A long press on the comment card opens a popup; its delete option leads to a
        // confirmation dialog.
        parentWithId(findText(activity.getWindow().getDecorView(), text), R.id.comment_root).performLongClick();
        click(shadowOf(mApp).getLatestPopupWindow().getContentView().findViewById(R.id.pop_option_delete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        assertNull(comment("i6", text));
        assertNull(findText(activity.getWindow().getDecorView(), text));
    }

    @Test
    public void contentIsLikedThenDisliked() {
        login("like");
        FeedDetailActivity activity = open(item("i5", "/content/getPictureInfo"));
        click(activity.findViewById(R.id.like_layout));
        // The state is read back from the server after each click.
        assertTrue(item("i5", "/content/getPictureInfo").isLike);

        click(activity.findViewById(R.id.dislike_layout));
        FeedItem disliked = item("i5", "/content/getPictureInfo");
        assertTrue(disliked.isDislike);
        // Disliking also clears the like.
        assertFalse(disliked.isLike);
    }

    @Test
    public void aCommentIsLiked() {
        login("likeComment");
        FeedDetailActivity activity = open(item("i2", "/content/getPictureInfo"));
        View card = parentWithId(findText(activity.getWindow().getDecorView(), "太可爱了吧"), R.id.comment_root);
        click(card.findViewById(R.id.header_like_text));
        assertTrue(comment("i2", "太可爱了吧").isLike);
    }

    @Test
    public void contentIsAddedToFavorites() {
        login("favorite");
        FeedDetailActivity activity = open(item("i7", "/content/getVideoInfo"));
        click(activity.findViewById(R.id.feed_detail_bottom_favor));
        assertTrue(item("i7", "/content/getVideoInfo").isFavorite);
    }

    @Test
    public void sharingCountsTheShare() {
        FeedItem picture = item("i8", "/content/getPictureInfo");
        FeedDetailActivity activity = open(picture);
        click(activity.findViewById(R.id.feed_detail_bottom_share));
        click(sheetItem(1));
        // picture was fetched before the page opened, so the count must be exactly one higher.
        assertEquals(picture.shareCount + 1, item("i8", "/content/getPictureInfo").shareCount);
    }

    @Test
    public void thePostIsReported() {
        // Makes LeoLog loggable at DEBUG so its calls are not dropped.
        ShadowLog.setLoggable("LeoLog", android.util.Log.DEBUG);
        login("report");
        FeedDetailActivity activity = open(item("i9", "/content/getArticleInfo"));
        click(activity.findViewById(R.id.appbar_more_icon_view));
        click(sheetItem(5));
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first reason in the list. performItemClick only needs the position, so the
        // view can be null.
        reasons.getListView().performItemClick(null, 0, 0);
        idle();
        // The report counts as sent when an AnalyticsAgent log line names /report/reportContent
        // and ends with code=200.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsAgent").stream()
                .anyMatch(log -> log.msg.contains("/report/reportContent ") && log.msg.endsWith("code=200")));
    }

    @Test
    public void ownPostIsDeleted() {
        login("author");
        PublishRequest publish = new PublishRequest();
        PublishPostInfo post = new PublishPostInfo();
        // The sign request hands out a contentId, and publishing a post under that id while logged
        // in as author creates the item the page then opens.
        post.contentId = publish.requestPublishSign(2, null, 0).blockingGet().data.contentId;
        post.desc = "my post " + System.nanoTime();
        FeedItem mine = publish.requestPublishPost(post).blockingGet().data;
        FeedDetailActivity activity = open(mine);

        click(activity.findViewById(R.id.appbar_more_icon_view));
        click(sheetItem(6));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        assertEquals(4, item(mine.id, "/content/getArticleInfo").status);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theVideoIsDownloaded() {
        Downloads.allow(mApp);
        FeedItem video = item("i4", "/content/getVideoInfo");
        FeedDetailActivity activity = open(video);
        click(activity.findViewById(R.id.feed_detail_bottom_share));
        click(sheetItem(7));
        DownloadManager downloads = (DownloadManager) mApp.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download request must be queued, and it must be for the video's download
        // URL.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse(video.videoInfo.getDownloadUrl()), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }

    @Test
    public void picturesOpenFullScreen() {
        FeedDetailActivity activity = open(item("i2", "/content/getPictureInfo"));
        ViewGroup grid = activity.findViewById(R.id.feed_cell_image_content);
        // Child 1 is the second picture, so the viewer must open on page 1 of 2.
        click(grid.getChildAt(1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), intent.getComponent().getClassName());
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.image_viewer_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Picks the files one after another in the comment input (picture or video button), publishes them and answers
     * the comment on the server.
     */
    private Comment commentWithMedia(int button, String type, String... names) throws IOException {
        // Grants write storage permission through the shadow application before the pickers are
        // used.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("media");
        FeedDetailActivity activity = open(item("i10", "/content/getArticleInfo"));
        click(activity.findViewById(R.id.publish_comment_text));
        for (String name : names) {
            click(ShadowDialog.getLatestDialog().findViewById(button));
            File file = new File(mApp.getCacheDir(), name);
            // A 4×3 PNG is written under every name, the .mp4 name included.
            ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", file);
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(type.substring(0, 6) + "*", picker.getType());
            // Returns the file's URI as the picker's result.
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            idle();
        }
        String text = "media " + System.nanoTime();
        writeAndPublish(text);
        // Uploads can finish after the publish click returns, so the loop waits for the comment on
        // the server before fetching it once more.
        until(() -> comment("i10", text) != null);
        return comment("i10", text);
    }

    /** Types the text in the comment input that is shown and publishes it. */
    private static void writeAndPublish(String text) {
        // The latest dialog must be the comment input opened by the preceding click.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.comment_edit_text)).setText(text);
        click(input.findViewById(R.id.comment_publish_btn));
    }

    private static FeedItem item(String id, String url) {
        // Fetches the item from the server with a blocking call. It is used both to open the page
        // and to read back state after an action.
        return new FeedRequest("POST", url, Collections.singletonMap("contentId", id)).requestFeedItem().blockingGet().data;
    }

    private static Comment comment(String itemId, String text) {
        List<Comment> comments = new CommentRequest().requestCommentList(itemId, "", 0, null).blockingGet().data.items;
        for (Comment comment : comments) {
            // Skips comments without text info and returns the first one with the exact text, or
            // null if none matches.
            if (comment.textCommentInfo != null && text.equals(comment.textCommentInfo.content)) {
                return comment;
            }
        }
        return null;
    }

    private static boolean contains(List<Comment> comments, String text) {
        for (Comment comment : comments) {
            // Expects every comment in the list to have textCommentInfo.
            if (text.equals(comment.textCommentInfo.content)) {
                return true;
            }
        }
        return false;
    }

    private static int get(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Returns the status without asserting it; the callers check for 200.
            return response.code();
        }
    }

    private FeedDetailActivity open(FeedItem item) {
        // A bare host activity receives the intent NavigationHelper starts. The shadow records
        // that intent instead of launching it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationHelper.startContentDetailActivity(host, item);
        Intent intent = shadowOf(host).getNextStartedActivity();
        FeedDetailActivity activity = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** An item of the share sheet that is shown, by its tag. */
    private static View sheetItem(int tag) {
        // The int is boxed, and findViewWithTag matches by equals, so the sheet's tags must be
        // Integer values.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag);
    }

    private static void click(View view) {
        // performClick returns false when no click listener ran, which fails the test. idle then
        // runs before the caller checks anything.
        assertTrue(view.performClick());
        idle();
    }

    private static View parentWithId(View view, int id) {
        // The view or one of its ancestors must carry the id; otherwise the climb leaves the view
        // tree and throws.
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }
}
