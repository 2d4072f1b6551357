/*
 * Server reply to a publish sign request: a token with its timeout, a file size limit, the content
 * id, a post URL and a list of picture pre-signs. PublishPostInfo.setPublishSignResult stores it
 * and copies contentId from it. The two factories build Jackson type references for one result or
 * for a DataList of results inside BaseResult.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishSignResult {
    public long timeout;
    public String token;
    public long fsizeLimit;
    public String contentId;
    public String postUrl;
    public List<PictureUploadSign> picturePreSigns;

    public static ResponseBodyMapper<BaseResult<PublishSignResult>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<PublishSignResult>>() {
            @Override
            public TypeReference<BaseResult<PublishSignResult>> createTypeReference() {
                return new TypeReference<BaseResult<PublishSignResult>>() {
                };
            }
        };
    }


    public static ResponseBodyMapper<BaseResult<DataList<PublishSignResult>>> createListResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataList<PublishSignResult>>>() {
            @Override
            public TypeReference<BaseResult<DataList<PublishSignResult>>> createTypeReference() {
                return new TypeReference<BaseResult<DataList<PublishSignResult>>>() {
                };
            }
        };
    }
}
