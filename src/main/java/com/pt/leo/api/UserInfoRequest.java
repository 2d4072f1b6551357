/*
 * Builds POST requests for user profiles, follower-style user lists, follow changes and a user's
 * comments. Each request carries string parameters and a model mapper for the reply.
 */
package com.pt.leo.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.FeedItemCommentItem;
import com.pt.leo.api.model.FollowStatus;
import com.pt.leo.api.model.ProfileInfo;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest extends BaseRequest {

    /**
     * Asks for the signed-in profile with no parameters, so null is passed as the map.
     */
    public Single<BaseResult<ProfileInfo>> requestMySelfProfile() {
        return requestDataResult("POST", "/user/myProfile", null,
                ProfileInfo.createResponseBodyMapper());
    }

    public Single<BaseResult<ProfileInfo>> requestUserProfile(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("destUserId", userId);
        return requestDataResult("POST", "/user/userProfile", params,
                ProfileInfo.createResponseBodyMapper());
    }

    /**
     * after is sent as given, even null or empty. The comment list below maps an empty cursor to
     * "0" instead.
     */
    public Single<BaseResult<DataList<ProfileInfo>>> requestUserList(@NonNull String userId, @NonNull String url, String after) {
        Map<String, String> params = new HashMap<>();
        params.put("after", after);
        params.put("destUserId", userId);

        return requestListResult("POST", url, params,
                ProfileInfo.createListResponseBodyMapper());
    }

    /**
     * The status int goes as decimal text under newStatus, and the reply is parsed as a
     * FollowStatus.
     */
    public Single<BaseResult<FollowStatus>> requestUpdateFollowStatus(String destUserId, int status) {
        Map<String, String> params = new HashMap<>();
        params.put("destUserId", destUserId);
        params.put("newStatus", String.valueOf(status));
        return requestDataResult("POST", "/cloud/web-service/follow/insertOrUpdate", params,
                FollowStatus.createResponseBodyMapper());
    }

    /**
     * Like requestUserList, but an empty or null cursor becomes "0" before sending, and items are
     * parsed as comment items.
     */
    public Single<BaseResult<DataList<FeedItemCommentItem>>> requestUserCommentList(@NonNull String userId, @NonNull String url, String after) {
        String realAfter = TextUtils.isEmpty(after) ? "0" : after;
        Map<String, String> params = new HashMap<>();
        params.put("after", realAfter);
        params.put("destUserId", userId);
        return requestListResult("POST", url, params,
                FeedItemCommentItem.createListResponseBodyMapper());
    }
}
