/*
 * Loads the follow-page recommendations as a single page that mixes hot topics and recommended
 * users, on top of LoaderRepository. Every load requests the same list, whatever the refresh flag,
 * cursor or limit.
 */
package com.pt.leo.repository;

import com.pt.leo.api.model.FollowRecommendItem;
import com.pt.leo.api.model.FollowRecommendRequest;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 关注页的推荐：热门话题（Topic）和推荐用户（ProfileInfo），一页
 */
public class FollowRecommendListRepository extends LoaderRepository<Object> {
    private final FollowRecommendRequest mRequest = new FollowRecommendRequest("POST", "/recommend/hotTag");

    @Override
    protected void onStartLoadMore(CompositeDisposable compositeDisposable, boolean refresh, String after, int limit) {
        compositeDisposable.add(mRequest.requestRecommendList()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    if (ResponseHelper.checkSuccessAuto(result)) {
                        FollowRecommendItem data = result.data;
                        // The list is typed Object because topics and users share it; topics come
                        // first, then users, and a null group is skipped.
                        List<Object> items = new ArrayList<>();
                        if (data.hotTopic != null) {
                            items.addAll(data.hotTopic);
                        }
                        if (data.hotVipUser != null) {
                            items.addAll(data.hotVipUser);
                        }
                        // The empty cursor marks this as the last page, so onLoadMore requests
                        // nothing more while the list is not empty.
                        onLoadFinished(result.code, result.desc, items, "");
                    } else {
                        // An unsuccessful answer hands back the repository's current cursor with
                        // no items, along with the server's code and description.
                        onLoadFinished(result.code, result.desc, Collections.emptyList(), mAfter);
                    }
                }, throwable -> {
                    // Errors are logged and reported as code 404 with no items.
                    MyLog.e(throwable, "FollowRecommendListRepository load error");
                    onLoadFinished(404, "", Collections.emptyList(), mAfter);
                }));
    }
}
