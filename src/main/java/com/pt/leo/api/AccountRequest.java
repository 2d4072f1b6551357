/*
 * Builds account requests: a third-party login that turns the platform code into the matching
 * OAuth key name, a logout, and the WeChat code-for-token exchange. Login and logout go through
 * BaseRequest's result helpers. The token exchange reads the raw response body and parses it into
 * ThirdOauthResult.
 */
package com.pt.leo.api;

import com.pt.leo.api.model.Account;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.ThirdOauthResult;
import com.pt.leo.util.JsonHelper;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public class AccountRequest extends BaseRequest {

    /**
     * @param platform the login type as LoginAuthCallback gives it: "1" WeChat, "2" QQ, "3" Weibo
     */
    public Single<BaseResult<Account>> requestAccountLogin(String accessToken, String openId, String platform, String nickName) {
        Map<String, String> params = new HashMap<>();
        params.put(ApiUrl.PARAM_ACCESS_TOKEN, accessToken);
        params.put(ApiUrl.PARAM_TYPE, platform);
        params.put(ApiUrl.PARAM_OPEN_ID, openId);
        // Only "1" and "2" are checked. Any other value, including null, maps to "weibo", e.g. "3"
        // → "weibo".
        params.put(ApiUrl.PARAM_OAUTH_KEY, "1".equals(platform) ? "weixin" : "2".equals(platform) ? "qq" : "weibo");
        // A null nickname leaves the param out rather than sending an empty one.
        if (nickName != null) {
            params.put(ApiUrl.PARAM_NICK_NAME, nickName);
        }
        return requestDataResult(METHOD_POST, ApiUrl.UserUrl.URL_THIRD_PART_LOGIN, params, Account.createResponseBodyMapper());
    }

    public Single<BaseResult> requestAccountLogout() {
        return requestSimpleResult(METHOD_POST, ApiUrl.UserUrl.URL_LOGOUT, null);
    }

    /**
     * WeChat OAuth: exchanges the authorization code for an access token and open id.
     */
    public Single<ThirdOauthResult> requestWechatAccessToken(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        // body.string() reads the whole response body once. JsonHelper then maps it, ignoring
        // unknown fields, because ThirdOauthResult allows them.
        return ApiServiceFactory.createService(ApiService.class)
                .requestGet("/sns/oauth2/access_token", params)
                .map(body -> JsonHelper.readValue(body.string(), ThirdOauthResult.class));
    }
}
