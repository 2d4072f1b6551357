/*
 * Receives the background result on completion, unless a Gate disables delivery.
 */
package com.quarivik.adkit.basics.task;

@Deprecated
public interface ResultListener<Result> {
    void onResult(Result result);
}
