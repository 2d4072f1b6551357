/*
 * Fetches the follow recommendation list. The method and URL given to the constructor go unchanged
 * to the inherited requestDataResult with a null body, and the reply is decoded through
 * FollowRecommendItem's mapper.
 */
package com.pt.leo.api.model;

import com.pt.leo.api.BaseRequest;
import com.pt.leo.util.MyLog;

import io.reactivex.Single;

public class FollowRecommendRequest extends BaseRequest {
    private static final String TAG = "FollowRecommendRequest";
    private String mMethod;
    private String mUrl;

    public FollowRecommendRequest(String method, String url) {
        mMethod = method;
        mUrl = url;
    }

    public Single<BaseResult<FollowRecommendItem>> requestRecommendList() {
        MyLog.d(TAG + " request: " + mUrl);
        return requestDataResult(mMethod, mUrl, null, FollowRecommendItem.createResponseBodyMapper());
    }
}
