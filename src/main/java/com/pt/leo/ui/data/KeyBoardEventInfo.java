/*
 * Carries an optional feed item and an optional comment together. It is built through Builder, and
 * neither field can change after build.
 */
package com.pt.leo.ui.data;

import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;

public class KeyBoardEventInfo {
    private FeedItem mFeedItem;
    private Comment mCommentItem;

    /**
     * Private, so instances come only from Builder. Any setter not called leaves its field null.
     */
    private KeyBoardEventInfo(Builder builder) {
        mFeedItem = builder.mFeedItem;
        mCommentItem = builder.mCommentItem;
    }

    public FeedItem getFeedItem() {
        return mFeedItem;
    }

    public Comment getCommentItem() {
        return mCommentItem;
    }

    public static class Builder {
        FeedItem mFeedItem;
        Comment mCommentItem;

        public Builder setFeedItem(FeedItem feedItem) {
            mFeedItem = feedItem;
            return this;
        }

        public Builder setCommentItem(Comment commentItem) {
            mCommentItem = commentItem;
            return this;
        }

        /**
         * Copies the builder's current values. The builder can be changed and built again, and
         * each build yields a separate object.
         */
        public KeyBoardEventInfo build() {
            return new KeyBoardEventInfo(this);
        }

    }
}
