/*
 * Loads user search result pages for the current search key through `SearchRequest` on the IO
 * scheduler. Each outcome is reported through `onLoadFinished`. `notifyDataSetChanged` replaces
 * the key before calling `refresh`, so the new search starts from the first page with that key.
 */
package com.pt.leo.search.user;

import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.repository.LoaderRepository;
import com.pt.leo.search.SearchRequest;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

public class UserSearchRepository extends LoaderRepository<ProfileInfo> {

    private static final String TAG = "UserSearchRepository";
    private String mSearchKey = "";
    private SearchRequest mSearchRequest = new SearchRequest();

    @Override
    protected void onStartLoadMore(CompositeDisposable compositeDisposable, final boolean refresh, final String cursor, final int count) {
        Disposable d = mSearchRequest.requestUserSearchResult(mSearchKey, cursor)
            .subscribeOn(Schedulers.io())
            .subscribe(userSearchResult -> {
                if (ResponseHelper.checkSuccessAuto(userSearchResult)) {
                    DataList<ProfileInfo> dataList = userSearchResult.data;
                    // On success the description passed on is empty rather than the server's, and
                    // the server's `after` cursor becomes the next page position.
                    onLoadFinished(userSearchResult.code, "", dataList.items, dataList.after);
                } else {
                    // On failure the list is empty and `mAfter` is passed back unchanged, so the
                    // paging position stays the same.
                    onLoadFinished(userSearchResult.code, userSearchResult.desc, Collections.emptyList(), mAfter);
                }
            }, throwable -> {
                MyLog.e(throwable, TAG + " onStartLoadMore error");
                // A thrown error is reported as code 404 with an empty description and the current
                // cursor.
                onLoadFinished(404, "", Collections.emptyList(), mAfter);
            });
        // Adding the subscription to the shared composite lets the base class dispose of any
        // request still in flight.
        compositeDisposable.add(d);
    }

    public void notifyDataSetChanged(String searchKey) {
        // The key is set before `refresh()` so the reload it starts searches for the new key.
        mSearchKey = searchKey;
        refresh();
    }

}
