/*
 * Fresco executor supplier that keeps the default executors but sends local storage reads to one
 * single-thread pool, so cached files are read one at a time.
 */
package com.pt.leo.api;

import com.facebook.imagepipeline.core.DefaultExecutorSupplier;
import com.facebook.imagepipeline.core.PriorityThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 本地存储读取使用单线程执行器
 */

public class GifExecutorSupplier extends DefaultExecutorSupplier {
    private static final int NUM_IO_BOUND_THREADS = 1;

    private final Executor mIoBoundExecutor;

    public GifExecutorSupplier(int numCpuBoundThreads) {
        super(numCpuBoundThreads);
        // Created once per supplier and returned by every forLocalStorageRead call; the thread
        // settings are passed straight to Fresco's PriorityThreadFactory.
        mIoBoundExecutor = Executors.newFixedThreadPool(
            NUM_IO_BOUND_THREADS,
            new PriorityThreadFactory(10, "FrescoIoBoundExecutor", true));
    }

    @Override
    public Executor forLocalStorageRead() {
        return mIoBoundExecutor;
    }
}
