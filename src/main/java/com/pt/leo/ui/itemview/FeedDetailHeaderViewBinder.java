/*
 * Renders the detail page header for one feed item by reusing three parts of the feed card: the
 * author header, the text and topics, and the like/comment/share footer. bindView feeds the same
 * FeedItem to each part. It shows a follow button when the author is not the signed-in user. It
 * also supplies a share callback that closes the page after a delete and keeps the favorite flag
 * on the item.
 */
package com.pt.leo.ui.itemview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedItemRepository;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.share.ShareHelper;
import com.pt.leo.ui.data.FeedDetailHeaderItemModel;
import com.pt.leo.ui.fragment.UserInfoViewModel;

import io.reactivex.disposables.CompositeDisposable;

import me.leo.recyclerviewadaper.ViewHolder;
import me.leo.recyclerviewadaper.ViewRenderer;

/**
 * 详情页头部：作者（关注）、文字和话题、赞/踩/评论数/分享
 */
public class FeedDetailHeaderViewBinder extends ViewRenderer<FeedDetailHeaderItemModel, FeedDetailHeaderViewBinder.HeaderViewHolder> {
    private final UserInfoViewModel mUserInfoViewModel;

    public FeedDetailHeaderViewBinder(UserInfoViewModel userInfoViewModel) {
        super(FeedDetailHeaderItemModel.class);
        mUserInfoViewModel = userInfoViewModel;
    }

    @NonNull
    @Override
    public HeaderViewHolder createViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(inflate(R.layout.card_feed_detail_header, parent));
    }

    @Override
    public void bindView(@NonNull FeedDetailHeaderItemModel model, @NonNull HeaderViewHolder holder) {
        FeedItem feedItem = model.feedItem;
        holder.mHeaderBind.bind(feedItem);
        String userId = feedItem.author.userId;
        if (!UserSelfRepository.getInstance().isUserSelf(userId)) {
            holder.mHeaderBind.mFollowBt.setVisibility(View.VISIBLE);
            // The item view's context is cast to LifecycleOwner here and to Activity in the delete
            // callback, so this header must be inflated in an Activity that is also a
            // LifecycleOwner.
            holder.mHeaderBind.mFollowBt.setFollowStatus(UserInfoViewModel.getUserInfoFollowStateRepository().getUserFollowStates(userId),
                    (LifecycleOwner) holder.itemView.getContext(), userId, mUserInfoViewModel);
        }

        FeedItemViewHolder.bindTextContent(holder.mTextContentBind, feedItem);

        holder.mFooterBind.bind(feedItem, new ShareHelper.ShareCallBackListener() {
            @Override
            public void clickCallBack(int type) {
                // After a delete, the page closes through onBackPressed on the hosting Activity.
                if (type == DELETE_CONTENT) {
                    ((Activity) holder.itemView.getContext()).onBackPressed();
                }
            }

            @Override
            public boolean checkFavorStatus() {
                return feedItem.isFavorite;
            }

            @Override
            public void updateFavorStatus(boolean newStatus) {
                // The request is started and the local flag is flipped at once without waiting for
                // the result, so checkFavorStatus returns the new value immediately.
                FeedItemRepository.updateFeedItemFavoriteStatus(newStatus, new CompositeDisposable(), feedItem);
                feedItem.isFavorite = newStatus;
            }
        });
    }

    /**
     * Holds three part binders, each built once per holder over the same item view.
     */
    static class HeaderViewHolder extends ViewHolder {
        final FeedItemViewHolder.FeedItemHeaderBind mHeaderBind;
        final FeedItemViewHolder.FeedItemTextContentBind mTextContentBind;
        final FeedItemViewHolder.FeedItemFooterBind mFooterBind;

        HeaderViewHolder(View itemView) {
            super(itemView);
            mHeaderBind = new FeedItemViewHolder.FeedItemHeaderBind(itemView);
            mTextContentBind = new FeedItemViewHolder.FeedItemTextContentBind(itemView);
            mFooterBind = new FeedItemViewHolder.FeedItemFooterBind(itemView);
        }
    }
}
