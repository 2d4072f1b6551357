/*
 * Holds the state for one item of the feed detail pager. This covers its content id and feed item,
 * a comment list loader built on first request, LiveData signals for the view, the video area's
 * height bounds, and whether the comment list sits at its top. publishComment uploads any chosen
 * media on the upload client, then posts the comment. It hands back a LiveData that later carries
 * the server result.
 */
package com.pt.leo.ui.fragment;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.fds.FDSClientUtil;
import com.pt.leo.repository.CommentListRepository;
import com.pt.leo.repository.CommentRepository;
import com.pt.leo.ui.data.LocalMediaInfo;
import com.pt.leo.ui.loader.FeedDetailListLoader;
import com.pt.leo.viewmodel.BasicViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页一项：内容、评论列表，以及视频区域的高度（上下滑动缩放）
 */
public class FeedDetailItemViewModel extends BasicViewModel {
    private final String mContentId;
    /**
     * Used only when the comment repository is first created in getLoader.
     */
    private final String mTopComment2Id;
    private FeedItem mFeedItem;
    private CommentListRepository mCommentListRepository;
    private FeedDetailListLoader mLoader;

    private final MutableLiveData<Boolean> mGoBackLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mKeyboardLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> mVideoHeight = new MutableLiveData<>();
    /**
     * Height bounds set by the view; nothing here clamps setVideoHeight to them.
     */
    private int mMinVideoHeight;
    private int mMaxVideoHeight;
    /**
     * Starts true: the list is treated as at its top until told otherwise.
     */
    private boolean mIsRecyclerViewOnTop = true;

    public FeedDetailItemViewModel(String contentId, FeedItem feedItem, String topComment2Id) {
        mContentId = contentId;
        mFeedItem = feedItem;
        mTopComment2Id = topComment2Id;
    }

    /**
     * Builds the repository and loader only on the first call; later calls return the same loader
     * and ignore their feedItem argument. removeItem relies on this having run, because
     * mCommentListRepository is set only here.
     */
    public FeedDetailListLoader getLoader(FeedItem feedItem) {
        if (mLoader == null) {
            mCommentListRepository = new CommentListRepository(feedItem, mTopComment2Id);
            mLoader = new FeedDetailListLoader(mCommentListRepository);
        }
        return mLoader;
    }

    public FeedItem getFeedItem() {
        return mFeedItem;
    }

    public void setFeedItem(FeedItem feedItem) {
        mFeedItem = feedItem;
    }

    public String getContentId() {
        return mContentId;
    }

    public LiveData<Boolean> getGoBackLiveData() {
        return mGoBackLiveData;
    }

    public void setGoBackLiveData() {
        // setValue must run on the main thread, and the same holds for setVideoHeight.
        mGoBackLiveData.setValue(true);
    }

    public LiveData<Boolean> getKeyboardLiveData() {
        return mKeyboardLiveData;
    }

    public LiveData<Integer> getVideoHeight() {
        return mVideoHeight;
    }

    public void setVideoHeight(int height) {
        mVideoHeight.setValue(height);
    }

    public int getMinVideoHeight() {
        return mMinVideoHeight;
    }

    public void setMinVideoHeight(int height) {
        mMinVideoHeight = height;
    }

    public int getMaxVideoHeight() {
        return mMaxVideoHeight;
    }

    public void setMaxVideoHeight(int height) {
        mMaxVideoHeight = height;
    }

    public boolean getIsRecyclerViewOnTop() {
        return mIsRecyclerViewOnTop;
    }

    public void setRecyclerViewOnTop(boolean onTop) {
        mIsRecyclerViewOnTop = onTop;
    }

    public void likeComment(boolean isLike, Comment comment) {
        // The like request is tracked in the shared disposable container.
        CommentRepository.updateCommentLikeStatus(mCompositeDisposable, comment, isLike);
    }

    public void removeItem(Comment comment) {
        mCommentListRepository.deleteComment(comment);
    }

    /**
     * 发表评论：图片或视频先上传（contentType 2 图片，3 视频），再提交评论
     */
    public LiveData<BaseResult> publishComment(Context context, String text, List<LocalMediaInfo> mediaList, int contentType) {
        // Text-only comment: nothing is uploaded, so the picture endpoint is called with null
        // images and its LiveData is returned directly.
        if (mediaList == null || mediaList.isEmpty()) {
            return CommentRepository.publicCommentPic(mCompositeDisposable, mFeedItem, text, null);
        }
        Observable<LiveData<BaseResult>> publish;
        // Only 3 takes the video path; any other value, not just 2, uploads pictures. The progress
        // callback is left empty.
        if (contentType == 3) {
            publish = FDSClientUtil.uploadVideo(context, mediaList, 2, (finished, total) -> {
            }).map(videos -> CommentRepository.publicCommentVIdeo(mCompositeDisposable, mFeedItem, text, videos));
        } else {
            List<Uri> uris = new ArrayList<>();
            for (LocalMediaInfo info : mediaList) {
                uris.add(info.uri);
            }
            // Each uploaded URL becomes one Image, in order, e.g. two picked pictures give two
            // URLs and two Image entries.
            publish = FDSClientUtil.uploadPictures(context, uris, 2).map(urls -> {
                List<Image> images = new ArrayList<>();
                for (String url : urls) {
                    Image image = new Image();
                    image.url = url;
                    images.add(image);
                }
                return CommentRepository.publicCommentPic(mCompositeDisposable, mFeedItem, text, images);
            });
        }
        // Returned at once so callers can observe before the uploads finish; it gets a value only
        // after uploading and posting.
        MediatorLiveData<BaseResult> result = new MediatorLiveData<>();
        // observeOn the main thread is needed because addSource and setValue are main-thread
        // calls. On success, the posting request's LiveData is forwarded into the result; on any
        // upload error, an empty BaseResult is set instead.
        mCompositeDisposable.add(publish.observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> result.addSource(request, result::setValue),
                        error -> result.setValue(new BaseResult())));
        return result;
    }
}
