/*
 * Decoded reply that says whether the share lead call is needed after a post is shared, along with
 * its lead text; unknown JSON fields are ignored.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;

/**
 * @Description: 发帖分享导流，分享后是否需要调导流接口
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareDirectorItem {
    // 是否需要调用导流接口
    public boolean needShareLead;
    public String shareLeadText;
    /**
     * The anonymous TypeReference subclass gives Jackson the full BaseResult<ShareDirectorItem>
     * type at runtime.
     */
    public static ResponseBodyMapper<BaseResult<ShareDirectorItem>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<ShareDirectorItem>>() {
            @Override
            public TypeReference<BaseResult<ShareDirectorItem>> createTypeReference() {
                return new TypeReference<BaseResult<ShareDirectorItem>>() {
                };
            }
        };
    }

}
