/*
 * Builds POST list requests for content search and user search through BaseRequest. Each sends the
 * query and an "after" cursor and maps the body with the list mapper of its item type.
 */
package com.pt.leo.search;

import com.pt.leo.api.BaseRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.ProfileInfo;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public class SearchRequest extends BaseRequest {
    public Single<BaseResult<DataList<FeedItem>>> requestContentSearchResult(String query, String after) {
        Map<String, String> params = new HashMap<>();
        params.put("query", query);
        // after is passed unchanged, so a null cursor goes into the map as a null value.
        params.put("after", after);
        return requestListResult("POST", "/search/contentSearch", params, FeedItem.createListResponseBodyMapper());
    }

    public Single<BaseResult<DataList<ProfileInfo>>> requestUserSearchResult(String query, String after) {
        Map<String, String> params = new HashMap<>();
        params.put("query", query);
        params.put("after", after);
        return requestListResult("POST", "/search/userSearch", params, ProfileInfo.createListResponseBodyMapper());
    }
}
