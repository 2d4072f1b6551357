/*
 * Requests one page of replies under a comment. It builds the parameter map and hands it to the
 * shared list-request helper with the Comment list mapper, using the HTTP method the caller
 * supplies.
 */
package com.pt.leo.api;

import android.text.TextUtils;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataList;
import com.pt.leo.util.MyLog;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public class Comment2rdRequest extends BaseRequest {

    private static final String TAG = "Comment2rdRequest";

    public Single<BaseResult<DataList<Comment>>> requestComment2rdList(String method,
                                                                       String mComment2rdId,
                                                                       String mVideoId,
                                                                       String after,
                                                                       int feedDetailEntranceType,
                                                                       String topCommentId) {
        Map<String, String> params = new HashMap<>();
        // The top comment id is sent only when non-empty; TextUtils.isEmpty treats null and ""
        // alike.
        if(!TextUtils.isEmpty(topCommentId)) {
            params.put(ApiUrl.PARAM_COMMENT_TOP_ID, topCommentId);
        }
        // The other values go in as given, so a null argument becomes a null map value.
        params.put(ApiUrl.PARAM_COMMENT_ID, mComment2rdId);
        params.put(ApiUrl.PARAM_CONTENT_ID, mVideoId);
        params.put(ApiUrl.PARAM_AFTER, after);
        // The entrance type is sent as its decimal string; for example, 2 becomes "2".
        params.put(ApiUrl.PARAM_FEED_DETAIL_ENTRANCE_TYPE, String.valueOf(feedDetailEntranceType));

        MyLog.d(TAG + " request: " + ApiUrl.CommentUrl.URL_COMMENT_REPLY_LIST + " , " + params);

        return requestListResult(method, ApiUrl.CommentUrl.URL_COMMENT_REPLY_LIST, params, Comment.createListResponseBodyMapper());
    }
}
