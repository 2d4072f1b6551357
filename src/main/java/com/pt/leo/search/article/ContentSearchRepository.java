/*
 * Loads content search result pages for the current search key through `SearchRequest` on the IO
 * scheduler. Every outcome is reported to the base class through `onLoadFinished`.
 * `notifyDataSetChanged` stores a new key and then triggers `refresh`, so the reload searches for
 * the new key. The cursor passed in is sent along as the paging token.
 */
package com.pt.leo.search.article;

import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.LoaderRepository;
import com.pt.leo.search.SearchRequest;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

public class ContentSearchRepository extends LoaderRepository<FeedItem> {

    private static final String TAG = "ContentSearchRepository";

    private String mSearchKey = "";
    private SearchRequest mSearchRequest = new SearchRequest();

    @Override
    protected void onStartLoadMore(CompositeDisposable compositeDisposable,
                                   final boolean refresh, final String cursor, final int count) {
        Disposable d = mSearchRequest.requestContentSearchResult(mSearchKey, cursor)
                .subscribeOn(Schedulers.io())
                .subscribe(contentSearchResult -> {
                    int code = contentSearchResult.code;
                    if (ResponseHelper.checkSuccessAuto(contentSearchResult)) {
                        DataList<FeedItem> dataList = contentSearchResult.data;
                        // On success the server's items and its `after` cursor become the next
                        // page position.
                        onLoadFinished(code, contentSearchResult.desc, dataList.items, dataList.after);
                    } else {
                        // On failure the list is empty and the current `mAfter` is passed back, so
                        // the paging position does not advance.
                        onLoadFinished(code, contentSearchResult.desc, Collections.emptyList(), mAfter);
                    }
                }, throwable -> {
                    MyLog.e(throwable, TAG + " onStartLoadMore error");
                    // A thrown error is reported as code 404 with an empty description.
                    onLoadFinished(404, "", Collections.emptyList(), mAfter);
                });
        // Adding the subscription to the shared composite lets the base class dispose of pending
        // requests.
        compositeDisposable.add(d);
    }

    public void notifyDataSetChanged(String searchKey) {
        // The key must be set before `refresh()` so that the reload it starts uses the new key.
        mSearchKey = searchKey;
        refresh();
    }

}
