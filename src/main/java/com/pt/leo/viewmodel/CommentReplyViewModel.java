/*
 * Backs the reply list of a single comment. A repository built from the comment, entrance type and
 * top id feeds a list loader that is created lazily. Reply and like go through static
 * CommentRepository calls that are handed the inherited CompositeDisposable, while delete goes
 * through the list repository. A separate LiveData carries a Comment that the page sets and
 * observes.
 */
package com.pt.leo.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.Image;
import com.pt.leo.repository.CommentReplyListRepository;
import com.pt.leo.repository.CommentRepository;
import com.pt.leo.ui.loader.CommentReplyListLoader;
import com.pt.leo.ui.loader.ItemModelLoader;

import java.util.List;

/**
 * 一条评论的回复列表：回复、点赞、删除
 */
public class CommentReplyViewModel extends BasicViewModel {
    private final CommentReplyListRepository mRepository;
    private ItemModelLoader mLoader;
    private final MutableLiveData<Comment> mKeyboardLiveData = new MutableLiveData<>();

    public CommentReplyViewModel(int entranceType, String comment2TopId, Comment comment) {
        mRepository = new CommentReplyListRepository(comment, entranceType, comment2TopId);
    }

    public ItemModelLoader getLoader() {
        // The loader is created on the first call and returned after that, so every caller shares
        // one loader over the same repository.
        if (mLoader == null) {
            mLoader = new CommentReplyListLoader(mRepository);
        }
        return mLoader;
    }

    public LiveData<Comment> getKeyboardLiveData() {
        return mKeyboardLiveData;
    }

    public void setKeyboardLiveData(Comment comment) {
        mKeyboardLiveData.setValue(comment);
    }

    public LiveData<BaseResult> replyComment(Comment comment, String text, List<Image> images) {
        // mCompositeDisposable is passed so the request can be tied to this ViewModel and end when
        // onCleared runs.
        return CommentRepository.replyComment(mCompositeDisposable, comment, text, images);
    }

    public void likeComment(boolean isLike, Comment comment) {
        CommentRepository.updateCommentLikeStatus(mCompositeDisposable, comment, isLike);
    }

    public void deleteComment(Comment comment) {
        // Unlike reply and like, deletion goes through the same repository the loader reads from.
        mRepository.deleteComment(comment);
    }
}
