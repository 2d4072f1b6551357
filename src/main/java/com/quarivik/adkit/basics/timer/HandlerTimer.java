package com.quarivik.adkit.basics.timer;

import android.os.Handler;
import android.os.SystemClock;

/**
 * A timer driven by the Handler of a {@link TimerManager}.
 */
public class HandlerTimer {

    private static final int NO_MESSAGE = -1;
    /**
     * No interval mean: the interval will use the interval of the TimerManager it is added to
     */
    static final long NO_INTERVAL = -1;
    final int messageId;
    private Handler handler;
    // 暂停时的系统时间，单位ms
    private long pauseTime;
    // 上一次返回tick事件的系统时间
    private long lastTick;
    // 暂停时间的总权重
    private long totalPaused;
    // 开始时间
    private long startTime = NO_MESSAGE;
    private volatile int state = TimerStates.STATE_IDLE;
    long interval = NO_INTERVAL;

    public HandlerTimer(int messageId) {
        this(messageId, NO_INTERVAL);
    }

    public HandlerTimer(int messageId, long interval) {
        this.messageId = messageId;
        this.interval = interval;
    }

    /**
     * Called by the {@link TimerManager}'s handler on each tick.
     */
    void scheduleNext() {
        lastTick = SystemClock.elapsedRealtime();
        onTick(lastTick - startTime - totalPaused);

        // take into account user's onTick taking time to execute
        long delay = lastTick + interval - SystemClock.elapsedRealtime();
        // special case: user's onTick took more than interval to
        // complete, skip to next interval
        while (delay < 0) {
            delay += interval;
        }

        Handler handler = this.handler;
        handler.sendMessageDelayed(handler.obtainMessage(messageId), delay);
    }

    protected void onStart(long duration) {
    }

    void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * start timer
     */
    public void start() {
        totalPaused = 0;
        startTime = SystemClock.elapsedRealtime();
        state = TimerStates.STATE_RUNNING;
        onStart(0);
        handler.sendEmptyMessage(messageId);
    }

    protected void onStop(long duration) {

    }

    /**
     * Pauses timer until resume().
     */
    public void pause() {
        if (state != TimerStates.STATE_RUNNING) {
            return;
        }

        handler.removeMessages(messageId);
        state = TimerStates.STATE_PAUSED;
        pauseTime = SystemClock.elapsedRealtime();
        // The callback method may not be called under the Handler thread
        onPause(pauseTime - startTime - totalPaused);
    }

    protected void onPause(long duration) {
    }

    /**
     * Resume a paused timer
     */
    public void resume() {
        if (state != TimerStates.STATE_PAUSED) {
            return;
        }
        state = TimerStates.STATE_RUNNING;
        onResume(pauseTime - startTime - totalPaused);
        // the next tick waits for what was left of the interval when paused
        totalPaused += SystemClock.elapsedRealtime() - pauseTime;
        long lastSleepTime = interval - (pauseTime - lastTick);
        handler.sendEmptyMessageDelayed(messageId, lastSleepTime);
    }

    protected void onResume(long duration) {

    }

    /**
     * Stops timer until call start() again.
     */
    public void stop() {
        if (state == TimerStates.STATE_IDLE) {
            return;
        }
        int lastState = state;
        handler.removeMessages(messageId);
        state = TimerStates.STATE_IDLE;
        // The callback method may not be called under the Handler thread
        long currentTime;
        switch (lastState) {
            case TimerStates.STATE_RUNNING:
                currentTime = SystemClock.elapsedRealtime();
                break;
            case TimerStates.STATE_PAUSED:
                currentTime = pauseTime;
                break;
            default:
                return;
        }
        onStop(currentTime - startTime - totalPaused);
    }

    protected void onTick(long duration) {
    }

    public int getState() {
        return state;
    }
}
