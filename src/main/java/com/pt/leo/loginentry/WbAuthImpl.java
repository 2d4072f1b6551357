/*
 * Starts a Weibo single-sign-on login as soon as it is constructed and relays the SDK's result to
 * a LoginAuthCallback. The constructor registers the app's auth info with the SDK and launches
 * authorization with this object as the listener. The SDK reports back through onSuccess, cancel
 * or onFailure, and each one calls the matching callback method. The hosting activity must pass
 * its activity results to onActivityResult so the SDK can finish the exchange.
 */
package com.pt.leo.loginentry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.web.WeiboPageUtils;

import io.reactivex.annotations.NonNull;

public class WbAuthImpl implements WbAuthListener, AuthorizeInterface {

    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
    private String oAuthKey = "weibo";
    private LoginAuthCallback callback;
    private String accessToken;
    private String openId;

    public WbAuthImpl(@NonNull LoginAuthCallback callback, @NonNull Context context) {
        this.callback = callback;
        mAuthInfo = new AuthInfo(context, "YOUR_WB_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read," +
                        "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Registers the auth info with the SDK before the handler is built and authorization
        // begins.
        WbSdk.install(context, mAuthInfo);
        // The context must be an Activity, otherwise this cast throws ClassCastException before
        // any login starts.
        mSsoHandler = new SsoHandler((Activity) context);
        WeiboPageUtils.getInstance(context, mAuthInfo);
        // Creating an instance opens the login flow at once, with no separate start call.
        mSsoHandler.authorizeClientSso(WbAuthImpl.this);
    }

    @Override
    public void cancelOberserve() {
    }

    // 微博登录回调
    @Override
    public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
        // Token and uid are stored in fields and passed on with the fixed provider key "weibo" and
        // the string "3".
        accessToken = oauth2AccessToken.getToken();
        openId = oauth2AccessToken.getUid();
        callback.onComplete(accessToken, String.valueOf(3), oAuthKey, openId);
    }

    @Override
    public void cancel() {
        callback.onCancel();
    }

    @Override
    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
        callback.onError();
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            // The SDK uses the forwarded result to call one of the listener methods above.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
