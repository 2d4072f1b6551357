/*
 * Renders a topic group's officials card. Each holder creates one OfficialItemBind over the
 * inflated card. Each bind empties both rows of that OfficialItemBind and then passes it the
 * model's official items.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.ui.data.TopicGroupOfficialItemModel;

import me.leo.recyclerviewadaper.ViewHolder;
import me.leo.recyclerviewadaper.ViewRenderer;

public class TopicGroupOfficialItemViewBinder extends ViewRenderer<TopicGroupOfficialItemModel, TopicGroupOfficialItemViewBinder.OfficialViewHolder> {

    public TopicGroupOfficialItemViewBinder() {
        super(TopicGroupOfficialItemModel.class);
    }

    @Override
    public void bindView(@NonNull TopicGroupOfficialItemModel model, @NonNull OfficialViewHolder holder) {
        // Both rows are emptied first, so a recycled holder starts with no child views.
        holder.mOfficialItemBind.mOfficialsLayoutFirstLine.removeAllViews();
        holder.mOfficialItemBind.mOfficialsLayoutSecondLine.removeAllViews();
        holder.mOfficialItemBind.bind(model.officialItems);
    }

    @NonNull
    @Override
    public OfficialViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View root = inflate(R.layout.card_topic_group_official, parent, false);
        return new OfficialViewHolder(root);
    }

    static class OfficialViewHolder extends ViewHolder {
        OfficialItemBind mOfficialItemBind;

        OfficialViewHolder(@NonNull View itemView) {
            super(itemView);
            mOfficialItemBind = new OfficialItemBind(itemView);
        }
    }
}
