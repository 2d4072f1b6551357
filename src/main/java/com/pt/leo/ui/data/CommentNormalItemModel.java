/*
 * Comment item model that passes its Comment straight to the CommentItemModel constructor.
 */
package com.pt.leo.ui.data;

import com.pt.leo.api.model.Comment;

public class CommentNormalItemModel extends CommentItemModel {
    public CommentNormalItemModel(Comment comment) {
        super(comment);
    }
}
