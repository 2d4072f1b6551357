/*
 * Renders recommended-user cards in the follow feed list. Each holder it creates gets the
 * dark-theme flag, and each bind passes the model's profile along with the shared feed list view
 * model.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.ui.data.FollowRecommendUserItemModel;
import com.pt.leo.ui.fragment.FollowFeedListViewModel;

import me.leo.recyclerviewadaper.ViewRenderer;

public class FollowRecommendUserItemBinder extends ViewRenderer<FollowRecommendUserItemModel, FollowRecommendUserVIewHolder> {
    private final boolean useDark;

    public FollowRecommendUserItemBinder(FollowFeedListViewModel followFeedListViewModel, boolean useDark) {
        super(FollowRecommendUserItemModel.class);
        this.useDark=useDark;
        mFollowFeedListViewModel = followFeedListViewModel;
    }
    private FollowFeedListViewModel mFollowFeedListViewModel;

    @Override
    public void bindView(@NonNull FollowRecommendUserItemModel model, @NonNull FollowRecommendUserVIewHolder holder) {
        // The view model is handed over on every bind, so a reused holder always points at this
        // binder's instance.
        holder.bind(model.mProfileInfo,mFollowFeedListViewModel);
    }

    @NonNull
    @Override
    public FollowRecommendUserVIewHolder createViewHolder(ViewGroup parent) {
        // Inflated unattached; the list adds the row to the parent.
        final View root = inflate(R.layout.card_recommend_user_item, parent, false);
        return new FollowRecommendUserVIewHolder(root,useDark);
    }
}
