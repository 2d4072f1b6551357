/*
 * Result of topping up an ad cache: success, or failure with a code and message.
 */
package com.quarivik.adkit.basics.models;

public interface OnSuppleCacheListener {
    void onSuccess();

    void onFailure(String errorCode, String errorMsg);
}
