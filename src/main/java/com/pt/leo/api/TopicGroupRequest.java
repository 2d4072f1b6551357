/*
 * Builds POST requests for topic groups: one asks for the topics of a group by id, the other for
 * the list of all groups. Responses are parsed by the mappers of the model classes.
 */
package com.pt.leo.api;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.TopicGroup;
import com.pt.leo.api.model.TopicGroupDetails;

import io.reactivex.Single;

import java.util.HashMap;

public class TopicGroupRequest extends BaseRequest {



    /**
     * The int id is sent as its decimal text, so 12 becomes "12".
     */
    public Single<BaseResult<TopicGroupDetails>> requestTopicListByGroupId(int
                                                                                        groupId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", String.valueOf(groupId));
        return requestDataResult("POST", "/topic/getTopicByGroupId", params,
                TopicGroupDetails.createResponseBodyMapper());
    }

    /**
     * Sends no parameters and passes null as the map to the base request.
     */
    public Single<BaseResult<DataList<TopicGroup>>> requestTopicGroup() {
        return requestListResult("POST", "/topic/topicGroup", null,
                TopicGroup.createListResponseBodyMapper());
    }

}
