/*
 * Asked by ConfigurableTask before result delivery; false suppresses the result callback.
 */
package com.quarivik.adkit.basics.task;

@Deprecated
public interface Gate {
    boolean isEnabled();
}
