/*
 * Holds the paged comment list for one feed item and keeps it idle until startLoadComments is
 * called. Before that, hasLoadedAllItems reports true and getErrorCode reports 200. Any page
 * request from the base loader also finishes at once with an empty list, so the list can be shown
 * without a network call. Once loading is enabled, onStartLoadMore fetches each page on the io
 * scheduler using the item id, the cursor, the entrance type and the top comment id. Every outcome
 * goes through onLoadFinished, which also sets the finished flag, and deleteComment removes one
 * entry under the shared data lock.
 */
package com.pt.leo.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.CommentRequest;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * A repository which manages comment data.
 */
public class CommentListRepository extends LoaderRepository<Comment> {

    private FeedItem mContentFeedItem;
    /**
     * Sent with every page request next to the item id; it may be null and is passed on unchanged.
     */
    private String mTopComment2Id;
    private CommentRequest mCommentRequest;
    /**
     * Gate for all loading; it only ever flips from false to true, never back.
     */
    private boolean mEnableLoadComments = false;
    /**
     * Set by the first onLoadFinished call of any kind, including the empty result given while
     * loading is disabled, and never cleared.
     */
    private boolean mIsLoadFinished;
    public CommentListRepository(@NonNull FeedItem contentFeedItem, String topComment2Id) {
        super();
        mContentFeedItem = contentFeedItem;
        this.mTopComment2Id = topComment2Id;
        mCommentRequest = new CommentRequest();
    }

    public FeedItem getContentFeedItem() {
        return mContentFeedItem;
    }

    public boolean enableLoadComments() {
        return mEnableLoadComments;
    }

    /**
     * Calls after the first one do nothing, so this starts at most one load; later pages come from
     * the base loader's own paging.
     */
    public void startLoadComments() {
        if (!mEnableLoadComments) {
            mEnableLoadComments = true;
            //开始加载
            onLoadMore();
        }
    }

    /**
     * Whether the load operation has fetched all data.
     */
    public boolean hasLoadedAllItems() {
        if (mEnableLoadComments) {
            return super.hasLoadedAllItems();
        }
        //只要没有开始加载，就是全部已经加载完成
        return  true;
    }

    @Override
    public int getErrorCode() {
         if (mEnableLoadComments) {
             return super.getErrorCode();
        }
        return 200;
    }

    @Override
    protected void onStartLoadMore(@NonNull CompositeDisposable compositeDisposable, final boolean init, final String after, final int limit) {
        if (!mEnableLoadComments) {

            // Reports success with no items and hands back the caller's own cursor, so no request
            // is made while loading is disabled.
            onLoadFinished(200, "", Collections.emptyList(), after);
            return;
        }
        final CommentListRepository self = this;
        compositeDisposable.add(mCommentRequest.requestCommentList(mContentFeedItem.id, after, mContentFeedItem.entranceType, mTopComment2Id)
                .subscribeOn(Schedulers.io())
                .subscribe(commentDataResult -> {
                    if (ResponseHelper.checkSuccessAuto(commentDataResult)) {
                        // On success the server's next cursor is handed on; on a failure code the
                        // caller's cursor is handed back along with the server's message.
                        self.onLoadFinished(commentDataResult.code, "", commentDataResult.data.items, commentDataResult.data.after);
                    } else {
                        self.onLoadFinished(commentDataResult.code, commentDataResult.desc, Collections.emptyList(), after);
                    }
                }, throwable -> {
                    MyLog.e(throwable," onStartLoadMore error " + self.mContentFeedItem.id);
                    // Network or parsing failures are reported as code 404 with an empty message,
                    // after logging the item id.
                    self.onLoadFinished(404, "", Collections.emptyList(), after);
                })
        );
    }


    @Override
    protected void onLoadFinished(int errorCode, String errorMessage, List<Comment> dataItemList, String after) {
        super.onLoadFinished(errorCode, errorMessage, dataItemList, after);
        mIsLoadFinished = true;

    }

    public boolean isLoadFinished(){
        return mIsLoadFinished;
    }

    /**
     * Tries an equals match first, then falls back to the first entry with the same id, so a
     * different object for the same comment is still removed. Returns false on an empty list or
     * when nothing matches.
     */
    public boolean deleteComment(Comment comment) {
        synchronized (sDataLock) {
            List<Comment> comments = getDataList();
            if (comments == null || comments.isEmpty()) {
                return false;
            }
            int pos = comments.indexOf(comment);
            if (pos >= 0) {
                return deleteData(pos);
            }
            for (int j = 0; j < comments.size(); j++) {
                if (TextUtils.equals(comment.id, comments.get(j).id)) {
                    return deleteData(j);
                }
            }
            return false;
        }
    }

}
