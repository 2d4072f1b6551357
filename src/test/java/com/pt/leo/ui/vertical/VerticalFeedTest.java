/*
 * Drives the main activity in its small-video mode under Robolectric and checks the vertical pager
 * against what the recommend request returns. setUp marks permission as confirmed and turns small
 * video on before the activity is built, so both are in place when it starts. Each test first
 * calls awaitFirstVideo, which closes an update prompt if one is showing and waits until page 0
 * plays with a ready player. player() maps an adapter position to its player view, or to null
 * while that page has no view holder.
 */
package com.pt.leo.ui.vertical;

import static com.pt.leo.Views.texts;
import static com.pt.leo.Wait.until;
import static com.pt.leo.ui.UserSession.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.google.android.exoplayer2.Player;
import com.pt.leo.R;
import com.pt.leo.api.FeedRequest;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.update.UpdateDialog;
import com.pt.leo.util.PrefUtils;
import com.pt.leo.video.VideoPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The small-video home (MainActivity in the small-video theme) against stubs/server.
 */
@RunWith(AndroidJUnit4.class)
public class VerticalFeedTest {
    private MainActivity mActivity;
    private RecyclerView mPager;

    @Before
    public void setUp() {
        PrefUtils.setPermissionConfirmed();
        PrefUtils.setUseSmallVideo(true);
        // setupActivity takes the activity through create, start and resume, so the pager view
        // exists when it is looked up on the next line.
        mActivity = Robolectric.setupActivity(MainActivity.class);
        mPager = mActivity.findViewById(R.id.video_recycler_view);
    }

    @Test
    public void verticalPagerPagesTheServersVideosAndPlaysTheShownOne() {
        // The test makes its own recommend request and keeps only items with both video info and a
        // topic. The size of this list is compared with the pager's item count, and its url order
        // is what page positions are checked against.
        List<String> videos = new ArrayList<>();
        for (FeedItem item : new FeedRequest("POST", "/content/recommend", new HashMap<>())
                .requestFeesList("", 0).blockingGet().data.items) {
            if (item.videoInfo != null && item.topic != null) {
                videos.add(item.videoInfo.url);
            }
        }
        awaitFirstVideo();
        // This holds only if items lacking a video or a topic never become pages.
        assertEquals(videos.size(), mPager.getAdapter().getItemCount());
        VideoPlayerView first = player(0);
        assertEquals(videos.get(0), first.getMeidaSrouce());

        // the next page: it plays, the page that left lets the player go, and the next server page is asked for
        mPager.smoothScrollToPosition(1);
        // player(1) stays null until the scroll lays out page 1, so the null check comes before
        // isPlaying.
        until(() -> player(1) != null && player(1).isPlaying());
        assertEquals(videos.get(1), player(1).getMeidaSrouce());
        // The page scrolled away from must have released its player, so the first view's getPlayer
        // is null.
        assertNull(first.getPlayer());
        // A count above the first response's size means another server page was loaded after the
        // scroll.
        until(() -> mPager.getAdapter().getItemCount() > videos.size());
    }

    @Test
    public void aCommentWrittenInTheSheetAppearsInIt() {
        login("sheet");
        awaitFirstVideo();
        VerticalNewFragment.VideoViewHolder page = (VerticalNewFragment.VideoViewHolder) mPager.findViewHolderForAdapterPosition(0);
        page.commentTv.performClick();
        // The click only starts showing the sheet, so the test waits until its dialog exists and
        // is showing.
        until(() -> page.commentBottomSheet.getDialog() != null && page.commentBottomSheet.getDialog().isShowing());
        Dialog sheet = page.commentBottomSheet.getDialog();

        sheet.findViewById(R.id.publish_comment_text).performClick();
        // The sheet's first child fragment is the comment list. The input dialog fragment becomes
        // that list's first child only after the publish click, hence the wait for a non-empty
        // child list.
        Fragment list = page.commentBottomSheet.getChildFragmentManager().getFragments().get(0);
        until(() -> !list.getChildFragmentManager().getFragments().isEmpty());
        Dialog input = ((DialogFragment) list.getChildFragmentManager().getFragments().get(0)).getDialog();
        // nanoTime makes the text unique, so an older comment with the same words cannot satisfy
        // the final wait.
        String text = "written in the sheet " + System.nanoTime();
        ((EditText) input.findViewById(R.id.comment_edit_text)).setText(text);
        input.findViewById(R.id.comment_publish_btn).performClick();

        until(() -> texts(sheet.findViewById(R.id.recycler_view)).contains(text));
    }

    /** The first page plays once the start-up prompt is closed (the server offers an update). */
    private void awaitFirstVideo() {
        // Each poll closes an update prompt if one is showing, so a prompt appearing at any point
        // during start-up does not block the wait.
        until(() -> {
            Dialog prompt = ShadowDialog.getLatestDialog();
            if (prompt instanceof UpdateDialog && prompt.isShowing()) {
                prompt.findViewById(R.id.update_close_button).performClick();
            }
            // Playing alone is not enough: the player must also have reached STATE_READY.
            return player(0) != null && player(0).isPlaying()
                    && player(0).getPlayer().getPlaybackState() == Player.STATE_READY;
        });
    }

    private VideoPlayerView player(int position) {
        RecyclerView.ViewHolder holder = mPager.findViewHolderForAdapterPosition(position);
        // Returns null for a position whose page has not been laid out yet.
        return holder == null ? null : holder.itemView.findViewById(R.id.player_view);
    }
}
