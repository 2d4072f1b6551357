/*
 * A comment list entry that compares exactly like CommentItemModel, by comment id.
 */
package com.pt.leo.ui.data;

import com.pt.leo.api.model.Comment;

public class CommentHeaderModel extends CommentItemModel {
    public CommentHeaderModel(Comment comment) {
        super(comment);
    }
}
