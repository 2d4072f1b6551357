package com.quarivik.adkit.basics.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 可暂停的间隔定时器；
 * 使用系统自带的时间，与{@link android.os.CountDownTimer}一样，无论系统时间是否改变都不会受到影响；
 *
 * 可在多线程中使用
 *
 */
public class PausableIntervalTimer {

    private static final int RUNNING = 1;
    // 暂停时的系统时间，单位ms
    private long pauseTime;
    // 上一次返回tick事件的系统时间
    private long lastTickTime;
    // 暂停时间的总权重
    private long pausedTotal;
    // 开始时间
    private long startTime = -1;
    private volatile int state = TimerStates.STATE_IDLE;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (PausableIntervalTimer.this) {
                if (state != RUNNING) {
                    return;
                }

                lastTickTime = SystemClock.elapsedRealtime();
                onTick(lastTickTime - startTime - pausedTotal);

                // onTick may call pause() or stop() on this thread, since the lock is reentrant,
                // so re-check before scheduling another tick.
                if (state != RUNNING) return;

                // take into account user's onTick taking time to execute
                long delay = lastTickTime + interval - SystemClock.elapsedRealtime();

                // special case: user's onTick took more than interval to
                // complete, skip to next interval
                while (delay < 0) delay += interval;

                // The message code is RUNNING so that pause() and stop() can cancel it with
                // removeMessages(RUNNING).
                sendMessageDelayed(obtainMessage(RUNNING), delay);
            }
        }
    };
    private long interval;

    public PausableIntervalTimer(long interval) {
        this.interval = interval;
    }

    /**
     * 启动定时器
     */
    public synchronized void start() {
        // Calling start() while paused restarts the count from zero.
        if (state == RUNNING) return;
        pausedTotal = 0;
        startTime = SystemClock.elapsedRealtime();
        lastTickTime = startTime;
        state = RUNNING;
        onStart(0);
        handler.sendEmptyMessageDelayed(RUNNING, interval);
    }

    protected void onStart(long duration) {

    }

    /**
     * 设置间隔时间
     * @param interval 间隔时间
     */
    protected synchronized void setInterval(long interval) {
        // A tick already queued keeps its old delay. The new interval applies from the next
        // scheduling.
        this.interval = interval;
    }

    /**
     * Pause the timer until resume().
     */
    public synchronized void pause() {
        if (state != RUNNING) {
            return;
        }
        handler.removeMessages(RUNNING);
        state = TimerStates.STATE_PAUSED;
        pauseTime = SystemClock.elapsedRealtime();
        onPause(pauseTime - startTime - pausedTotal);
    }

    /**
     * Callback fired when after timer was paused
     */
    protected void onPause(long duration) {

    }

    /**
     * Resume a paused timer.
     */
    public synchronized void resume() {
        if (state != TimerStates.STATE_PAUSED) {
            return;
        }
        state = RUNNING;
        // Called before pausedTotal grows, so it reports the same duration as onPause.
        onResume(pauseTime - startTime - pausedTotal);
        // the next tick waits for what was left of the interval when paused
        long lastSleepTime = interval - (pauseTime - lastTickTime);
        // Durations passed to callbacks leave out paused time. Start at 0, pause at 1500, resume
        // at 4000: pausedTotal becomes 2500, so a tick at 5000 reports 2500.
        pausedTotal += SystemClock.elapsedRealtime() - pauseTime;
        handler.sendEmptyMessageDelayed(RUNNING, lastSleepTime);
    }

    /**
     * Callback fired when the timer was resumed
     */
    protected void onResume(long duration) {

    }

    /**
     * Stop the timer.
     */
    public void stop() {
        synchronized (PausableIntervalTimer.this) {
            // if has stopped or idle
            if (state == TimerStates.STATE_IDLE) {
                return;
            }
            int lastState = state;
            handler.removeMessages(RUNNING);
            state = TimerStates.STATE_IDLE;
            // A paused timer counts only up to pauseTime, so the last pause is not counted.
            long total = lastState == TimerStates.STATE_PAUSED ? pauseTime - startTime
                    : SystemClock.elapsedRealtime() - startTime;
            onStop(total - pausedTotal);
        }
    }

    /**
     * Callback fired when after timer was stopped
     */
    protected void onStop(long duration) {

    }

    /**
     * Get timer status, support thread safe
     * @return timer status
     */
    public int getState() {
        return state;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param duration The amount of time from start
     */
    protected void onTick(long duration) {
    }
}
