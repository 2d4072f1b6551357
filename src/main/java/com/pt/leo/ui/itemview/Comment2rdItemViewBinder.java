/*
 * Renders comments on the reply page with a single layout, either as the header comment being
 * replied to or as a reply. The constructor is private, so only the two factories create
 * instances. Each factory pairs its model class with the matching header flag.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.ui.data.CommentHeaderModel;
import com.pt.leo.ui.data.CommentItemModel;
import com.pt.leo.ui.data.CommentNormalItemModel;
import com.pt.leo.ui.view.CardComment2rdVH;
import com.pt.leo.viewmodel.CommentReplyViewModel;

import me.leo.recyclerviewadaper.ViewRenderer;

/**
 * 回复页：顶部被回复的评论（header）和它的回复
 */
public class Comment2rdItemViewBinder<M extends CommentItemModel> extends ViewRenderer<M, CardComment2rdVH> {
    private final CommentReplyViewModel mViewModel;
    private final boolean mIsHeader;

    private Comment2rdItemViewBinder(Class<M> type, Context context, CommentReplyViewModel viewModel, boolean isHeader) {
        super(type, context);
        mViewModel = viewModel;
        mIsHeader = isHeader;
    }

    /**
     * Reply rows: CommentNormalItemModel with the header flag false.
     */
    public static Comment2rdItemViewBinder<CommentNormalItemModel> createComment2rdItemViewBinder(Context context, CommentReplyViewModel viewModel) {
        return new Comment2rdItemViewBinder<>(CommentNormalItemModel.class, context, viewModel, false);
    }

    /**
     * Header row: CommentHeaderModel with the header flag true.
     */
    public static Comment2rdItemViewBinder<CommentHeaderModel> createComment2rdHeaderViewBinder(Context context, CommentReplyViewModel viewModel) {
        return new Comment2rdItemViewBinder<>(CommentHeaderModel.class, context, viewModel, true);
    }

    @NonNull
    @Override
    public CardComment2rdVH createViewHolder(ViewGroup parent) {
        return new CardComment2rdVH(inflate(R.layout.card_comment_2rd_item, parent));
    }

    @Override
    public void bindView(@NonNull M model, @NonNull CardComment2rdVH holder) {
        // The header flag comes from the factory; the last argument is always false here.
        holder.bind(model.mComment, mViewModel, mIsHeader, false);
    }
}
