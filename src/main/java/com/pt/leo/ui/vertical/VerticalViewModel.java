/*
 * Exposes the data behind a vertical video feed screen. It maps the feed repository's items to
 * view data, and it caches, per feed item, a comment list repository and a follow-status request.
 * Comment repositories and their mapped LiveData are made lazily on first request and reused for
 * load-more and refresh. Follow state is first fetched from the user's profile and later updated
 * through the shared follow-state repository, so `setUserFollow` only acts after
 * `getUserFollowState` has run for that item. Every RxJava subscription made here goes into one
 * `CompositeDisposable` that is disposed when the ViewModel is cleared.
 */
package com.pt.leo.ui.vertical;

import android.util.Log;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.FollowStatus;
import com.pt.leo.api.model.Image;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.api.model.Video;
import com.pt.leo.repository.CommentListRepository;
import com.pt.leo.repository.CommentRepository;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.repository.UserInfoFollowStateRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.CommentItemModel;
import com.pt.leo.ui.data.EmptyItemModel;
import com.pt.leo.ui.data.LoadMoreBaseItemModel;
import com.pt.leo.ui.data.LoadingItemModel;
import com.pt.leo.ui.fragment.UserInfoViewModel;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerticalViewModel extends ViewModel {

    /**
     * Holds every subscription started here, including those handed to `CommentRepository` when
     * publishing, so `onCleared` can stop them all at once.
     */
    private CompositeDisposable mCompositeDisposable;
    private FeedListRepository feedListRepository;
    private LiveData<List<VerticalViewData>> feedData;

    private UserInfoFollowStateRepository userInfoFollowStateRepository;

    /**
     * Keyed by `FeedItem` through its `equals`/`hashCode`; entries live until `refreshFeed` or
     * `clearAllFeedData` clears them.
     */
    private Map<FeedItem, FollowStatusDesc> mFollowStatusMap;
    private Map<FeedItem, CommentRequestDesc> mCommentsMap;

    public VerticalViewModel(String from) {
        Map<String, String> spicalParams = new HashMap<>();
        mCompositeDisposable = new CompositeDisposable();
        feedListRepository = FeedListRepository.getInstance(from, spicalParams, false);
        // Taken from `UserInfoViewModel`, so follow states are shared with other screens that use
        // the same repository.
        userInfoFollowStateRepository = UserInfoViewModel.getUserInfoFollowStateRepository();
        mFollowStatusMap = new HashMap<>();
        mCommentsMap = new HashMap<>();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mCompositeDisposable.dispose();
    }

    /**
     * The mapped LiveData is built once and cached, but `start(true)` runs on every call, so each
     * call also restarts loading in the feed repository.
     */
    public LiveData<List<VerticalViewData>> getFeedData() {
        if (feedData == null) {
            feedData = initFeedData();
        }
        feedListRepository.start(true);
        return feedData;
    }

    /**
     * On the first call for an item, this creates a repository, maps its comments into list rows,
     * caches both and starts loading. Later calls return the same LiveData without starting a new
     * load.
     */
    public LiveData<List<BaseItemModel>> getComments(FeedItem v) {
        CommentRequestDesc desc = mCommentsMap.get(v);
        if (desc == null) {
            CommentListRepository repository = new CommentListRepository(v, null);
            LiveData data = Transformations.map(repository.getDataLiveData(), new Function<List<Comment>, List<BaseItemModel>>() {
                @Override
                public List<BaseItemModel> apply(List<Comment> dataList) {
                    List<BaseItemModel> resultList = new ArrayList<>();

                    // One placeholder row stands in for the comments when there are none or
                    // loading is disabled: `EmptyItemModel` once loading has finished, otherwise
                    // `LoadingItemModel`.
                    if (dataList == null || dataList.isEmpty() || !repository.enableLoadComments()) {
                        resultList.add(repository.isLoadFinished() ? new EmptyItemModel() : new LoadingItemModel());
                    } else {
                        for (DataItem item : dataList) {
                            Comment comment = (Comment) item;
                            resultList.add(new CommentItemModel(comment));
                        }
                    }

                    // Example: three comments with more still on the server give three
                    // `CommentItemModel` rows plus one `LoadMoreBaseItemModel`, four rows in all.
                    // An empty list that is still loading gives a loading row plus the load-more
                    // row.
                    if (!repository.hasLoadedAllItems()) {
                        resultList.add(new LoadMoreBaseItemModel());
                    }
                    return resultList;
                }
            });

            desc = new CommentRequestDesc(repository, data);
            mCommentsMap.put(v, desc);

            repository.startLoadComments();
        }
        return desc.commentList;
    }


    /**
     * The first call for an item takes the shared LiveData for the author's user id, fills it from
     * a profile request, and caches both. Later calls return the cached LiveData without asking
     * the server again.
     */
    public LiveData<Integer> getUserFollowState(FeedItem feedItem) {
        FollowStatusDesc followStateDesc = mFollowStatusMap.get(feedItem);

        if (followStateDesc == null) {
            final String userId = feedItem.author.getUserId();
            final MutableLiveData<Integer> liveData = userInfoFollowStateRepository.getUserFollowStates(userId);

            final UserInfoRequest request = new UserInfoRequest();

            // The result is observed on the main thread because `setValue` must be called there.
            Disposable disposable = request.requestUserProfile(userId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResult<ProfileInfo>>() {
                @Override
                public void accept(BaseResult<ProfileInfo> baseResult) throws Exception {
                    // When the response does not pass the check, the LiveData keeps whatever value
                    // the shared repository already held.
                    if (ResponseHelper.checkSuccessAuto(baseResult)) {
                        liveData.setValue(baseResult.data.followStatus);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    MyLog.e(Log.getStackTraceString(throwable));
                }
            });
            mCompositeDisposable.add(disposable);
            // The request object is kept so `setUserFollow` can send its update through the same
            // `UserInfoRequest`.
            followStateDesc = new FollowStatusDesc(request, liveData);
            mFollowStatusMap.put(feedItem, followStateDesc);
        }
        return followStateDesc.followStatus;
    }

    /**
     * Does nothing unless `getUserFollowState` has already cached an entry for this item. On
     * success, the new status is written to the shared repository by user id rather than set on
     * the cached LiveData directly.
     */
    public void setUserFollow(FeedItem feedItem, int followStatus) {
        FollowStatusDesc desc = mFollowStatusMap.get(feedItem);
        if (desc != null) {
            final String userId = feedItem.author.getUserId();
            Disposable disposable = desc.request.requestUpdateFollowStatus(userId, followStatus)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResult<FollowStatus>>() {
                        @Override
                        public void accept(BaseResult<FollowStatus> baseResult) throws Exception {
                            if (ResponseHelper.checkSuccessAuto(baseResult)) {
                                userInfoFollowStateRepository.setUserFollowStates(userId, baseResult.data.newStatus);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MyLog.e(Log.getStackTraceString(throwable));
                        }
                    });
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * Items whose comments were never requested through `getComments` are ignored.
     */
    public void loadMoreComment(FeedItem feedItem) {
        CommentRequestDesc commentRequestDesc = mCommentsMap.get(feedItem);
        if (commentRequestDesc != null) {
            commentRequestDesc.repository.onLoadMore();
        }
    }

    /**
     * `start(true)` reloads the existing repository, so observers of the cached comment LiveData
     * see the new list without needing a new LiveData.
     */
    public void refreshCommentList(FeedItem feedItem) {
        CommentRequestDesc commentRequestDesc = mCommentsMap.get(feedItem);
        if (commentRequestDesc != null) {
            CommentListRepository repository = commentRequestDesc.repository;
            repository.start(true);
        }
    }

    private LiveData<List<VerticalViewData>> initFeedData() {
        LiveData<List<FeedItem>> data = feedListRepository.getDataLiveData();
        return Transformations.map(data, new Function<List<FeedItem>, List<VerticalViewData>>() {
            @Override
            public List<VerticalViewData> apply(List<FeedItem> dataList) {
                List<VerticalViewData> resultList = new ArrayList<>();
                // Only items that have both `videoInfo` and `topic` are kept, so the mapped list
                // can be shorter than the repository's list.
                for (FeedItem feedItem : dataList) {
                    if (feedItem.videoInfo != null && feedItem.topic != null) {
                        resultList.add(new VerticalViewData(feedItem));
                    }
                }
                return resultList;
            }

        });
    }


    public void onLoadMoreFeedData() {
        feedListRepository.onLoadMore();
    }

    /**
     * With a null item, this returns a `MediatorLiveData` that has no sources and so never emits.
     */
    public LiveData<BaseResult> publishComment(FeedItem feedItem, String content, List<Image> imgList, List<Video> videoList) {
        if (feedItem == null) {
            return new MediatorLiveData<>();
        }
        // The video path is taken only when `imgList` is null and `videoList` is not. Every other
        // combination, including both lists being null, goes to the picture path.
        if (imgList == null && videoList != null) {
            return CommentRepository.publicCommentVIdeo(mCompositeDisposable, feedItem, content, videoList);
        }

        return CommentRepository.publicCommentPic(mCompositeDisposable, feedItem, content, imgList);
    }

    class CommentRequestDesc {
        CommentListRepository repository;
        LiveData<List<BaseItemModel>> commentList;

        CommentRequestDesc(CommentListRepository repository, LiveData<List<BaseItemModel>> data) {
            this.repository = repository;
            this.commentList = data;
        }
    }

    public void refreshFeed() {
        feedListRepository.refresh();
        // Clearing both caches makes the next `getComments` or `getUserFollowState` call build new
        // repositories and send new requests. Subscriptions already running stay in the composite
        // until it is cleared.
        mCommentsMap.clear();
        mFollowStatusMap.clear();
    }

    public void clearAllFeedData() {
        feedListRepository.clearAllData();
        mCommentsMap.clear();
        mFollowStatusMap.clear();
    }

    class FollowStatusDesc {
        LiveData<Integer> followStatus;
        UserInfoRequest request;

        public FollowStatusDesc(UserInfoRequest request, LiveData<Integer> followStatus) {
            this.followStatus = followStatus;
            this.request = request;
        }
    }
}
