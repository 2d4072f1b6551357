/*
 * Plays the first video of one comment full screen, with the comment's text shown above it. The
 * comment arrives as a parcelable intent extra; `onCreate` and `onNewIntent` both pass it to
 * `showVideo`. The activity closes when the intent or comment is missing, when the close view is
 * tapped, or when playback reaches its end. A player listener detects that end, and it is removed
 * again when the player view reports it is releasing the player.
 */
package com.pt.leo.ui.vertical;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.Player;
import com.pt.leo.R;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.Video;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.video.VideoPlayerView;

public class VideoViewerActivity extends BaseActivity implements VideoPlayerView.PlayerCleaner {

    private static final String INTENT_KEY_COMMENT = "_intent_comment";

    @BindView(R.id.comment_content_tv)
    TextView mCommentTv;
    @BindView(R.id.player_view)
    VideoPlayerView mPlayerView;
    
    private Player.EventListener mEventListener;

    /**
     * The `Comment` is put in as a parcelable extra, which `showVideo` reads back with
     * `getParcelableExtra`.
     */
    public static Intent newIntent(Context context, Comment comment) {
        Intent intent = new Intent(context, VideoViewerActivity.class);
        intent.putExtra(INTENT_KEY_COMMENT, comment);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_viewer_layout);
        ButterKnife.bind(this);
        mPlayerView.setBackgroundColor(Color.BLACK);
        mPlayerView.setIsComment(false);
        mPlayerView.setIsDetail(true);
        mPlayerView.setVerticalMode(true);
        mPlayerView.enableEndView(false);
        showVideo(getIntent());
    }

    @Override
    protected void setUpStatusBar() {
        Window window = getWindow();
        //全屏设置，内容延伸到刘海区域
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The cutout mode field is set only on API level P and later; older levels skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // The flags are OR-ed onto the current visibility so that flags already set are kept.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Lets an already open viewer switch to the comment from a new intent. The text and media
     * source are replaced, but the end-of-playback listener is not added a second time.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showVideo(intent);
    }

    private void showVideo(Intent intent) {
        if(intent == null) {
            finishActivity();
            return;
        }
        Comment comment = (Comment) intent.getParcelableExtra(INTENT_KEY_COMMENT);
        if(comment == null) {
            finishActivity();
            return;
        }
        if(comment.textCommentInfo != null) {
            mCommentTv.setText(comment.textCommentInfo.content);
        }

        if(comment.videoCommentInfo != null && comment.videoCommentInfo.videos != null && !comment.videoCommentInfo.videos.isEmpty()) {
            // Only the first video of the comment is played.
            Video video = comment.videoCommentInfo.videos.get(0);
            mPlayerView.setMediaSource(video.url);
            mPlayerView.startWithPlayerCleaner(this);
            mPlayerView.getPlayer().setRepeatMode(Player.REPEAT_MODE_OFF);
            // 设置显示模式
            if(video.shouldFullScreen()) {
                mPlayerView.setResizeMode(4);
            } else {
                mPlayerView.setResizeMode(0);
            }

            // The listener is built and attached only once, so repeated `showVideo` calls do not
            // stack listeners or finish the activity more than once.
            if(mEventListener == null) {
                mEventListener = new Player.EventListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        if (playbackState == Player.STATE_ENDED) {
                            finishActivity();
                        }
                    }
                };
                mPlayerView.getPlayer().addListener(mEventListener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayerView.release();
    }

    @Override
    @OnClick(R.id.close)
    public void finishActivity() {
        super.finishActivity();
        overridePendingTransition(0, R.anim.pop_hidden_anim);
    }

    /**
     * Called as the player cleaner, so the end listener is detached before the player goes away.
     */
    @Override
    public void onReleasePlayer(Player player) {
        if(mEventListener != null && player != null) {
            player.removeListener(mEventListener);
        }
    }
}
