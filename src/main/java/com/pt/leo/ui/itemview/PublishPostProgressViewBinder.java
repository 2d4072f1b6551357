/*
 * Renders PublishPostItemModel entries as an in-progress post row through the recyclerviewadaper
 * ViewRenderer API. createViewHolder inflates the row, and bindView hands the model to the
 * holder's bind. viewRecycled runs the base handling first and then forwards the event to the
 * holder.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.ui.data.PublishPostItemModel;

import me.leo.recyclerviewadaper.ViewHolder;
import me.leo.recyclerviewadaper.ViewRenderer;

/**
 * 动态发布中...
 */
public class PublishPostProgressViewBinder extends ViewRenderer<PublishPostItemModel, PublishPostProgressViewHolder> {

    public PublishPostProgressViewBinder(@NonNull Context context) {
        super(PublishPostItemModel.class, context);
    }

    @NonNull
    @Override
    public PublishPostProgressViewHolder createViewHolder(ViewGroup parent) {
        View itemView = inflate(R.layout.item_feed_publish_post_process, parent, false);
        return new PublishPostProgressViewHolder(itemView);
    }

    @Override
    public void bindView(@NonNull PublishPostItemModel model, @NonNull PublishPostProgressViewHolder holder) {
        holder.bind(model);
    }

    @Override
    public void viewRecycled(@NonNull ViewHolder holder) {
        super.viewRecycled(holder);
        // The override receives the general ViewHolder type, so the cast is guarded; holders of
        // other types get only the base handling.
        if (holder instanceof PublishPostProgressViewHolder) {
            PublishPostProgressViewHolder progressHolder = (PublishPostProgressViewHolder) holder;
            progressHolder.onRecycled();
        }
    }
}
