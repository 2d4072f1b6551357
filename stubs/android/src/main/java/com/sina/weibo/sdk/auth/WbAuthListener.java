// Stand-in for the Sina Weibo SDK 4.x WbAuthListener (com.sina.weibo.sdk.auth).
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
