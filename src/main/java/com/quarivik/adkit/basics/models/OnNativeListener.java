/*
 * Generic callback delivering either a typed result or a string error code and message.
 */
package com.quarivik.adkit.basics.models;

public interface OnNativeListener<T> {
    void onSuccess(T data);

    void onFailure(String errorCode, String errorMsg);
}
