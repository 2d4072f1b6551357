/*
 * Wraps one feed endpoint: the method, URL and parameter map given at construction are reused by
 * every call on the instance. Paging values written by the list request stay in that map for later
 * calls. Each call hands off to the BaseRequest helpers with a FeedItem mapper.
 */
package com.pt.leo.api;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.util.MyLog;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public class FeedRequest extends BaseRequest {
    private static final String TAG = "FeedRequest";

    private String mMethod;
    private String mUrl;
    private Map<String, String> mParams;

    public FeedRequest(String method, String url, Map<String, String> params) {
        mMethod = method;
        mUrl = url;
        mParams = params;
    }

    public Single<BaseResult<DataList<FeedItem>>> requestFeesList(String after, int pageNum) {
        // A null map is replaced with a fresh one so the paging keys have somewhere to go; a map
        // passed in by the caller is changed in place.
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        mParams.put("after", after);
        // A negative pageNum leaves any pageNum entry written by an earlier call in place.
        if (pageNum >= 0) {
            mParams.put("pageNum", String.valueOf(pageNum));
        }
        MyLog.d(TAG + " request: " + mUrl + " , " + mParams);
        return requestListResult(mMethod, mUrl, mParams, FeedItem.createListResponseBodyMapper());
    }

    public Single<BaseResult<FeedItem>> requestFeedItem() {
        return requestDataResult(mMethod, mUrl, mParams, FeedItem.createResponseBodyMapper());
    }

    public Single<BaseResult> deleteFeedItem(int contentType) {
        mParams.put("contentType", String.valueOf(contentType));
        // Ignores mUrl and posts to the delete endpoint, adding contentType to the same shared
        // params.
        return requestSimpleResult(mMethod, "/content/deleteContent", mParams);
    }
}
