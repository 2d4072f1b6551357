/*
 * Builds the row list for the reply-detail screen: the repository's main comment as a header row,
 * then one row per reply (or an EmptyItemModel when there are none), then a BottomEmptyItemModel.
 * The repository is held twice, once in the base class and once with its concrete type, so that
 * getMainComment can be called.
 */
package com.pt.leo.ui.loader;

import com.pt.leo.api.model.Comment;
import com.pt.leo.repository.CommentReplyListRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.BottomEmptyItemModel;
import com.pt.leo.ui.data.CommentHeaderModel;
import com.pt.leo.ui.data.CommentNormalItemModel;
import com.pt.leo.ui.data.EmptyItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复详情的数据
 */
public class CommentReplyListLoader extends ItemModelLoader<Comment> {

    private CommentReplyListRepository mCommentReplyListRepository;

    public CommentReplyListLoader(CommentReplyListRepository repository) {
        super(repository);
        mCommentReplyListRepository = repository;
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<Comment> input) {
        List<BaseItemModel> output = new ArrayList<>();
        output.add(new CommentHeaderModel(mCommentReplyListRepository.getMainComment()));
        // Null and empty input both give one EmptyItemModel between header and bottom row, so the
        // list always has at least three rows.
        if (input != null && !input.isEmpty()){
            for (Comment comment : input) {
                output.add(new CommentNormalItemModel(comment));
            }
        } else {
            output.add(new EmptyItemModel());
        }
        output.add(new BottomEmptyItemModel());
        return output;
    }
}
