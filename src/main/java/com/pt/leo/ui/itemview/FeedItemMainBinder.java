/*
 * Renders every kind of feed card with one generic class. Each static factory pairs one model
 * class with one card layout, and all of them share the same view holder, click handling and share
 * callback. createViewHolder inflates the chosen layout and hands the entrance type to the holder.
 * bindView passes the model's FeedItem, a fresh share callback and the click listener to the
 * holder, then makes the whole card clickable. The share callback lets the share panel delete the
 * item through the list repository and toggle its favorite state.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pt.leo.R;
import com.pt.leo.analytics.O2OAgent;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedItemRepository;
import com.pt.leo.share.ShareHelper;
import com.pt.leo.ui.data.FeedArticleItemModel;
import com.pt.leo.ui.data.FeedArticleTopicGuideItemModel;
import com.pt.leo.ui.data.FeedItemModel;
import com.pt.leo.ui.data.FeedPictureAdItemModel;
import com.pt.leo.ui.data.FeedPictureItemModel;
import com.pt.leo.ui.data.FeedPictureTopicGuideItemModel;
import com.pt.leo.ui.data.FeedVideoAdItemModel;
import com.pt.leo.ui.data.FeedVideoItemModel;
import com.pt.leo.ui.data.FeedVideoTopicGuideItemModel;
import com.pt.leo.ui.fragment.FeedListViewModel;

import io.reactivex.disposables.CompositeDisposable;

import me.leo.recyclerviewadaper.ItemViewClickListener;
import me.leo.recyclerviewadaper.ViewRenderer;

/**
 * 信息流卡片（文章、图片、视频，带话题引导的，图片/视频广告）：一种卡片一个 renderer
 */
public class FeedItemMainBinder<M extends FeedItemModel> extends ViewRenderer<M, FeedItemViewHolder> {
    /**
     * The layout inflated for every holder of this renderer, fixed by whichever factory built it.
     */
    @LayoutRes
    private final int mLayout;
    /**
     * Without a list view model, a delete from the share panel does nothing.
     */
    @Nullable
    private final FeedListViewModel mFeedListViewModel;
    /**
     * When this is null, bindView sets no card click listener.
     */
    @Nullable
    private final ItemViewClickListener<FeedItem> mClickListener;
    /**
     * Passed to every holder at creation; bindView does not use it.
     */
    private final int mEntranceType;

    /**
     * Private, so a renderer can be built only through a factory, which keeps the model class and
     * layout matched.
     */
    private FeedItemMainBinder(Class<M> type, Context context, @LayoutRes int layout, @Nullable FeedListViewModel viewModel,
                               @Nullable ItemViewClickListener<FeedItem> clickListener, int entranceType) {
        super(type, context);
        mLayout = layout;
        mFeedListViewModel = viewModel;
        mClickListener = clickListener;
        mEntranceType = entranceType;
    }

    /**
     * Each factory differs only in model class and layout, for example FeedVideoItemModel with the
     * video card layout. The view model, click listener and entrance type pass through unchanged.
     */
    public static FeedItemMainBinder<FeedArticleItemModel> createArticleViewBinder(Context context, @Nullable FeedListViewModel viewModel,
                                                                                   @Nullable ItemViewClickListener<FeedItem> clickListener, int entranceType) {
        return new FeedItemMainBinder<>(FeedArticleItemModel.class, context, R.layout.card_feed_article, viewModel, clickListener, entranceType);
    }

    public static FeedItemMainBinder<FeedPictureItemModel> createPictureViewBinder(Context context, @Nullable FeedListViewModel viewModel,
                                                                                   @Nullable ItemViewClickListener<FeedItem> clickListener, int entranceType) {
        return new FeedItemMainBinder<>(FeedPictureItemModel.class, context, R.layout.card_feed_picture, viewModel, clickListener, entranceType);
    }

    public static FeedItemMainBinder<FeedVideoItemModel> createVideoViewBinder(Context context, @Nullable FeedListViewModel viewModel,
                                                                               @Nullable ItemViewClickListener<FeedItem> clickListener, int entranceType) {
        return new FeedItemMainBinder<>(FeedVideoItemModel.class, context, R.layout.card_feed_video, viewModel, clickListener, entranceType);
    }

    public static FeedItemMainBinder<FeedArticleTopicGuideItemModel> createArticleTopicGudeViewBinder(Context context, @Nullable FeedListViewModel viewModel,
                                                                                                      @Nullable ItemViewClickListener<FeedItem> clickListener, int entranceType) {
        return new FeedItemMainBinder<>(FeedArticleTopicGuideItemModel.class, context, R.layout.card_feed_article_topic_guide, viewModel, clickListener, entranceType);
    }

    public static FeedItemMainBinder<FeedPictureTopicGuideItemModel> createPictureTopicGuideViewBinder(Context context, @Nullable FeedListViewModel viewModel,
                                                                                                       @Nullable ItemViewClickListener<FeedItem> clickListener, int entranceType) {
        return new FeedItemMainBinder<>(FeedPictureTopicGuideItemModel.class, context, R.layout.card_feed_picture_topic_guide, viewModel, clickListener, entranceType);
    }

    public static FeedItemMainBinder<FeedVideoTopicGuideItemModel> createVideoTopicGuideViewBinder(Context context, @Nullable FeedListViewModel viewModel,
                                                                                                   @Nullable ItemViewClickListener<FeedItem> clickListener, int entranceType) {
        return new FeedItemMainBinder<>(FeedVideoTopicGuideItemModel.class, context, R.layout.card_feed_video_topic_guide, viewModel, clickListener, entranceType);
    }

    public static FeedItemMainBinder<FeedPictureAdItemModel> createImageAdViewBinder(Context context, @Nullable FeedListViewModel viewModel,
                                                                                     @Nullable ItemViewClickListener<FeedItem> clickListener, int entranceType) {
        return new FeedItemMainBinder<>(FeedPictureAdItemModel.class, context, R.layout.card_feed_ad_picture, viewModel, clickListener, entranceType);
    }

    public static FeedItemMainBinder<FeedVideoAdItemModel> createVideoAdViewBinder(Context context, @Nullable FeedListViewModel viewModel,
                                                                                   @Nullable ItemViewClickListener<FeedItem> clickListener, int entranceType) {
        return new FeedItemMainBinder<>(FeedVideoAdItemModel.class, context, R.layout.card_feed_ad_video, viewModel, clickListener, entranceType);
    }

    @NonNull
    @Override
    public FeedItemViewHolder createViewHolder(ViewGroup parent) {
        return new FeedItemViewHolder(inflate(mLayout, parent), mEntranceType);
    }

    @Override
    public void bindView(@NonNull M model, @NonNull FeedItemViewHolder holder) {
        FeedItem feedItem = model.feedItem;
        // A new share callback is made on every bind. The share panel therefore acts on the item
        // this holder shows now, not on one a recycled holder showed before.
        holder.bindView(feedItem, new FeedItemShareCallBack(feedItem), mClickListener);
        if (mClickListener != null) {
            // getAdapterPosition is read when the click happens, not at bind time, so it stays
            // current after items above are inserted or removed. It returns NO_POSITION (-1) if
            // the row was removed in the meantime.
            holder.itemView.setOnClickListener(v -> mClickListener.onViewClicked(v, feedItem, holder.getAdapterPosition()));
        }
    }

    /**
     * 分享面板里的收藏和删除
     */
    private class FeedItemShareCallBack implements ShareHelper.ShareCallBackListener {
        /**
         * The item this callback acts on; favorite changes are written straight into it.
         */
        private final FeedItem mFeedItem;

        FeedItemShareCallBack(FeedItem feedItem) {
            mFeedItem = feedItem;
        }

        @Override
        public void clickCallBack(int type) {
            // Deletion is forwarded to the list view model's repository. With no view model, the
            // delete is ignored.
            if (type == DELETE_CONTENT && mFeedListViewModel != null) {
                mFeedListViewModel.getRepository().deleteItem(mFeedItem);
            }
        }

        @Override
        public boolean checkFavorStatus() {
            return mFeedItem.isFavorite;
        }

        @Override
        public void updateFavorStatus(boolean newStatus) {
            // Starts the favorite request and updates the local flag without waiting for the
            // result. It then records an analytics event with the item's stat info and the new
            // state. getContext comes from the enclosing renderer.
            FeedItemRepository.updateFeedItemFavoriteStatus(newStatus, new CompositeDisposable(), mFeedItem);
            mFeedItem.isFavorite = newStatus;
            O2OAgent.addFavoriteEvent(getContext(), mFeedItem.statInfo, newStatus);
        }
    }
}
