/*
 * Renders topic list rows in a recycler adapter. createViewHolder inflates one of two card
 * layouts, chosen by the followed flag given at construction. bindView hands the model's topic to
 * the holder. viewRecycled clears the holder's subscriptions, so work started for one topic stops
 * before the row shows another.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.pt.leo.R;
import com.pt.leo.ui.data.TopicItemModel;

import me.leo.recyclerviewadaper.ViewHolder;
import me.leo.recyclerviewadaper.ViewRenderer;

public final class TopicListItemViewBinder extends ViewRenderer<TopicItemModel, TopicListItemViewHolder> {
    private boolean mFollowedListItem = false;
    private LifecycleOwner mLifecycleOwner;

    public TopicListItemViewBinder(boolean followedListItem, LifecycleOwner lifecycleOwner) {
        super(TopicItemModel.class);
        mFollowedListItem = followedListItem;
        mLifecycleOwner = lifecycleOwner;
    }

    @Override
    public void bindView(@NonNull TopicItemModel model, @NonNull TopicListItemViewHolder holder) {
        holder.bind(model.topic);
    }

    @NonNull
    @Override
    public TopicListItemViewHolder createViewHolder(ViewGroup parent) {
        // True picks the followed-topic card and false the topic group card. The parent supplies
        // layout params, but the view is not attached because the adapter attaches it.
        View root =  inflate(mFollowedListItem ? R.layout.card_my_followed_topic_item : R.layout.card_topic_group_item, parent, false);
        return new TopicListItemViewHolder(root);
    }

    @Override
    public void viewRecycled(@NonNull ViewHolder holder) {
        super.viewRecycled(holder);
        // Only TopicListItemViewHolder owns a CompositeDisposable. clear() disposes its current
        // subscriptions but leaves the container usable for the next bind.
        if (holder instanceof TopicListItemViewHolder) {
            ((TopicListItemViewHolder)holder).mCompositeDisposable.clear();
        }
    }
}
