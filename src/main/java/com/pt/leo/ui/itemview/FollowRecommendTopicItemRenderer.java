/*
 * Renders recommended-topic cards in the follow feed list. Each card inflates the topic group
 * layout. The holder receives the shared feed list view model and the dark-theme flag that were
 * given at construction, so one renderer serves every topic row.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.ui.data.FollowRecommendTopicItemModel;
import com.pt.leo.ui.fragment.FollowFeedListViewModel;

import me.leo.recyclerviewadaper.ViewHolder;
import me.leo.recyclerviewadaper.ViewRenderer;

public class FollowRecommendTopicItemRenderer extends ViewRenderer<FollowRecommendTopicItemModel, FollowRecommendTopicViewHolder> {
    private final boolean useDark;

    public FollowRecommendTopicItemRenderer(FollowFeedListViewModel followFeedListViewModel, boolean useDark) {
        super(FollowRecommendTopicItemModel.class);
        this.useDark=useDark;
        mFollowFeedListViewModel = followFeedListViewModel;
    }

    /**
     * Shared with every holder this renderer binds, so follow actions on any topic card reach the
     * same feed list view model.
     */
    private FollowFeedListViewModel mFollowFeedListViewModel;

    @Override
    public void bindView(@NonNull FollowRecommendTopicItemModel model, @NonNull FollowRecommendTopicViewHolder holder) {
       // Passes only the topic from the model, together with the shared view model.
       holder.bind(model.mTopic,mFollowFeedListViewModel);

    }

    @Override
    public void viewRecycled(@NonNull ViewHolder holder) {
        // Adds nothing to the parent's recycle handling; holder state is reset by the next bind.
        super.viewRecycled(holder);
    }

    @NonNull
    @Override
    public FollowRecommendTopicViewHolder createViewHolder(ViewGroup parent) {
        final View root = inflate(R.layout.card_topic_group_item, parent, false);
        return new FollowRecommendTopicViewHolder(root,useDark);
    }
}
