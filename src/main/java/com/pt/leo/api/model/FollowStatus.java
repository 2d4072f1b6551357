/*
 * Holds a single integer status, newStatus, decoded from a BaseResult-wrapped JSON body, plus
 * constants to compare it against and a factory for the mapper that does the decoding.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowStatus {
    public static final int FOLLOWSTATUS_FOLLOWED = 1;
    public static final int FOLLOWSTATUS_UNFOLLOWED = 2;
    public static final int FOLLOWSTATUS_FOLLOW_EACHOTHER = 3;
    public int newStatus;

    /**
     * The anonymous TypeReference subclass keeps the full type BaseResult<FollowStatus> at
     * runtime, which Jackson needs because generic erasure would otherwise lose it.
     */
    public static ResponseBodyMapper<BaseResult<FollowStatus>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<FollowStatus>>() {
            @Override
            public TypeReference<BaseResult<FollowStatus>> createTypeReference() {
                return new TypeReference<BaseResult<FollowStatus>>() {
                };
            }
        };
    }
}
