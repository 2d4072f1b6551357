/*
 * Topic group with id and name, read from JSON. Its mapper decodes a BaseResult holding a DataList
 * of groups.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;

/**
 * 话题分组
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicGroup {
    public int id;
    public String groupName;

    public static ResponseBodyMapper<BaseResult<DataList<TopicGroup>>> createListResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataList<TopicGroup>>>() {
            @Override
            public TypeReference<BaseResult<DataList<TopicGroup>>> createTypeReference() {
                // The anonymous TypeReference subclass keeps the nested generic type, so Jackson
                // can build the full BaseResult<DataList<TopicGroup>>.
                return new TypeReference<BaseResult<DataList<TopicGroup>>>() {
                };
            }
        };
    }
}
