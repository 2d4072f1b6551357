/*
 * Runs Task objects either on a shared cached thread pool or by posting them to the main looper;
 * execute behaves the same as runInBackground.
 */
package com.quarivik.adkit.basics.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务执行：后台线程池 / 主线程
 */
public class TaskExecutor {
    /**
     * A cached pool creates threads as needed and reuses idle ones, with no upper bound on their
     * number.
     */
    private static final ExecutorService background = Executors.newCachedThreadPool();

    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void runInBackground(final Task task) {
        background.execute(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        });
    }

    public static void runOnMainThread(final Task task) {
        // The task is always posted, never run inline, even when called from the main thread, so
        // it runs after the current message finishes.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        });
    }

    public static void execute(Task task) {
        runInBackground(task);
    }
}
