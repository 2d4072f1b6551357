/*
 * Listens to player analytics callbacks, turns changes in play/pause intent and playback state
 * into O2OAgent video events, and writes debug logs. The previous playWhenReady and state are kept
 * so that each callback is compared against the last one, and only real transitions produce
 * events. setStatInfo should be called before playback starts so that events carry the current
 * item's statistics. reset restarts the clock used for the elapsed time in log lines.
 */
package com.pt.leo.video;

import android.content.Context;
import android.os.SystemClock;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.pt.leo.App;
import com.pt.leo.analytics.O2OAgent;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.util.MyLog;

import java.text.NumberFormat;
import java.util.Locale;

public class VideoEventAnalytics implements AnalyticsListener {
    private static final String TAG = "VideoEventAnalytics";
    /**
     * Base for the elapsed time in log lines, on the SystemClock.elapsedRealtime clock, which is
     * the clock EventTime.realtimeMs is compared against in getEventTimeString.
     */
    private long startTimeMs;
    /**
     * Shared US-locale formatter configured below: exactly two decimals and no grouping, so 1234
     * ms prints as "1.23".
     */
    private static final NumberFormat TIME_FORMAT = NumberFormat.getInstance(Locale.US);

    static {
        TIME_FORMAT.setMinimumFractionDigits(2);
        TIME_FORMAT.setMaximumFractionDigits(2);
        TIME_FORMAT.setGroupingUsed(false);
    }

    /**
     * Passed unchanged to every O2OAgent call; a null value is only logged, not rejected.
     */
    private DataItem.StatInfo mStatInfo;
    private boolean mRenderedFirstFrame;
    /**
     * Both start as false and 0, so the first callback with playWhenReady true counts as a
     * transition and logs a play event.
     */
    private boolean mOldPlayWhenReady;
    private int mOldState;

    {
        // Runs at construction, so log times are measured from creation until reset is called.
        startTimeMs = SystemClock.elapsedRealtime();
    }

    public void setStatInfo(DataItem.StatInfo statInfo) {
        mStatInfo = statInfo;
    }

    /**
     * Restarts only the log clock; the stored previous state is kept, so the next callback is
     * still compared against the last one seen.
     */
    public void reset() {
        startTimeMs = SystemClock.elapsedRealtime();
    }

    @Override
    public void onRenderedFirstFrame(EventTime eventTime, @Nullable Surface surface) {
        logd(eventTime, "renderedFirstFrame");
        mRenderedFirstFrame = true;
    }

    @Override
    public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
        logd(eventTime, "state " + mOldPlayWhenReady + "," + playWhenReady + ", "
                + getStateString(playbackState));

        if (mStatInfo == null) {
            logd("StatInfo is null");
        }

        // Repeated callbacks with an identical pair produce no events and leave the stored state
        // as it is.
        if (mOldPlayWhenReady == playWhenReady && mOldState == playbackState) {
            return;
        }

        // Holds the position in milliseconds, taken straight from the event time.
        long mediaPosSec = eventTime.currentPlaybackPositionMs;
        Context context = App.getContext();

        // Play and pause are reported only when the play intent flips; a state change alone, such
        // as READY to BUFFERING, sends neither.
        if (mOldPlayWhenReady != playWhenReady) {
            if (playWhenReady) {
                logd(eventTime, "startPlay");
                O2OAgent.addVideoPlayEvent(context, mStatInfo, mediaPosSec);
            } else {
                logd(eventTime, "stopPlay");
                O2OAgent.addVideoPauseEvent(context, mStatInfo, mediaPosSec);
            }
        }

        // Completion and stop are reported only while the player wants to play, so ending or going
        // idle after a pause sends no event here.
        if (playWhenReady) {
            if (playbackState == Player.STATE_ENDED) {
                logd(eventTime, "endedPlay");
                O2OAgent.addVideoCompleteEvent(context, mStatInfo, mediaPosSec);
            } else if (playbackState == Player.STATE_IDLE) {
                logd(eventTime, "stopPlay");
                O2OAgent.addVideoStopEvent(context, mStatInfo, mediaPosSec);
            }
        }

        // Example: the stored pair is (true, ENDED) and a replay makes the state BUFFERING.
        // playWhenReady has not changed, so no play event is sent, but the previous state was
        // ENDED, so a replay event is.
        if (mOldState == Player.STATE_ENDED && playWhenReady) {
            logd(eventTime, "rePlay");
            O2OAgent.addVideoRePlayEvent(context, mStatInfo, mediaPosSec);
        }

        // The first-frame flag is cleared once playback has ended or gone idle, so a later
        // onRenderedFirstFrame marks the next start.
        if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
            mRenderedFirstFrame = false;
        }

        // The stored values are updated last so that every check above compares against the
        // previous callback.
        mOldState = playbackState;
        mOldPlayWhenReady = playWhenReady;
    }

    protected void logd(String msg) {
        MyLog.d(TAG, msg);
    }

    private void logd(EventTime eventTime, String msg) {
        logd(getEventString(eventTime, msg));
    }

    private void logd(EventTime eventTime, String msg, String s) {
        logd(getEventString(eventTime, msg, s));
    }

    private String getEventString(EventTime eventTime, String msg) {
        return msg + " [" + getEventTimeString(eventTime) + "]";
    }

    private String getEventString(EventTime eventTime, String msg, String s) {
        return msg + " [" + getEventTimeString(eventTime) + ", " + s + "]";
    }

    /**
     * Builds "elapsed, position, window=…" and adds the period index, plus the ad group and ad
     * index for ad periods, only when the event has a media period.
     */
    private String getEventTimeString(EventTime eventTime) {
        String windowPeriodString = "window=" + eventTime.windowIndex;
        if (eventTime.mediaPeriodId != null) {
            windowPeriodString +=
                    ", period=" + eventTime.timeline.getIndexOfPeriod(eventTime.mediaPeriodId.periodUid);
            if (eventTime.mediaPeriodId.isAd()) {
                windowPeriodString += ", adGroup=" + eventTime.mediaPeriodId.adGroupIndex;
                windowPeriodString += ", ad=" + eventTime.mediaPeriodId.adIndexInAdGroup;
            }
        }
        return getTimeString(eventTime.realtimeMs - startTimeMs)
                + ", " + getTimeString(eventTime.currentPlaybackPositionMs)
                + ", " + windowPeriodString;
    }

    private static String getTimeString(long timeMs) {
        // C.TIME_UNSET prints as "?"; any other value is converted to seconds, e.g. 1500 becomes
        // "1.50".
        return timeMs == C.TIME_UNSET ? "?" : TIME_FORMAT.format(timeMs / 1000f);
    }

    private static String getStateString(int state) {
        switch (state) {
            case Player.STATE_BUFFERING:
                return "BUFFERING";
            case Player.STATE_ENDED:
                return "ENDED";
            case Player.STATE_IDLE:
                return "IDLE";
            case Player.STATE_READY:
                return "READY";
            default:
                return "?";
        }
    }

}
