// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.ui.PlayerControlView. The library's layout
// attributes and resources are not here: the view inflates the app's layout named exo_player_control_view
// (the library's default layout name) and looks up its children by id name, each optional:
// exo_play, exo_pause (clicks → ControlDispatcher), exo_position, exo_duration (TextViews) and exo_progress
// (a TimeBar; scrubbing seeks). Shown/hidden with a timeout like the library's controller. Plays, pauses and
// seeks through the ControlDispatcher that the app sets (the app's subclass is its own dispatcher).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;
import java.util.Locale;

/**
 * Unlike the library's view, this one has no fast-forward, rewind, previous, next, repeat or
 * shuffle controls and handles no media key events.
 */
public class PlayerControlView extends FrameLayout {

    public interface VisibilityListener {

        void onVisibilityChange(int visibility);
    }

    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;

    private final ComponentListener componentListener = new ComponentListener();
    private final View playButton;
    private final View pauseButton;
    private final TextView positionView;
    private final TextView durationView;
    private final TimeBar timeBar;
    private final StringBuilder formatBuilder = new StringBuilder();
    private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    private final Runnable updateProgressAction = this::updateProgress;
    private final Runnable hideAction = this::hide;

    private Player player;
    private ControlDispatcher controlDispatcher;
    private VisibilityListener visibilityListener;
    private PlaybackPreparer playbackPreparer;
    private boolean isAttachedToWindow;
    private boolean scrubbing;
    private int showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;
    private long hideAtMs = C.TIME_UNSET;

    public PlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(PlayerView.layoutId(context, "exo_player_control_view"), this);
        playButton = PlayerView.findChild(this, "exo_play");
        if (playButton != null) {
            playButton.setOnClickListener(componentListener);
        }
        pauseButton = PlayerView.findChild(this, "exo_pause");
        if (pauseButton != null) {
            pauseButton.setOnClickListener(componentListener);
        }
        positionView = (TextView) PlayerView.findChild(this, "exo_position");
        durationView = (TextView) PlayerView.findChild(this, "exo_duration");
        timeBar = (TimeBar) PlayerView.findChild(this, "exo_progress");
        if (timeBar != null) {
            timeBar.addListener(componentListener);
        }
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(componentListener);
        }
        updateAll();
    }

    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        // No dispatcher is set by default and null is stored as is, so play, pause and scrub-seek
        // need this called first; the library starts with, and falls back to, a
        // DefaultControlDispatcher.
        this.controlDispatcher = controlDispatcher;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
    }

    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
        if (isVisible()) {
            hideAfterTimeout();
        }
    }

    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }
            updateAll();
        }
        hideAfterTimeout();
    }

    public void hide() {
        if (isVisible()) {
            setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }
            removeCallbacks(updateProgressAction);
            removeCallbacks(hideAction);
            hideAtMs = C.TIME_UNSET;
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    private void hideAfterTimeout() {
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
            if (isAttachedToWindow) {
                postDelayed(hideAction, showTimeoutMs);
            }
        } else {
            hideAtMs = C.TIME_UNSET;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        if (hideAtMs != C.TIME_UNSET) {
            long delayMs = hideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0) {
                hide();
            } else {
                postDelayed(hideAction, delayMs);
            }
        } else if (isVisible()) {
            hideAfterTimeout();
        }
        updateAll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    private void updateAll() {
        updatePlayPauseButton();
        updateProgress();
    }

    private void updatePlayPauseButton() {
        if (!isVisible() || !isAttachedToWindow) {
            return;
        }
        boolean playing = player != null && player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlaybackState() != Player.STATE_IDLE && player.getPlayWhenReady();
        if (playButton != null) {
            playButton.setVisibility(playing ? GONE : VISIBLE);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(playing ? VISIBLE : GONE);
        }
    }

    private void updateProgress() {
        if (!isVisible() || !isAttachedToWindow) {
            return;
        }
        long position = player == null ? 0 : player.getContentPosition();
        long duration = player == null ? C.TIME_UNSET : player.getDuration();
        if (durationView != null) {
            durationView.setText(Util.getStringForTime(formatBuilder, formatter, duration));
        }
        if (positionView != null && !scrubbing) {
            positionView.setText(Util.getStringForTime(formatBuilder, formatter, position));
        }
        if (timeBar != null) {
            timeBar.setPosition(position);
            timeBar.setBufferedPosition(player == null ? 0 : player.getContentBufferedPosition());
            timeBar.setDuration(duration);
        }
        removeCallbacks(updateProgressAction);
        int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            boolean playing = player.getPlayWhenReady() && playbackState == Player.STATE_READY;
            postDelayed(updateProgressAction, playing ? 1000 - position % 1000 : 1000);
        }
    }

    private final class ComponentListener implements Player.EventListener, TimeBar.OnScrubListener,
            View.OnClickListener {

        /**
         * Only state and timeline changes refresh the view here; the library also refreshes on
         * position discontinuities and repeat or shuffle changes.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updatePlayPauseButton();
            updateProgress();
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            updateProgress();
        }

        @Override
        public void onScrubStart(TimeBar timeBar, long position) {
            removeCallbacks(hideAction);
            scrubbing = true;
        }

        @Override
        public void onScrubMove(TimeBar timeBar, long position) {
            if (positionView != null) {
                positionView.setText(Util.getStringForTime(formatBuilder, formatter, position));
            }
        }

        @Override
        public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
            scrubbing = false;
            if (!canceled && player != null) {
                controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), position);
            }
            hideAfterTimeout();
        }

        @Override
        public void onClick(View view) {
            if (player == null) {
                return;
            }
            if (view == playButton) {
                if (player.getPlaybackState() == Player.STATE_IDLE) {
                    if (playbackPreparer != null) {
                        playbackPreparer.preparePlayback();
                    }
                } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                    controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), C.TIME_UNSET);
                }
                controlDispatcher.dispatchSetPlayWhenReady(player, true);
            } else if (view == pauseButton) {
                controlDispatcher.dispatchSetPlayWhenReady(player, false);
            }
            hideAfterTimeout();
        }
    }
}
