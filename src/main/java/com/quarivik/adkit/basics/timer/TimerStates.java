/*
 * Integer codes for a timer's state: idle before start or after stop, running, and paused.
 */
package com.quarivik.adkit.basics.timer;

public final class TimerStates {
    /**
     * 空闲状态，可能处于开始前、停止后
     */
    public static final int STATE_IDLE = 0;
    /**
     * 启动定时器
     */
    public static final int STATE_RUNNING = 1;
    /**
     * 暂停定时器
     */
    public static final int STATE_PAUSED = 2;
}
