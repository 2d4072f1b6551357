/*
 * Receives the outcome of a third-party authorization: the obtained credentials, an error or a
 * cancel.
 */
package com.pt.leo.loginentry;

/**
 * 第三方授权的结果
 */
public interface LoginAuthCallback {
    void onComplete(String accessToken, String type, String oauthKey, String openId);

    void onError();

    void onCancel();
}
