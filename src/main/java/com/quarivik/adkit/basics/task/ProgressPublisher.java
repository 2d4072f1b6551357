/*
 * ConfigurableTask implements this, forwarding the values to AsyncTask's publishProgress.
 */
package com.quarivik.adkit.basics.task;

/**
 * Publish task progress
 */
@Deprecated
public interface ProgressPublisher<Progress> {
    void publish(Progress... values);
}
