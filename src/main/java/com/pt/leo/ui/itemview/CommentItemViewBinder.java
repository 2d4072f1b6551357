/*
 * Renders a top-level comment row. Each holder is inflated from the comment card layout. Every
 * bind passes the comment model to the holder together with the view models, lifecycle owner,
 * click listener and dark flag held here. The renderer keeps no per-row state, and all row logic
 * lives in the holder's bind.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.pt.leo.R;
import com.pt.leo.api.model.Comment;
import com.pt.leo.ui.data.CommentItemModel;
import com.pt.leo.ui.fragment.FeedDetailItemViewModel;
import com.pt.leo.ui.view.CardCommentVH;
import com.pt.leo.viewmodel.UserViewModel;

import me.leo.recyclerviewadaper.ItemViewClickListener;
import me.leo.recyclerviewadaper.ViewRenderer;

/**
 * 详情页（或视频评论面板）中的一级评论
 */
public class CommentItemViewBinder extends ViewRenderer<CommentItemModel, CardCommentVH> {
    /**
     * May be null, and is passed to the holder unchanged.
     */
    @Nullable
    private final FeedDetailItemViewModel mDetailItemViewModel;
    private final LifecycleOwner mLifecycleOwner;
    private final UserViewModel mUserViewModel;
    private final ItemViewClickListener<Comment> mItemViewClickListener;
    private boolean mUseDark;

    public CommentItemViewBinder(Context context, @Nullable FeedDetailItemViewModel detailItemViewModel, LifecycleOwner lifecycleOwner,
                                 UserViewModel userViewModel, ItemViewClickListener<Comment> itemViewClickListener) {
        super(CommentItemModel.class, context);
        mDetailItemViewModel = detailItemViewModel;
        mLifecycleOwner = lifecycleOwner;
        mUserViewModel = userViewModel;
        mItemViewClickListener = itemViewClickListener;
    }

    /**
     * Only turns dark mode on and offers no way back. The flag is read at bind time, so it affects
     * rows bound after the call.
     */
    public void setUseDarkLayout() {
        mUseDark = true;
    }

    @NonNull
    @Override
    public CardCommentVH createViewHolder(ViewGroup parent) {
        return new CardCommentVH(inflate(R.layout.card_comment_item, parent));
    }

    @Override
    public void bindView(@NonNull CommentItemModel model, @NonNull CardCommentVH holder) {
        holder.bind(model, mDetailItemViewModel, mLifecycleOwner, mUserViewModel, mItemViewClickListener, mUseDark);
    }
}
