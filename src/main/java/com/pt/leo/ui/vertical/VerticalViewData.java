/*
 * Wraps one FeedItem for the vertical feed, together with its loaded comments and a follow-status
 * LiveData. equals and hashCode depend only on the FeedItem, so two wrappers of equal items
 * compare equal whatever their comments or follow state. getVideo and getTitle cope with a null
 * item, returning null and an empty string.
 */
package com.pt.leo.ui.vertical;

import androidx.lifecycle.LiveData;

import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VerticalViewData {
    /**
     * The same list instance lasts for the object's life: setComment replaces its contents, and
     * getComment returns the list itself, so callers see later changes.
     */
    private List<Comment> mCommentList;
    private FeedItem mData;
    private int mCurrentPos;
    private LiveData<Integer> mFollowStatus;
    private boolean isPrefetched;

    public VerticalViewData(FeedItem data) {
        this.mData = data;
        mCommentList = new ArrayList<>();
    }

    /**
     * Clears the list before adding, so each call replaces the previous comments rather than
     * adding to them.
     */
    public void setComment(List<Comment> comments) {
        mCommentList.clear();
        mCommentList.addAll(comments);
    }

    public List<Comment> getComment() {
        return mCommentList;
    }

    /**
     * Builds a new list on each call, holding only the comments whose hasTextComment is true, in
     * their original order.
     */
    public List<Comment> getTextComment() {
        List<Comment> textComments = new ArrayList<>();
        for (Comment comment : mCommentList) {
            if (comment.hasTextComment()) {
                textComments.add(comment);
            }
        }
        return textComments;
    }

    public LiveData<Integer> getFollowStatus() {
        return mFollowStatus;
    }

    /**
     * Returns the LiveData it stores, so a caller can set it and observe it in one expression.
     */
    public LiveData<Integer> setFollowStatus(LiveData<Integer> status) {
        mFollowStatus = status;
        return mFollowStatus;
    }

    @Override
    public boolean equals(Object o) {
        // The comments, position, follow status and prefetch flag play no part in equality.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VerticalViewData that = (VerticalViewData) o;
        return Objects.equals(mData, that.mData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mData);
    }

    public Video getVideo() {
        if (mData == null) {
            return null;
        }
        return mData.videoInfo;
    }

    public FeedItem getFeedItem() {
        return mData;
    }

    public String getTitle() {
        if (mData == null || mData.topic == null) {
            return "";
        }

        return mData.topic.topicName;
    }

    public boolean hasTextComment() {
        // Stops at the first text comment found.
        if (mCommentList == null || mCommentList.isEmpty()) {
            return false;
        }
        for (Comment comment : mCommentList) {
            if (comment.hasTextComment()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasGodComment() {
        // True only when the item is non-null and its bestComment is non-null and not empty.
        if (mData == null || mData.bestComment == null  || mData.bestComment.isEmpty()) {
            return false;
        }
        return true;
    }
}
