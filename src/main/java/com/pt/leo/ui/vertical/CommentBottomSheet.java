/*
 * A bottom-sheet dialog that hosts the comment list for the feed item passed in its arguments.
 * Tapping a comment closes the sheet and opens the reply page for that comment, and the close
 * action only closes the sheet. Callers hook into show and dismiss through optional listeners. The
 * show listener is read in onCreateDialog, so it must be set before the dialog is created.
 */
package com.pt.leo.ui.vertical;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.util.FeedDetailEntranceTypes;

/**
 * 竖版视频的评论弹层: 承载 CommentListFragment, 点评论进入回复页
 */
public class CommentBottomSheet extends BottomSheetDialogFragment implements CommentListFragment.OnClickCommentListener {

    private static final String KEY_ARGS_FEED_ITEM = "_args_feed_item";

    private DialogInterface.OnDismissListener mDismissListener;
    private DialogInterface.OnShowListener mShowListener;

    public static CommentBottomSheet newInstance(FeedItem feedItem) {
        CommentBottomSheet sheet = new CommentBottomSheet();
        Bundle args = new Bundle();
        args.putParcelable(KEY_ARGS_FEED_ITEM, feedItem);
        sheet.setArguments(args);
        return sheet;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        mShowListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A show listener set after this point does not reach the current dialog; a null listener
        // leaves none.
        dialog.setOnShowListener(mShowListener);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.comment_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a restore, the child fragment manager recreates the list itself, so this
        // transaction runs only on first creation.
        if (savedInstanceState == null) {
            FeedItem feedItem = getArguments().getParcelable(KEY_ARGS_FEED_ITEM);
            CommentListFragment fragment = CommentListFragment.newInstance(feedItem);
            fragment.setOnClickCommentListener(this);
            getChildFragmentManager().beginTransaction().replace(R.id.comment_list_container, fragment).commit();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The caller's listener is optional and runs after the base class has finished dismissing.
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onClickCommentItem(FeedItem item, Comment comment) {
        // The sheet closes before navigating, and only the comment goes to the reply page; the
        // feed item is not passed on.
        dismiss();
        NavigationHelper.showCommentReplyFragment((BaseActivity) getActivity(),
                FeedDetailEntranceTypes.FEED_RECOMMENT, null, comment);
    }

    @Override
    public void onClickClose() {
        dismiss();
    }
}
