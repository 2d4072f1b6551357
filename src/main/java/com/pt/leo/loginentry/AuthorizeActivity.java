/*
 * Runs a third-party authorization and then signs the user in with its result. onCreate picks an
 * authorizer from the login_type extra, and onActivityResult forwards results to it. Its callbacks
 * decide the outcome: onComplete starts the server login, which closes the page on success; errors
 * show a toast and close; cancellation just closes. onDestroy stops both the authorizer and any
 * login request still in flight.
 */
package com.pt.leo.loginentry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.pt.leo.R;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.util.MyLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 第三方授权页（extra login_type：3 微博），拿到授权后用 /user/thirdPartyLogin 登录
 */
public class AuthorizeActivity extends Activity implements LoginAuthCallback {
    private AuthorizeInterface mAuthorize;
    private Disposable mLoginDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null authorizer means the login_type has no supported flow, so the page is closed at
        // once.
        mAuthorize = createAuthorize();
        if (mAuthorize == null) {
            finish();
        }
    }

    /**
     * Only login_type 3 maps to an authorizer; every other value, including the default 0 when the
     * extra is missing, yields null.
     */
    protected AuthorizeInterface createAuthorize() {
        if (getIntent().getIntExtra("login_type", 0) == 3) {
            return new WbAuthImpl(this, this);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mAuthorize != null) {
            // The authorization flow reports back through this activity's result, so the result
            // must reach the authorizer for any callback to fire.
            mAuthorize.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onComplete(String accessToken, String type, String oauthKey, String openId) {
        // The disposable is kept so that onDestroy can stop the request if the page goes away
        // first; oauthKey is used only to label the log on failure.
        mLoginDisposable = UserSelfRepository.loginByThird(accessToken, openId, type, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> finish(), throwable -> {
                    MyLog.e(throwable, "login by " + oauthKey);
                    onError();
                });
    }

    @Override
    public void onError() {
        // WXAuthImpl 在后台线程回调
        runOnUiThread(() -> {
            ToastHelper.show(this, R.string.login_denied, Toast.LENGTH_LONG);
            finish();
        });
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAuthorize != null) {
            mAuthorize.cancelOberserve();
        }
        if (mLoginDisposable != null) {
            mLoginDisposable.dispose();
        }
    }
}
