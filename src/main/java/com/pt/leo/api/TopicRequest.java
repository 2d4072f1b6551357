/*
 * Builds requests for topics: a paged list from a caller-given URL, one topic's details, and
 * following or unfollowing. Every request returns a Single of BaseResult parsed by a Topic mapper.
 */
package com.pt.leo.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.Topic;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public class TopicRequest extends BaseRequest {

    /**
     * A null or empty cursor becomes "0", which asks for the first page. Any other value is passed
     * through as the paging position.
     */
    public Single<BaseResult<DataList<Topic>>> requestTopicList(@NonNull String url, String after) {
        String realAfter = TextUtils.isEmpty(after) ? "0" : after;
        Map<String, String> params = new HashMap<>();
        params.put("after", realAfter);
        return requestListResult("GET", url, params,
                Topic.createListResponseBodyMapper());
    }

    public Single<BaseResult<Topic>> requestTopicDetail(@NonNull String topicId) {
        Map<String, String> params = new HashMap<>();
        params.put("topicId", topicId);
        return requestDataResult("GET", "/topic/detail", params,
                Topic.createResponseBodyMapper());
    }

    /**
     * follow picks between two paths. Both send the same topicId as a GET, and the reply is parsed
     * as a Topic.
     */
    public Single<BaseResult<Topic>> updateTopicFollowStatus(@NonNull String topicId, boolean follow) {
        String path = follow ? "/user/followTopic" : "/user/cancelTopic";
        Map<String, String> params = new HashMap<>();
        params.put("topicId", topicId);
        return requestDataResult("GET", path, params,
                Topic.createResponseBodyMapper());
    }
}
