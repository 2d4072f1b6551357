package com.quarivik.adkit.basics.timer;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

/**
 * Drives a set of {@link HandlerTimer}s through one {@link Handler}.
 * <p>
 * Timers added without their own interval use the interval configured in the manager.
 */
public class TimerManager {

    private static final long DEFAULT_INTERVAL = 1000;

    private SparseArray<HandlerTimer> timers = new SparseArray<>();
    private long interval = DEFAULT_INTERVAL;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            final int messageId = msg.what;

            synchronized (TimerManager.this) {
                HandlerTimer timer = timers.get(messageId);
                if (timer == null) {
                    return;
                }

                if (timer.getState() != TimerStates.STATE_RUNNING) {
                    return;
                }

                timer.scheduleNext();
            }
        }

    };

    public TimerManager() {
    }

    public TimerManager(long interval) {
        this.interval = interval;
    }

    public synchronized TimerManager add(HandlerTimer timer) {
        timer.setHandler(handler);
        if (timer.interval == HandlerTimer.NO_INTERVAL) {
            timer.interval = interval;
        }
        // 这里将messageId作为下标
        timers.append(timer.messageId, timer);
        return this;
    }

    /**
     * start all timers under this manager
     */
    public void startAll() {
        synchronized (this) {
            for (int i = 0, len = timers.size(); i < len; i++) {
                timers.get(timers.keyAt(i)).start();
            }
        }
    }

    /**
     * start one of the timer
     * @param timerId timer id
     */
    public synchronized void start(int timerId) {
        HandlerTimer timer = timers.get(timerId);
        if (timer == null) {
            return;
        }
        timer.start();
    }

    /**
     * stop all timers under this manager
     */
    public void stopAll() {
        synchronized (this) {
            for (int i = 0, len = timers.size(); i < len; i++) {
                timers.get(timers.keyAt(i)).stop();
            }
            timers.clear();
        }
    }

    /**
     * pause one of the timer
     * @param timerId timer id
     */
    public synchronized void pause(int timerId) {
        HandlerTimer timer = timers.get(timerId);
        if (timer == null) {
            return;
        }
        timer.pause();
    }

    /**
     * resume one of the timer
     * @param timerId timer id
     */
    public synchronized void resume(int timerId) {
        HandlerTimer timer = timers.get(timerId);
        if (timer == null) {
            return;
        }
        timer.resume();
    }

    /**
     * stop one of the timer
     * @param timerId timer id
     */
    public synchronized void stop(int timerId) {
        HandlerTimer timer = timers.get(timerId);
        if (timer == null) {
            return;
        }
        timer.stop();
        timers.remove(timerId);
    }

}
