// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.Player (the members the app calls).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.video.VideoListener;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;

    int TIMELINE_CHANGE_REASON_PREPARED = 0;
    /**
     * Here RESET is 2; in ExoPlayer, RESET is 1 and 2 is TIMELINE_CHANGE_REASON_DYNAMIC.
     */
    int TIMELINE_CHANGE_REASON_RESET = 2;

    interface EventListener {

        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }

    abstract class DefaultEventListener implements EventListener {
    }

    interface VideoComponent {

        void addVideoListener(VideoListener listener);

        void removeVideoListener(VideoListener listener);
    }

    VideoComponent getVideoComponent();

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void setRepeatMode(int repeatMode);

    void setShuffleModeEnabled(boolean shuffleModeEnabled);

    void seekTo(long positionMs);

    void seekTo(int windowIndex, long positionMs);

    PlaybackParameters getPlaybackParameters();

    void stop(boolean reset);

    void release();

    Timeline getCurrentTimeline();

    int getCurrentWindowIndex();

    long getDuration();

    long getCurrentPosition();

    long getContentPosition();

    long getContentBufferedPosition();
}
