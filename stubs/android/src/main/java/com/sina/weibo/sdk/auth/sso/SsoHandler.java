// Stand-in for the Sina Weibo SDK 4.x SsoHandler (com.sina.weibo.sdk.auth.sso): no Weibo app is reached.
// authorizeClientSso answers, through the main looper, as the Weibo app would after the user agrees:
// onSuccess with the user's uid (derived from the app key given to WbSdk.install) and a new token per sign-in.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {

    private static int sSignInCount;

    public SsoHandler(Activity activity) {
    }

    public void authorizeClientSso(WbAuthListener listener) {
        String appKey = WbSdk.getAuthInfo().getAppKey();
        String uid = String.valueOf(appKey.hashCode() & 0x7fffffffL);
        String token = "2.00" + uid + "." + (++sSignInCount);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(new Oauth2AccessToken(token, uid)));
    }

    // The answer above does not come through an activity result.
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
