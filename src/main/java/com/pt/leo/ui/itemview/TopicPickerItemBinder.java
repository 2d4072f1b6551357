/*
 * Renders rows of a topic picker list, each showing a topic's icon and name, an optional section
 * header, and reporting taps to a listener. createViewHolder inflates the row layout and caches
 * its three child views in TopicPickerViewHolder. bindView fills those views from the model and
 * installs a click handler each time a row is bound.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.Topic;
import com.pt.leo.ui.data.TopicPickerItemModel;

import me.leo.recyclerviewadaper.ViewRenderer;

public class TopicPickerItemBinder extends ViewRenderer<TopicPickerItemModel, TopicPickerItemBinder.TopicPickerViewHolder> {
    private onTopicItemClickListener mItemClickListener;

    public TopicPickerItemBinder(onTopicItemClickListener itemClickListener, Context context, @NonNull Class modelClass) {
        super(modelClass, context);
        mItemClickListener = itemClickListener;
    }

    @Override
    public void bindView(@NonNull TopicPickerItemModel model, @NonNull TopicPickerViewHolder holder) {
        final Topic topic = model.mTopic;
        holder.mSmallIconView.setImageURI(topic.icon);
        holder.mTitleView.setText(topic.topicName);

        // The handler is replaced on every bind, so a recycled row reports the topic it currently
        // shows.
        holder.itemView.setOnClickListener((view) -> {
            if (null != mItemClickListener) {
                // The position is read at click time rather than bind time, so it reflects moves
                // since binding. It can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed.
                mItemClickListener.onItemClicked(holder.getAdapterPosition(), topic);
            }
        });
        // A header shows only for a non-empty title, and null or "" hides it with GONE so it takes
        // no space. The else branch matters because a recycled row may still show the previous
        // item's header.
        if (!TextUtils.isEmpty(model.getHeaderTitle())) {
            holder.mHeaderView.setText(model.getHeaderTitle());
            holder.mHeaderView.setVisibility(View.VISIBLE);
        } else {
            holder.mHeaderView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public TopicPickerViewHolder createViewHolder(ViewGroup parent) {
        View root = inflate(R.layout.list_topic_picker_item, parent, false);
        return new TopicPickerViewHolder(root);
    }

    public static class TopicPickerViewHolder extends LifecycleViewHolder {
        TextView mHeaderView;
        SimpleDraweeView mSmallIconView;
        TextView mTitleView;

        public TopicPickerViewHolder(@NonNull View itemView) {
            super(itemView);

            mHeaderView = itemView.findViewById(R.id.header);

            mSmallIconView = itemView.findViewById(R.id.topic_small_icon);

            mTitleView = itemView.findViewById(R.id.topic_title);
        }
    }

    /**
     * Receives the tapped row's adapter position and its topic. The binder checks for null, so a
     * binder built without a listener simply ignores taps.
     */
    public interface onTopicItemClickListener {
        void onItemClicked(int adapterPosition, Topic topic);
    }
}
