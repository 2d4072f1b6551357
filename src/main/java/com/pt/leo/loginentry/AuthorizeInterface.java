/*
 * Contract for a third-party login authorization; the host forwards its onActivityResult calls
 * here.
 */
package com.pt.leo.loginentry;

import android.content.Context;
import android.content.Intent;

/**
 * 第三方登录授权的一种实现（微信、微博）
 */
public interface AuthorizeInterface {
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void cancelOberserve();
}
