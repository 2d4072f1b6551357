/*
 * Loads one feed item by content id, and offers static calls that change the like, dislike,
 * favorite and share state of a feed item. An instance is made through createInstance with an
 * endpoint url and a content id. The first getFeedItemLiveData call creates the LiveData and
 * starts one fetch on the io scheduler, which posts the item only when the response code is 200.
 * mLoading keeps two fetches from running at once. The static helpers build small form maps from
 * the item's id, type and author and return a Single, or LiveData via RequestHelper.simpleRequest
 * for favorite and share.
 */
package com.pt.leo.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pt.leo.api.ApiConstants;
import com.pt.leo.api.BaseResultApi;
import com.pt.leo.api.FeedRequest;
import com.pt.leo.api.LikeStatusRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.ShareDirectorItem;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class FeedItemRepository {

    private MutableLiveData<FeedItem> mItemLiveData;
    private CompositeDisposable mCompositeDisposable;
    private FeedRequest mFeedRequest;
    /**
     * True from the start of a fetch until its result or error arrives; both paths set it back to
     * false so a later fetch can run.
     */
    private AtomicBoolean mLoading = new AtomicBoolean(false);

    public static FeedItemRepository createInstance(@NonNull String url, @NonNull String contentId) {
        return new FeedItemRepository(url, contentId);
    }

    private FeedItemRepository(@NonNull String url, @NonNull String contentId) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", contentId);
        // The content id is fixed at construction, so each instance is tied to one item.
        mFeedRequest = new FeedRequest("POST", url, params);
    }

    public boolean isLoading() {
        return mLoading.get();
    }

    public boolean hasLoadedAllItems() {
        // True only once a fetched item has been set on the LiveData; it is false before the first
        // getFeedItemLiveData call and after a failed fetch.
        return mItemLiveData != null && mItemLiveData.getValue() != null;
    }

    public LiveData<FeedItem> getFeedItemLiveData() {
        // The fetch starts only on the first call; later calls return the same LiveData without
        // reloading, even if the first fetch failed.
        if (mItemLiveData == null) {
            mItemLiveData = new MutableLiveData<>();
            loadFeedItem();
        }
        return mItemLiveData;
    }

    public Single<BaseResult> deleteContent(int contentType) {
        return mFeedRequest.deleteFeedItem(contentType);

    }


    private void loadFeedItem() {
        // compareAndSet lets only one caller start a fetch; a call made while one is running
        // returns without doing anything.
        if (mLoading.compareAndSet(false, true)) {
            final FeedItemRepository self = this;
            Disposable disposable = mFeedRequest.requestFeedItem()
                    .subscribeOn(Schedulers.io())
                    .subscribe(feedItemDataResult -> {
                        // Any other code leaves the LiveData empty and only clears the loading
                        // flag.
                        if (feedItemDataResult.code == 200) {
                            self.mItemLiveData.postValue(feedItemDataResult.data);
                        }
                        self.mLoading.set(false);
                    }, throwable -> self.mLoading.set(false));
            // A new container is made when none exists or the old one was disposed, because a
            // disposed CompositeDisposable disposes anything added to it at once.
            if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
                mCompositeDisposable = new CompositeDisposable();
            }
            mCompositeDisposable.add(disposable);
        }
    }


    public static Single<BaseResult<ShareDirectorItem>> updateFeedItemLikeStatus(boolean isLike, @NonNull FeedItem feedItem) {
        Map<String, String> params = createLikeFeedItemParams(feedItem);
        // Add and remove send the same params; isLike only picks the endpoint.
        String url = isLike ? "/like/content/add" : "/like/content/remove";

        return new LikeStatusRequest().requestUpdateLikeStatus(url, params);
    }

    public static Single<BaseResult> updateFeedItemDislikeStatus(boolean isDislike, @NonNull FeedItem feedItem) {
        Map<String, String> params = createLikeFeedItemParams(feedItem);
        String url = isDislike ? "/like/content/dislike" : "/like/content/cancelDislike";

        return new LikeStatusRequest().requestUpdateDislikeStatus(url, params);
    }


    private static Map<String, String> createLikeFeedItemParams(FeedItem feedItem) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", feedItem.id);
        params.put("contentType", String.valueOf(feedItem.getType()));
        // feedItem.author must be non-null; its user id is sent as the receiver.
        params.put("receiveUid", feedItem.author.userId);
        return params;
    }
    
    public static LiveData<BaseResult>  updateFeedItemFavoriteStatus(boolean isFavorite, CompositeDisposable compositeDisposable, FeedItem feedItem) {
        return  RequestHelper.simpleRequest(compositeDisposable,updateFeedItemFavoriteStatus(isFavorite, feedItem));
    }
    
    public static Single<BaseResult>  updateFeedItemFavoriteStatus(boolean isFavorite,@NonNull FeedItem feedItem) {
        Map<String, String> params = createFavoriteFeedItemParams(feedItem);
        String url = isFavorite ? "/favorite/add" : "/favorite/remove";

        BaseResultApi api = ApiConstants.createRetrofitService(BaseResultApi.class);
        return api.postSingleItem(url, params);
    }

    /**
     * Unlike the like params, no receiver id is sent.
     */
    private static Map<String, String> createFavoriteFeedItemParams(FeedItem feedItem) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", feedItem.id);
        params.put("contentType", String.valueOf(feedItem.getType()));
        return params;
    }

    public static LiveData<BaseResult> requestShareAddCount(CompositeDisposable compositeDisposable,@NonNull FeedItem feedItem) {
       return RequestHelper.simpleRequest(compositeDisposable, shareAndCount(feedItem));
    }

    /**
     * Posts the item's id and type to the share-count endpoint; the returned Single does nothing
     * until it is subscribed, for example by requestShareAddCount.
     */
    public static Single<BaseResult> shareAndCount(@NonNull FeedItem feedItem) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", feedItem.id);
        params.put("contentType", String.valueOf(feedItem.getType()));
        BaseResultApi service = ApiConstants.createRetrofitService(BaseResultApi.class);

        return service.postSingleItem("/incrShareCount", params);
    }
    
}
