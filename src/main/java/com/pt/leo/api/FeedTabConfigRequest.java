/*
 * Fetches the top tag configuration for the feed tabs with a POST that has no parameters, parsed
 * by the FeedTabConfig mapper.
 */
package com.pt.leo.api;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.ui.data.FeedTabConfig;

import io.reactivex.Single;

public class FeedTabConfigRequest extends BaseRequest {
    public Single<BaseResult<FeedTabConfig.FeedTabResponse>> request() {
        return requestDataResult("POST", "/recommend/topTag", null, FeedTabConfig.createResponseBodyMapper());
    }
}
