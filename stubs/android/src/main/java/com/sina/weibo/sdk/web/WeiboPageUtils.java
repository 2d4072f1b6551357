// Stand-in for the Sina Weibo SDK 4.x WeiboPageUtils (com.sina.weibo.sdk.web).
package com.sina.weibo.sdk.web;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WeiboPageUtils {

    private static WeiboPageUtils sInstance;

    public static synchronized WeiboPageUtils getInstance(Context context, AuthInfo authInfo) {
        if (sInstance == null) {
            sInstance = new WeiboPageUtils();
        }
        return sInstance;
    }
}
