// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.analytics.AnalyticsListener (the events the app
// listens to).
package com.google.android.exoplayer2.analytics;

import android.view.Surface;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;

public interface AnalyticsListener {

    /**
     * Unlike ExoPlayer's EventTime, this one has no eventPlaybackPositionMs or
     * totalBufferedDurationMs field.
     */
    final class EventTime {

        public final long realtimeMs;
        public final Timeline timeline;
        public final int windowIndex;
        public final MediaSource.MediaPeriodId mediaPeriodId;
        public final long currentPlaybackPositionMs;

        public EventTime(long realtimeMs, Timeline timeline, int windowIndex,
                         MediaSource.MediaPeriodId mediaPeriodId, long currentPlaybackPositionMs) {
            this.realtimeMs = realtimeMs;
            this.timeline = timeline;
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        }
    }

    default void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
    }

    default void onRenderedFirstFrame(EventTime eventTime, Surface surface) {
    }
}
