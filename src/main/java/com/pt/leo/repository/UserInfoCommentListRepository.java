/*
 * Pages through one user's comments for the LoaderRepository load-more flow. Each call requests
 * the page after the given cursor and reports the items, the next cursor and the response code
 * through onLoadFinished.
 */
package com.pt.leo.repository;

import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.FeedItemCommentItem;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;

public class UserInfoCommentListRepository extends LoaderRepository<FeedItemCommentItem> {

    private String mUserId;
    UserInfoRequest mUserInfoRequest;
    public UserInfoCommentListRepository(String userId) {
        mUserId = userId;
        mUserInfoRequest = new UserInfoRequest();
    }

    @Override
    protected void onStartLoadMore(CompositeDisposable compositeDisposable, boolean shouldPostTask, String after, int requestFrom) {

        // The subscription is added to the caller's composite so it is cancelled along with the
        // others. shouldPostTask and requestFrom are not used here.
        compositeDisposable.add(mUserInfoRequest.requestUserCommentList(mUserId, "/user/userComment", after)
                .subscribe(baseResult -> {
                    if (ResponseHelper.checkSuccessAuto(baseResult)) {
                        onLoadFinished(baseResult.code, "", baseResult.data.items, baseResult.data.after);
                    } else {
                        // On failure the cursor stays the same, so a retry asks for the same page
                        // again.
                        onLoadFinished(baseResult.code, "", Collections.emptyList(), after);
                    }
                }, throwable -> {
                    // Stream errors are reported as code 404 with an empty list.
                    onLoadFinished(404, "", Collections.emptyList(), after);
                }));
    }
}
