/*
 * Holds one page of follow recommendations: hot topics, hot VIP user profiles and an after value.
 * The static factory's anonymous TypeReference subclass carries the full
 * BaseResult<FollowRecommendItem> type to Jackson, so the nested generic lists survive erasure.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowRecommendItem {
    public String after;
    public List<Topic> hotTopic;
    public List<ProfileInfo> hotVipUser;

    public static ResponseBodyMapper<BaseResult<FollowRecommendItem>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<FollowRecommendItem>>() {
            @Override
            public TypeReference<BaseResult<FollowRecommendItem>> createTypeReference() {
                return new TypeReference<BaseResult<FollowRecommendItem>>() {
                };
            }
        };
    }
}
