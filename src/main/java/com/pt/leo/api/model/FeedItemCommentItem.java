/*
 * Pairs a feed item with one of its comments as returned in a list response, and supplies the
 * Jackson type reference for decoding a BaseResult that holds a DataList of these pairs.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedItemCommentItem {
    public FeedItem content;
    public Comment comment;

    public boolean areContentsTheSame(FeedItemCommentItem other) {
        // Compares only the content items; the comment plays no part, and this item's content must
        // not be null.
        return this.content.areContentsTheSame(other.content);
    }

    public static ResponseBodyMapper<BaseResult<DataList<FeedItemCommentItem>>> createListResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataList<FeedItemCommentItem>>>() {
            @Override
            public TypeReference<BaseResult<DataList<FeedItemCommentItem>>> createTypeReference() {
                return new TypeReference<BaseResult<DataList<FeedItemCommentItem>>>() {
                };
            }
        };
    }
}
