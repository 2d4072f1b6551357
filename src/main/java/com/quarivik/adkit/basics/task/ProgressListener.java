/*
 * Receives the values published during background work, through onProgressUpdate.
 */
package com.quarivik.adkit.basics.task;

@Deprecated
public interface ProgressListener<Progress> {
    void onProgress(Progress... values);
}
