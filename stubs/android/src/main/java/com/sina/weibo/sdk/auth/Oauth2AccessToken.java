// Stand-in for the Sina Weibo SDK 4.x Oauth2AccessToken (com.sina.weibo.sdk.auth).
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private final String mToken;
    private final String mUid;

    public Oauth2AccessToken(String token, String uid) {
        mToken = token;
        mUid = uid;
    }

    public String getToken() {
        return mToken;
    }

    public String getUid() {
        return mUid;
    }
}
