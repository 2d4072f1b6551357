/*
 * A group's content: a list of official slots and a list of hot topics, read from JSON. Its mapper
 * lets response parsing decode them wrapped in BaseResult. Either list stays null if the JSON
 * lacks it.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;

import java.util.List;

/**
 * 分组下的话题：官方话题和热门话题
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicGroupDetails {
    public List<OfficialItem> officialEditionList;
    public List<Topic> hotTopicList;

    public static ResponseBodyMapper<BaseResult<TopicGroupDetails>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<TopicGroupDetails>>() {
            @Override
            public TypeReference<BaseResult<TopicGroupDetails>> createTypeReference() {
                return new TypeReference<BaseResult<TopicGroupDetails>>() {
                };
            }
        };
    }
}
