/*
 * An activity whose only addition to AuthorizeActivity is to supply a WXAuthImpl, passing itself
 * as both constructor arguments.
 */
package com.pt.leo.wxapi;

import com.pt.leo.loginentry.AuthorizeActivity;
import com.pt.leo.loginentry.AuthorizeInterface;
import com.pt.leo.loginentry.WXAuthImpl;

/**
 * 微信回调页：微信把授权结果（SendAuth.Resp）送到这里，交给 WXAuthImpl 换取 token 后登录
 */
public class WXEntryActivity extends AuthorizeActivity {

    @Override
    protected AuthorizeInterface createAuthorize() {
        return new WXAuthImpl(this, this);
    }
}
