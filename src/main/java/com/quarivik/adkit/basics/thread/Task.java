package com.quarivik.adkit.basics.thread;

/**
 * 交给 TaskExecutor 执行的任务
 */
public interface Task {
    void execute();
}
