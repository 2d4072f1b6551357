package com.quarivik.adkit.basics.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 可暂停的倒计时器；
 * 使用系统自带的时间，与{@link android.os.CountDownTimer}一样，无论系统时间是否改变都不会受到影响；
 *
 * 可在多线程中使用
 *
 */
public class PausableCountDownTimer {

    private static final int NONE = -1;
    private static final int RUNNING = 1;
    // 终点时间
    private long deadline;
    // 暂停时的系统时间，单位ms
    private long pauseTime;
    // 上一次返回tick事件的系统时间
    private long lastTickTime;
    // 暂停时间的总权重
    private long pausedTotal;
    // 开始时间
    private long startTime = -1;
    private volatile int state = TimerStates.STATE_IDLE;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            synchronized (PausableCountDownTimer.this) {
                if (state != RUNNING) {
                    return true;
                }

                final long millisLeft = deadline - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onTick(0);
                    state = TimerStates.STATE_IDLE;
                    onFinish();
                } else {
                    long delay;

                    if (millisLeft < interval) {
                        // no tick, just delay until done
                        delay = millisLeft;
                        handler.sendEmptyMessageDelayed(RUNNING, delay);
                    } else {
                        lastTickTime = SystemClock.elapsedRealtime();
                        onTick(millisLeft);

                        if (state != RUNNING) return true;

                        // take into account user's onTick taking time to execute
                        delay = lastTickTime + interval - SystemClock.elapsedRealtime();

                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        while (delay < 0) delay += interval;

                        handler.sendEmptyMessageDelayed(RUNNING, delay);
                    }
                }
                return true;
            }
        }
    });
    private final long duration;
    private final long interval;

    public PausableCountDownTimer(long duration, long interval) {
        this.duration = duration;
        this.interval = interval;
    }

    /**
     * 启动定时器
     */
    public synchronized void start() {
        if (state == RUNNING) return;
        if (duration <= 0) {
            onFinish();
            return;
        }
        pausedTotal = 0;
        startTime = SystemClock.elapsedRealtime();
        state = RUNNING;
        deadline = startTime + duration;
        onStart(duration);
        handler.sendEmptyMessage(RUNNING);
    }

    /**
     * Callback fired when after timer completes counting down
     */
    public void onFinish() {
    }

    protected void onStart(long duration) {

    }

    /**
     * Pause countDown until resume().
     */
    public synchronized void pause() {
        if (state != RUNNING) {
            return;
        }
        // remove all tick messages
        handler.removeMessages(RUNNING);
        // set paused state
        state = TimerStates.STATE_PAUSED;
        pauseTime = SystemClock.elapsedRealtime();
        onPause(deadline - pauseTime);
    }

    /**
     * Callback fired when after timer was paused
     */
    protected void onPause(long duration) {

    }

    /**
     * Resume a pause countdown.
     */
    public synchronized void resume() {
        if (state != TimerStates.STATE_PAUSED) {
            return;
        }
        state = RUNNING;
        onResume(deadline - pauseTime);
        // the next tick waits for what was left of the interval when paused,
        // and the deadline is pushed back by the total paused time
        long lastSleepTime = interval - (pauseTime - lastTickTime);
        pausedTotal += SystemClock.elapsedRealtime() - pauseTime;
        deadline = startTime + duration + pausedTotal;
        handler.sendEmptyMessageDelayed(RUNNING, lastSleepTime);
    }

    /**
     * Callback fired when the timer was resumed
     */
    protected void onResume(long duration) {

    }

    /**
     * Stop the countdown.
     */
    public void stop() {
        synchronized (PausableCountDownTimer.this) {
            // if has stopped or idle
            if (state == TimerStates.STATE_IDLE) {
                return;
            }
            int lastState = state;
            handler.removeMessages(RUNNING);
            state = TimerStates.STATE_IDLE;
            long currentTime = lastState == TimerStates.STATE_PAUSED ? pauseTime : SystemClock.elapsedRealtime();
            onStop(deadline - currentTime);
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
     * @param millisUntilFinished The amount of time until finished.
     */
    protected void onTick(long millisUntilFinished) {
    }
}
