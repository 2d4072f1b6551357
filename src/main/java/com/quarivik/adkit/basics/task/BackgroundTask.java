/*
 * Work that ConfigurableTask runs in the background, receiving the task as its progress publisher.
 */
package com.quarivik.adkit.basics.task;

@Deprecated
public interface BackgroundTask<Params, Progress, Result> {
    Result process(ProgressPublisher<Progress> publisher, Params... params);
}
