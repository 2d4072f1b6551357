/*
 * Pages through a feed from a given endpoint and keeps one shared repository per endpoint and tag
 * id. getInstance looks up or creates the repository, choosing MainFeedListRepository when
 * isClearCache is set. Each page is then fetched on the io scheduler by cursor and limit and
 * passed to onLoadFinished. For the recommend endpoint, notifyDataSetChanged first pulls the
 * user's freshly uploaded posts from PublishPostManager, puts them at the top of the list, clears
 * that cache and then notifies. deleteItem removes one entry under the shared data lock.
 */
package com.pt.leo.repository;

import android.text.TextUtils;

import com.pt.leo.api.FeedRequest;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A repository which manages feed data.
 */
public class FeedListRepository extends LoaderRepository<FeedItem> {

    protected FeedRequest mFeedRequest;
    private String mUrl;
    private boolean mIncludeHeaders;
    /**
     * Cache keyed by url plus tagId; entries are not removed anywhere in this class.
     */
    private static Map<String, FeedListRepository> sFeedListRepository = new HashMap<>();
    public static Map<String, Long> sVideoPlayCurrentPositionMaps = new HashMap<>(); //用来保存视频播放位置

    public static synchronized FeedListRepository getInstance(String url, Map<String, String> params, boolean isClearCache) {
        if (TextUtils.isEmpty(url)) return null;
        // Example: url "/content/list" with tagId "7" gives the key "/content/list7"; without a
        // tagId, string concatenation gives "/content/listnull".
        String key = url + params.get("tagId");
        FeedListRepository repository = null;
        if (sFeedListRepository.containsKey(key)) {
            repository = sFeedListRepository.get(key);
        }
        if (repository == null) {
            // isClearCache only matters when creating; a cached repository is returned as is, even
            // if it was built as the other type.
            repository = isClearCache ? new MainFeedListRepository(url, params) : new FeedListRepository(url, params);
        }
        sFeedListRepository.put(key, repository);
        return repository;
    }

    public FeedListRepository(String url, Map<String, String> params) {
        this("POST", url, params);
    }

    public FeedListRepository(String httpMethod, String url, Map<String, String> params) {
        super();
        mUrl = url;
        mFeedRequest = new FeedRequest(httpMethod, mUrl, params);
        // Only the recommend endpoint merges locally uploaded posts in notifyDataSetChanged.
        mIncludeHeaders = TextUtils.equals(mUrl, "/content/recommend");
    }

    public FeedRequest getFeedRequest() {
        return mFeedRequest;
    }

    @Override
    protected void onStartLoadMore(CompositeDisposable compositeDisposable,
                                   final boolean init, final String after, final int limit) {
        MyLog.i("Loader onStartLoadMore " + mUrl + " ," + after + " ,refresh:" + init);
        final FeedListRepository self = this;
        Disposable disposable = mFeedRequest.requestFeesList(after, limit)
                .subscribeOn(Schedulers.io())
                .subscribe(feedItemDataResult -> {
                    int errorCode = feedItemDataResult.code;
                    if (ResponseHelper.checkSuccessAuto(feedItemDataResult)) {
                        self.onLoadFinished(errorCode, feedItemDataResult.desc, feedItemDataResult.data.items, feedItemDataResult.data.after);
                    } else {
                        // On a failure code the loader's current cursor mAfter is handed back, not
                        // the after argument.
                        self.onLoadFinished(errorCode, feedItemDataResult.desc, Collections.emptyList(), mAfter);
                    }
                }, throwable -> {
                    MyLog.e(throwable, "Loader onStartLoadMore error: " + mUrl);
                    self.onLoadFinished(404, "", Collections.emptyList(), mAfter);
                });

        compositeDisposable.add(disposable);

    }


    @Override
    public void notifyDataSetChanged() {
        if (mIncludeHeaders) {
            final FeedListRepository self = this;
            // Runs on the computation scheduler, so the insert and the base notify happen off the
            // calling thread; the emitted value and any error are ignored.
            Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) e -> {
                List<FeedItem> uploadedFeedItems = PublishPostManager.getInstance().getUploadedPostFeedItem();
                // When there are no uploaded posts, the base notify is not called on this path.
                if (uploadedFeedItems != null && uploadedFeedItems.size() > 0) {
                    List<FeedItem> localFeedItem = new ArrayList<>();
                    // Walks the uploaded list from its end and skips nulls, so the last entry ends
                    // up first; for example, A, B, C become C, B, A at the top.
                    for (int i = uploadedFeedItems.size() - 1; i >= 0; i--) {
                        FeedItem item = uploadedFeedItems.get(i);
                        if (item != null) {
                            localFeedItem.add(item);
                        }
                    }
                    //添加到本地数据头部
                    self.insertData(0, localFeedItem);

                    // Cleared right after inserting so the same posts are not added again on the
                    // next notify.
                    PublishPostManager.getInstance().clearUploadedPostFeedItemCache();

                    //更新界面
                    FeedListRepository.super.notifyDataSetChanged();
                }
                e.onNext(true);
                e.onComplete();
            }).subscribeOn(Schedulers.computation())
                    .subscribe(o -> {
                    }, throwable -> {
                    });
            mCompositeDisposable.add(disposable);
        } else {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same matching as comment deletion, equals first and then the first entry with the
     * same id; returns false on an empty list or when nothing matches.
     */
    public boolean deleteItem(FeedItem feedItem) {
        synchronized (sDataLock) {
            List<FeedItem> feedItems = getDataList();
            if (feedItems == null || feedItems.isEmpty()) {
                return false;
            }
            int pos = feedItems.indexOf(feedItem);
            if (pos >= 0) {
                return deleteData(pos);
            }
            for (int j = 0; j < feedItems.size(); j++) {
                if (TextUtils.equals(feedItem.id, feedItems.get(j).id)) {
                    return deleteData(j);
                }
            }
            return false;
        }
    }
}
