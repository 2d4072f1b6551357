/*
 * Pages the follow or fans list of one user, whichever endpoint URL the caller passes, on top of
 * the LoaderRepository paging base. Each load asks UserInfoRequest for the page after the given
 * cursor on an IO thread and reports items and the next cursor to onLoadFinished.
 */
package com.pt.leo.repository;

import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

/**
 * 用户的粉丝（/cloud/web-service/follow/getFans）或关注（/cloud/web-service/follow/getFollowers）列表
 */
public class FollowAndFansListRepository extends LoaderRepository<ProfileInfo> {

    private String mUrl;
    private String mUserId;
    private UserInfoRequest mUserInfoRequest;

    public FollowAndFansListRepository(String url, String userId) {
        mUrl = url;
        mUserId = userId;
        mUserInfoRequest = new UserInfoRequest();
    }

    @Override
    protected void onStartLoadMore(CompositeDisposable compositeDisposable, boolean shouldPostTask, String after, int requestFrom) {
        compositeDisposable.add(mUserInfoRequest.requestUserList(mUserId, mUrl, after)
                .subscribeOn(Schedulers.io())
                .subscribe(baseResult -> {
                    if (ResponseHelper.checkSuccessAuto(baseResult)) {
                        onLoadFinished(baseResult.code, "", baseResult.data.items, baseResult.data.after);
                    } else {
                        // An unsuccessful answer passes back the requested cursor with no items,
                        // keeping the server's code.
                        onLoadFinished(baseResult.code, "", Collections.emptyList(), after);
                    }
                }, throwable -> {
                    // A request error is reported as code 404 with no items.
                    onLoadFinished(404, "", Collections.emptyList(), after);
                }));
    }
}
