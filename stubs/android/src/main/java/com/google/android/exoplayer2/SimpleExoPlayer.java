// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.SimpleExoPlayer. Nothing is loaded or decoded:
// the player keeps its state for real on the main looper. prepare() goes to STATE_BUFFERING at once and to
// STATE_READY (with a one-window timeline of DURATION_MS and a "first frame") on the next main-looper turn.
// While playWhenReady and STATE_READY, the position advances with SystemClock.elapsedRealtime(); at the end
// the player goes to STATE_ENDED, or back to 0 in a repeat mode. stop() → STATE_IDLE.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer, Player.VideoComponent {

    /** Duration of every source: nothing is decoded, so the real one is never known. */
    public static final long DURATION_MS = 15000;

    private final DefaultRenderersFactory renderersFactory;
    private final DefaultTrackSelector trackSelector;
    private final DefaultLoadControl loadControl;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<AnalyticsListener> analyticsListeners = new CopyOnWriteArraySet<>();
    private final Runnable readyAction = this::becomeReady;
    private final Runnable endAction = this::reachEnd;

    private MediaSource mediaSource;
    private Timeline timeline = Timeline.EMPTY;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private boolean shuffleModeEnabled;
    private long positionMs;
    private long positionTimeMs;
    private Surface surface;
    private AudioAttributes audioAttributes;
    private boolean handleAudioFocus;

    SimpleExoPlayer(DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector,
                    DefaultLoadControl loadControl) {
        this.renderersFactory = renderersFactory;
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
    }

    /**
     * Only stored: unlike the library, no audio focus is requested or handled, whatever
     * handleAudioFocus says.
     */
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        this.audioAttributes = audioAttributes;
        this.handleAudioFocus = handleAudioFocus;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    public void removeAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.remove(listener);
    }

    @Override
    public VideoComponent getVideoComponent() {
        return this;
    }

    @Override
    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    @Override
    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * resetState is ignored here, while the library clears the timeline (reason RESET) when it is
     * set; the old timeline stays until becomeReady replaces it for a different source.
     */
    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        handler.removeCallbacks(readyAction);
        if (resetPosition) {
            positionMs = 0;
        }
        setState(STATE_BUFFERING);
        handler.post(readyAction);
    }

    @Override
    public void retry() {
        if (mediaSource != null && playbackState == STATE_IDLE) {
            prepare(mediaSource, false, false);
        }
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        positionTimeMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        scheduleEnd();
        notifyStateChanged();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        // Listeners get no onRepeatModeChanged call here, unlike the library; the same holds for
        // the shuffle setter below.
        this.repeatMode = repeatMode;
    }

    @Override
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        this.shuffleModeEnabled = shuffleModeEnabled;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(getCurrentWindowIndex(), positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // No onPositionDiscontinuity or onSeekProcessed call reaches listeners here, unlike the
        // library.
        long target = positionMs == C.TIME_UNSET ? 0 : Math.max(0, positionMs);
        this.positionMs = timeline.isEmpty() ? target : Math.min(target, DURATION_MS);
        positionTimeMs = SystemClock.elapsedRealtime();
        if (playbackState == STATE_ENDED) {
            setState(STATE_BUFFERING);
            handler.post(readyAction);
        } else {
            scheduleEnd();
        }
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        // Fixed at the default here, where the library returns the parameters last set on the
        // player.
        return PlaybackParameters.DEFAULT;
    }

    @Override
    public void stop(boolean reset) {
        handler.removeCallbacks(readyAction);
        if (reset) {
            mediaSource = null;
            positionMs = 0;
            if (!timeline.isEmpty()) {
                timeline = Timeline.EMPTY;
                for (EventListener listener : listeners) {
                    listener.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_RESET);
                }
            }
        }
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        positionMs = getCurrentPosition();
        playbackState = STATE_IDLE;
        mediaSource = null;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public long getDuration() {
        return timeline.isEmpty() ? C.TIME_UNSET : DURATION_MS;
    }

    @Override
    public long getCurrentPosition() {
        if (!playWhenReady || playbackState != STATE_READY) {
            return positionMs;
        }
        return Math.min(DURATION_MS, positionMs + SystemClock.elapsedRealtime() - positionTimeMs);
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getContentBufferedPosition() {
        return timeline.isEmpty() ? 0 : DURATION_MS;
    }

    private void becomeReady() {
        if (timeline.getIndexOfPeriod(mediaSource) != 0) {
            timeline = new Timeline(mediaSource, C.msToUs(DURATION_MS));
            for (EventListener listener : listeners) {
                listener.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_PREPARED);
            }
        }
        positionMs = Math.min(positionMs, DURATION_MS);
        setState(STATE_READY);
        AnalyticsListener.EventTime eventTime = eventTime();
        for (VideoListener listener : videoListeners) {
            listener.onRenderedFirstFrame();
        }
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onRenderedFirstFrame(eventTime, surface);
        }
    }

    private void reachEnd() {
        positionMs = DURATION_MS;
        positionTimeMs = SystemClock.elapsedRealtime();
        if (repeatMode == REPEAT_MODE_OFF) {
            setState(STATE_ENDED);
        } else {
            positionMs = 0;
            scheduleEnd();
        }
    }

    private void setState(int state) {
        if (playbackState == state) {
            return;
        }
        positionMs = getCurrentPosition();
        positionTimeMs = SystemClock.elapsedRealtime();
        playbackState = state;
        scheduleEnd();
        notifyStateChanged();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endAction);
        if (playWhenReady && playbackState == STATE_READY) {
            handler.postDelayed(endAction, DURATION_MS - positionMs);
        }
    }

    private void notifyStateChanged() {
        boolean playWhenReady = this.playWhenReady;
        int playbackState = this.playbackState;
        AnalyticsListener.EventTime eventTime = eventTime();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlayerStateChanged(eventTime, playWhenReady, playbackState);
        }
    }

    private AnalyticsListener.EventTime eventTime() {
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), timeline, getCurrentWindowIndex(),
                timeline.isEmpty() ? null : new MediaSource.MediaPeriodId(timeline.periodUid),
                getCurrentPosition());
    }
}
