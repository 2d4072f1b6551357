/*
 * Wraps a Comment as a list entry and compares entries by the comment's id, with the content check
 * routed through an overridable Comment overload.
 */
package com.pt.leo.ui.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Comment;

public class CommentItemModel implements BaseItemModel {
    public Comment mComment;

    public CommentItemModel(@NonNull Comment comment) {
        mComment = comment;
    }

    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel newItem) {
        if (!(newItem instanceof CommentItemModel)) {
            return false;
        }
        // TextUtils.equals treats two null ids as equal. A CommentHeaderModel also passes the
        // instanceof test, so it matches a plain comment entry with the same id.
        return TextUtils.equals(mComment.id, ((CommentItemModel) newItem).mComment.id);
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemModel newItem) {
        if (!(newItem instanceof CommentItemModel)) {
            return false;
        }

        return areContentsTheSame(((CommentItemModel) newItem).mComment);
    }

    /**
     * Subclasses override this to compare fields; by default any two entries with comment models
     * count as having equal contents.
     */
    public boolean areContentsTheSame(@NonNull Comment newComment) {
        return true;
    }
}
