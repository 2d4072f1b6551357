/*
 * Called from ConfigurableTask's onPreExecute, before the background work starts.
 */
package com.quarivik.adkit.basics.task;

@Deprecated
public interface PreExecuteListener {
    void onPreExecute();
}
