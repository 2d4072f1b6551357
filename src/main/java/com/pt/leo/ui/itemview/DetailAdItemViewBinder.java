/*
 * Renders the ad row shown above the comments on the detail page. It inflates the comment ad card,
 * passes each model straight to the holder's bind and keeps no state of its own.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.ui.data.DetailAdItemModel;
import com.pt.leo.ui.view.CardCommentAdVH;

import me.leo.recyclerviewadaper.ViewRenderer;

/**
 * 详情页评论上方的广告
 */
public class DetailAdItemViewBinder extends ViewRenderer<DetailAdItemModel, CardCommentAdVH> {

    public DetailAdItemViewBinder(Context context) {
        super(DetailAdItemModel.class, context);
    }

    @NonNull
    @Override
    public CardCommentAdVH createViewHolder(ViewGroup parent) {
        return new CardCommentAdVH(inflate(R.layout.card_comment_ad, parent));
    }

    @Override
    public void bindView(@NonNull DetailAdItemModel model, @NonNull CardCommentAdVH holder) {
        holder.bind(model);
    }
}
