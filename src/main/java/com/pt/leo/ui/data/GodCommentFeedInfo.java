/*
 * A JSON-mapped record with a type, a url and an icon url, plus a factory for the mapper that
 * parses a BaseResult-wrapped DataList of these records.
 */
package com.pt.leo.ui.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GodCommentFeedInfo {
    public int type;
    public String url;
    public String iconUrl;

    public GodCommentFeedInfo(int type, String url, String iconUrl) {
        this.type = type;
        this.url = url;
        this.iconUrl = iconUrl;
    }

    /**
     * The no-argument constructor lets Jackson create instances before filling the public fields.
     * Unknown JSON keys are ignored by the class annotation.
     */
    public GodCommentFeedInfo() {
    }

    public static ResponseBodyMapper<BaseResult<DataList<GodCommentFeedInfo>>> createListResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataList<GodCommentFeedInfo>>>() {
            @Override
            public TypeReference<BaseResult<DataList<GodCommentFeedInfo>>> createTypeReference() {
                // The anonymous subclass keeps the full nested generic type, so list elements are
                // read as GodCommentFeedInfo objects rather than untyped maps.
                return new TypeReference<BaseResult<DataList<GodCommentFeedInfo>>>() {
                };
            }
        };
    }
}
