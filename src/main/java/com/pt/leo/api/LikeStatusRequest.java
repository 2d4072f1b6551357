/*
 * Posts like and dislike updates to URLs the caller supplies: a like returns a ShareDirectorItem
 * parsed by its mapper, a dislike only a plain result.
 */
package com.pt.leo.api;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.ShareDirectorItem;

import io.reactivex.Single;

import java.util.Map;

public class LikeStatusRequest extends BaseRequest {


    public Single<BaseResult<ShareDirectorItem>> requestUpdateLikeStatus (String url, Map<String, String> params){
        return requestDataResult("POST",url,params, ShareDirectorItem.createResponseBodyMapper());
    }

    public Single<BaseResult> requestUpdateDislikeStatus (String url, Map<String, String> parmas){
        return requestSimpleResult("POST",url,parmas);
    }
}
