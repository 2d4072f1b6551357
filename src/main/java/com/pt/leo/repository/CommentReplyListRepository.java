/*
 * Holds the paged list of replies under one main comment. Each page is requested with the main
 * comment's id and content id, the cursor, the entrance type and a top reply id. Every result,
 * including errors, is passed to onLoadFinished. Unlike the top-level comment list, loading starts
 * whenever the base loader asks, and no scheduler is set here. deleteComment removes one reply
 * under the shared data lock, matching by equals first and otherwise by id.
 */
package com.pt.leo.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.Comment2rdRequest;
import com.pt.leo.api.model.Comment;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.List;

/**
 * A repository which manages comment reply data.
 */
public class CommentReplyListRepository extends LoaderRepository<Comment> {

    private Comment mMainComment;
    private Comment2rdRequest mComment2rdRequest;
    private int mEntranceType;
    private String mComment2TopId;

    public CommentReplyListRepository(@NonNull Comment mainComment, int entranceType, String comment2TopId) {
        super();
        mMainComment = mainComment;
        mComment2rdRequest = new Comment2rdRequest();
        mEntranceType = entranceType;
        // May be null; it is passed through unchanged to every page request.
        mComment2TopId = comment2TopId;
    }

    public Comment getMainComment() {
        return mMainComment;
    }

    /**
     * Returns false when the list is empty or no entry matches either by equals or by id;
     * otherwise it returns whatever deleteData reports.
     */
    public boolean deleteComment(@NonNull Comment comment) {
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

    @Override
    protected void onStartLoadMore(@NonNull CompositeDisposable compositeDisposable, final boolean init, final String after, final int limit) {
        final CommentReplyListRepository self = this;

        // Uses POST. On a failure code the old cursor and the server message are handed back, and
        // on an exception 404 is reported with no message.
        compositeDisposable.add(mComment2rdRequest.requestComment2rdList("POST", mMainComment.id, 
                mMainComment.contentId, after, mEntranceType, mComment2TopId)
                .subscribe(commentDataResult -> {
                    if (ResponseHelper.checkSuccessAuto(commentDataResult)) {
                        self.onLoadFinished(commentDataResult.code, "", commentDataResult.data.items, commentDataResult.data.after);
                    } else {
                        self.onLoadFinished(commentDataResult.code, commentDataResult.desc, Collections.emptyList(), after);
                    }
                }, throwable -> self.onLoadFinished(404, "", Collections.emptyList(), after))
        );
    }
}
