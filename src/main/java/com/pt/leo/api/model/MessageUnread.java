/*
 * Holds an unread-message count and a red-point flag decoded from a BaseResult-wrapped JSON body.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageUnread {
    public boolean showRedPoint;
    public int unReadCount;
    /**
     * The anonymous TypeReference keeps BaseResult<MessageUnread> available to Jackson at runtime
     * despite generic erasure.
     */
    public static ResponseBodyMapper<BaseResult<MessageUnread>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<MessageUnread>>() {
            @Override
            public TypeReference<BaseResult<MessageUnread>> createTypeReference() {
                return new TypeReference<BaseResult<MessageUnread>>() {
                };
            }
        };
    }
}
