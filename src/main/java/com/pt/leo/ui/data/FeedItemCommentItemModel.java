/*
 * Wraps a FeedItemCommentItem as a list entry. Identity comes from the nested comment's id, and
 * contents always count as equal.
 */
package com.pt.leo.ui.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItemCommentItem;

public class FeedItemCommentItemModel implements BaseItemModel {

    public final FeedItemCommentItem feedItemCommentItem;

    public FeedItemCommentItemModel(@NonNull FeedItemCommentItem feedItemCommentItem) {
        this.feedItemCommentItem = feedItemCommentItem;
    }

    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel newItem) {
        if (!(newItem instanceof FeedItemCommentItemModel)) {
            return false;
        } else {
            // Both sides must have a non-null comment, or this throws. Two null comment ids count
            // as equal under TextUtils.equals.
            return TextUtils.equals(feedItemCommentItem.comment.id, (((FeedItemCommentItemModel) newItem).feedItemCommentItem.comment.id));
        }
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemModel newItem) {
        // Returns true for any input, so an entry whose id matches is never reported as changed.
        return true;
    }
}
