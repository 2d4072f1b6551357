package com.pt.leo.loginentry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.api.AccountRequest;
import com.pt.leo.api.model.ThirdOauthResult;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.util.MyLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WXAuthImpl implements IWXAPIEventHandler, AuthorizeInterface {
    private static final String TAG = "WXAuthImpl";
    private String oAuthKey = "weixin";
    private LoginAuthCallback callback;
    private Activity activity;

    public WXAuthImpl(@NonNull LoginAuthCallback callback, Context context) {
        this.callback = callback;
        this.activity = (Activity) context;
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        wxapi.handleIntent(activity.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == 1) {
            SendAuth.Resp resp = ((SendAuth.Resp) baseResp);
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            int resultCode = bundle.getInt("_wxapi_baseresp_errcode");
            MyLog.i("WX login return " + resultCode);
            if (resultCode != 0) {
                ToastHelper.show(activity, R.string.login_denied, Toast.LENGTH_LONG);
                activity.finish();
            } else {
                new AccountRequest().requestWechatAccessToken(bundle.getString("_wxapi_sendauth_resp_token"))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(Schedulers.computation())
                        .subscribe(new Consumer<ThirdOauthResult>() {
                            @Override
                            public void accept(ThirdOauthResult thirdOauthResult) throws Exception {
                                callback.onComplete(thirdOauthResult.access_token, String.valueOf(1), oAuthKey, thirdOauthResult.openid);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                MyLog.e(throwable,"WXAuthImpl request wx token");
                                callback.onError();
                            }
                        });
            }
        } else {
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void cancelOberserve() {

    }
}
