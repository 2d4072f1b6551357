/*
 * Extends the library control view and installs itself as its own ControlDispatcher, so that
 * play/pause requests from the controls pass through dispatchSetPlayWhenReady. That method records
 * whether the user paused and plays the Lottie play/pause animation. setPlayer moves a state
 * listener onto the current player; the listener tracks the playback state, keeps the animation
 * frame in step with it, and swaps the playback button for the end view when playback ends. The
 * end view is inflated from a ViewStub the first time it is needed. Clicks on replay, share, more
 * and full screen are handled in onClick, and most are passed on to VideoViewControl.
 */
package com.pt.leo.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.pt.leo.R;

public class VideoPlayerControlView extends PlayerControlView implements ControlDispatcher, View.OnClickListener {

    @BindView(R.id.video_playback)
    View mPlaybackView;

    @BindView(R.id.play_pause_anim)
    LottieAnimationView mPlayPauseAnimView;

    @BindView(R.id.exo_full_screen)
    ImageView mFullScreenView;

    @BindView(R.id.end_view_stub)
    ViewStub mEndViewStub;

    @BindView(R.id.end_view_bg)
    View mEndViewBg;

    @BindView(R.id.progress_container)
    View mProgressContainer;

    @BindView(R.id.video_more)
    View mMoreButton;

    @BindView(R.id.exo_progress)
    DefaultTimeBar mDefaultTimeBar;

    /**
     * Stays null until the first call to showEndView inflates the stub.
     */
    VideoPlayerEndView mVideoPlayerEndView;
    VideoViewControl mVideoViewControl;

    /**
     * Last state reported by the player listener; setFloatingMode reads it to decide whether the
     * end view should be visible.
     */
    private int mPlaybackState = Player.STATE_IDLE;

    /**
     * Read only when the stub is first inflated, so it has to be set before playback first ends to
     * take effect.
     */
    boolean mHideShareItemWhenEnd = false;
    boolean mEnableEndView = true;

    boolean mIsFloatingMode;

    public VideoPlayerControlView(Context context) {
        this(context, null);
    }

    public VideoPlayerControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Routing the control actions to this class is what lets dispatchSetPlayWhenReady and the
        // other overrides below see them.
        setControlDispatcher(this);
    }

    public void hideShareItemWhenVideoEnd() {
        mHideShareItemWhenEnd = true;
    }

    public void showMoreButton(boolean needShow) {
        mMoreButton.setVisibility(needShow ? VISIBLE : INVISIBLE);
    }

    public void enableEndView(boolean enable) {
        mEnableEndView = enable;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Animation progress 1 is the frame shown while not playing and 0 is the frame shown while
        // playing; see updatePlayPauseAnimView.
        mPlayPauseAnimView.setProgress(1f);
        mPlayPauseAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // When an animation finishes, the frame is resynced to the player's actual state,
                // so a state change during the animation does not leave the wrong frame showing.
                // With no player, the not-playing frame is shown.
                if (getPlayer() == null) {
                    updatePlayPauseAnimView(false, Player.STATE_IDLE);
                } else {
                    updatePlayPauseAnimView(getPlayer().getPlayWhenReady(),
                            getPlayer().getPlaybackState());
                }
            }
        });
        mFullScreenView.setOnClickListener(this);
        mMoreButton.setOnClickListener(this);
    }

    public void setTimeLineClickListener(TimeBar.OnScrubListener listener){
        if(mDefaultTimeBar!= null){
            mDefaultTimeBar.addListener(listener);
        }
    }

    /**
     * The layout resource has to be chosen before inflate. A ViewStub can be inflated only once,
     * so the null check in showEndView guards this call.
     */
    private void initEndView() {
        if (mHideShareItemWhenEnd) {
            mEndViewStub.setLayoutResource(R.layout.exo_player_end_view_without_share);
        } else {
            mEndViewStub.setLayoutResource(R.layout.exo_player_end_view);
        }
        mVideoPlayerEndView = (VideoPlayerEndView) mEndViewStub.inflate();
        mVideoPlayerEndView.setViewsClickListener(this);
    }

    private void showEndView() {
        if (mVideoPlayerEndView == null) {
            initEndView();
        }
        // Share targets are hidden while in floating mode.
        boolean showShare = !mIsFloatingMode;
        mVideoPlayerEndView.show(showShare);
        mEndViewBg.setVisibility(VISIBLE);
    }

    private void hideEndView()  {
        // Nothing to hide if the end view was never inflated.
        if(mVideoPlayerEndView == null) return;
        mVideoPlayerEndView.hide();
        mEndViewBg.setVisibility(GONE);
    }

    public VideoPlayerEndView getVideoPlayerEndView() {
        return mVideoPlayerEndView;
    }

    private void updatePlayPauseAnimView(boolean playWhenReady, int playbackState) {
        // Idle, ended or paused all show progress 1, the not-playing frame; only playWhenReady
        // together with buffering or ready shows 0.
        if (playbackState == Player.STATE_IDLE
                || playbackState == Player.STATE_ENDED || !playWhenReady) {
            mPlayPauseAnimView.setProgress(1f);
        } else {
            mPlayPauseAnimView.setProgress(0f);
        }
    }

    public void setVideoViewControl(VideoViewControl viewControl) {
        mVideoViewControl = viewControl;
    }

    public void setFullScreenViewVisibility(int visibility) {
        mFullScreenView.setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reply_view:
                Player player = getPlayer();
                if (player == null) {
                    return;
                }
                // Replay hides the controller and seeks the current window to C.TIME_UNSET, which
                // the player treats as the window's default position. It then starts playback.
                hide();
                dispatchSeekTo(player, player.getCurrentWindowIndex(), C.TIME_UNSET);
                player.setPlayWhenReady(true);
                break;
            case R.id.video_more:
                mVideoViewControl.onShareViewClicked(view);
                break;
            case R.id.share_wechat:
            case R.id.share_moments:
            case R.id.share_qq:
            case R.id.share_qzone:
                // Share and full-screen clicks are ignored when no VideoViewControl has been set.
                if (mVideoViewControl != null) {
                    mVideoViewControl.onShareViewClicked(view);
                }
                break;
            case R.id.exo_full_screen:
                if (mVideoViewControl != null) {
                    if (mVideoViewControl.isFullScreen()) {
                        mVideoViewControl.exitFullScreen();
                    } else {
                        mVideoViewControl.startFullScreen();
                    }
                }
                break;
            default:
                break;
        }
    }

    private Player.DefaultEventListener mPlayerEventListener = new Player.DefaultEventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The state is stored before the end-view check so that setFloatingMode sees it even
            // when the end view is disabled.
            super.onPlayerStateChanged(playWhenReady, playbackState);
            mPlaybackState = playbackState;
            updatePlayPauseAnimView(playWhenReady, playbackState);

            if (!mEnableEndView) {
                return;
            }

            // When playback ends, the play/pause control is made invisible and the end panel takes
            // its place; any other state brings the control back and hides the panel.
            if (playbackState == Player.STATE_ENDED) {
                mPlaybackView.setVisibility(View.INVISIBLE);
                showEndView();
            } else {
                mPlaybackView.setVisibility(VISIBLE);
                hideEndView();
            }
        }
    };


    @Override
    public void setPlayer(Player player) {
        // Returning on the same player stops the listener from being registered twice; otherwise
        // the listener is moved from the old player to the new one before the superclass switches
        // players.
        if (getPlayer() == player) {
            return;
        }
        if (getPlayer() != null) {
            getPlayer().removeListener(mPlayerEventListener);
        }
        if (player != null) {
            player.addListener(mPlayerEventListener);
        }
        super.setPlayer(player);
    }

    /**
     * True only after the last play/pause request through the dispatcher turned a playing player
     * into a paused one.
     */
    private boolean mUserPaused;

    @Override
    public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
        // Example: the player is playing and the request is false, so mUserPaused becomes true and
        // the animation runs forward from 0 to 1. A request to play sets mUserPaused to false and
        // runs the animation in reverse towards 0. A request that matches the current intent plays
        // no animation.
        boolean isPlaying = player.getPlayWhenReady();
        mUserPaused = (isPlaying && !playWhenReady);
        player.setPlayWhenReady(playWhenReady);
        if (isPlaying != playWhenReady) {
            mPlayPauseAnimView.setSpeed(playWhenReady ? -1 : 1);
            mPlayPauseAnimView.playAnimation();
        }
        // Returning true tells the controls that the action was dispatched.
        return true;
    }

    public void clearUserPaused(){
        mUserPaused = false;
    }

    public boolean isUserPaused(){
        return mUserPaused;
    }

    @Override
    public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
        player.seekTo(windowIndex, positionMs);
        return true;
    }

    @Override
    public boolean dispatchSetRepeatMode(Player player, int repeatMode) {
        player.setRepeatMode(repeatMode);
        return true;
    }

    @Override
    public boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled) {
        player.setShuffleModeEnabled(shuffleModeEnabled);
        return true;
    }

    @Override
    public boolean dispatchStop(Player player, boolean reset) {
        player.stop(reset);
        return true;
    }

    /**
     * Hides the progress bar in floating mode and shows or hides the end view again from the last
     * recorded state, so that the share row follows the new mode.
     */
    public void setFloatingMode(boolean isFloatingMode) {
        mIsFloatingMode = isFloatingMode;
        mProgressContainer.setVisibility(isFloatingMode?GONE:VISIBLE);
        if(mPlaybackState == Player.STATE_ENDED){
            showEndView();
        }else{
            hideEndView();
        }

    }

    public void setProgressContainerVisibility(int visibility) {
        mProgressContainer.setVisibility(visibility);
    }
}
