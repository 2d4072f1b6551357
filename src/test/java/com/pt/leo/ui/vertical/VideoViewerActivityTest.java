/*
 * Builds a comment with text and one video, opens the full-screen viewer for it through newIntent,
 * and checks that the text is shown and the player is ready and playing. It then checks that the
 * activity finishes once the main looper has idled for the video's duration, and that tearing the
 * activity down releases the player.
 */
package com.pt.leo.ui.vertical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.google.android.exoplayer2.Player;
import com.pt.leo.R;
import com.pt.leo.api.model.Article;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.Video;
import com.pt.leo.video.VideoPlayerManager;
import com.pt.leo.video.VideoPlayerView;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A video comment opens full screen, plays, and the viewer closes at its end.
 */
@RunWith(AndroidJUnit4.class)
public class VideoViewerActivityTest {

    @Test
    public void videoCommentPlaysAndViewerClosesAtItsEnd() {
        // Only the fields the viewer reads in this test are filled: the text content and a
        // single-item video list.
        Comment comment = new Comment();
        comment.textCommentInfo = new Article();
        comment.textCommentInfo.content = "look at this";
        comment.videoCommentInfo = new Comment.VideoCommentInfo();
        Video video = new Video();
        video.url = "http://localhost/leo-upload/comment.mp4";
        comment.videoCommentInfo.videos = Collections.singletonList(video);

        // setup runs the activity through create, start and resume, so the asserts below see it
        // after resume.
        ActivityController<VideoViewerActivity> controller = Robolectric.buildActivity(VideoViewerActivity.class,
                VideoViewerActivity.newIntent(ApplicationProvider.getApplicationContext(), comment)).setup();
        VideoViewerActivity activity = controller.get();
        VideoPlayerView playerView = activity.findViewById(R.id.player_view);
        Player player = playerView.getPlayer();
        assertEquals("look at this", ((TextView) activity.findViewById(R.id.comment_content_tv)).getText().toString());
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertTrue(VideoPlayerManager.getInstance().isPlaying());
        assertFalse(activity.isFinishing());

        // Advancing the main looper's clock by the player's duration plays the video to its end,
        // and reaching the end must finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(player.getDuration()));
        assertEquals(Player.STATE_ENDED, player.getPlaybackState());
        assertTrue(activity.isFinishing());

        // After pause, stop and destroy, the view holds no player and the singleton manager no
        // longer reports playing, so playback does not carry into later tests.
        controller.pause().stop().destroy();
        assertEquals(null, playerView.getPlayer());
        assertFalse(VideoPlayerManager.getInstance().isPlaying());
    }
}
