/*
 * Builds two requests, both returning Singles from the shared list-request helper. A content's
 * comment list is posted with a paging cursor and an entrance type. The god-comment tab list is
 * fetched by GET with no parameters.
 */
package com.pt.leo.api;

import android.text.TextUtils;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataList;
import com.pt.leo.ui.data.GodCommentFeedInfo;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public class CommentRequest extends BaseRequest {

    public Single<BaseResult<DataList<Comment>>> requestCommentList(String mVideoId, String after, int feedDetailEntranceTypeFollowList, String topCommentId) {
        Map<String, String> params = new HashMap<>();

        // topCommentId is added only when non-empty, so callers may pass null to leave it out.
        if(!TextUtils.isEmpty(topCommentId)) {
            params.put(ApiUrl.PARAM_COMMENT_TOP_ID, topCommentId);
        }

        params.put(ApiUrl.PARAM_CONTENT_ID, mVideoId);
        params.put(ApiUrl.PARAM_AFTER, after);
        params.put(ApiUrl.PARAM_FEED_DETAIL_ENTRANCE_TYPE, String.valueOf(feedDetailEntranceTypeFollowList));

        return requestListResult(METHOD_POST, ApiUrl.CommentUrl.URL_COMMENT_LIST, params, Comment.createListResponseBodyMapper());
    }

    public Single<BaseResult<DataList<GodCommentFeedInfo>>> requestGodCommentFeedInfoList() {
        // Passes null rather than an empty map for the parameters.
        return requestListResult(METHOD_GET, ApiUrl.CommentUrl.URL_GOD_COMMENT_FEED_INFOS, null, GodCommentFeedInfo.createListResponseBodyMapper());
    }

}
