package com.pt.leo;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.rules.ExternalResource;

/**
 * Rx's io, single and computation work runs in place, on the thread that subscribes, for the test; Rx's own
 * schedulers come back after it.
 */
public final class RxInPlace extends ExternalResource {

    @Override
    protected void before() {
        // Trampoline runs queued work on the current thread, in order, so results exist when
        // subscribe returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setSingleSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
    }

    @Override
    protected void after() {
        // Reset clears every handler, including a main-thread handler a test sets itself, so no
        // override reaches the next test.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
