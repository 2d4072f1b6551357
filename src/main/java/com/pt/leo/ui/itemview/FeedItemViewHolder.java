/*
 * Binds one feed entry to a recycled list cell built from a FeedItemView, splitting the cell into
 * parts (topic guide, header, text, picture or video or ad content, footer, best comments), each
 * driven by a small bind object. The constructor creates the binds whose sub-views exist in the
 * layout, while the content bind is created on the first bind because its kind depends on the
 * item. bindView stores the item and listeners in holder fields that the share callbacks and the
 * AutoPlayControl methods read later, then calls each part's bind in a fixed order. Attach and
 * detach register and unregister the main video with the VideoAnimator keyed by the entrance type,
 * and detach also clears subscriptions and footer and comment resources. The footer and comment
 * binds observe GlobalFeedItemRepository LiveData, so a like changed through another view of the
 * same id is redrawn here.
 */
package com.pt.leo.ui.itemview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.analytics.O2OAgent;
import com.pt.leo.api.model.Author;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.api.model.ShareDirectorItem;
import com.pt.leo.api.model.Topic;
import com.pt.leo.api.model.Video;
import com.pt.leo.repository.CommentRepository;
import com.pt.leo.repository.FeedItemRepository;
import com.pt.leo.repository.GlobalFeedItemRepository;
import com.pt.leo.share.ShareHelper;
import com.pt.leo.ui.NineGridImageAdapter;
import com.pt.leo.ui.common.FeedStableSizeTextView;
import com.pt.leo.ui.view.feed.FeedItemView;
import com.pt.leo.ui.widget.FollowBtn;
import com.pt.leo.ui.widget.ninegridimageview.NineGridImageView;
import com.pt.leo.util.FeedDetailEntranceTypes;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.NumberTextUtil;
import com.pt.leo.util.ResponseHelper;
import com.pt.leo.util.TimeUtil;
import com.pt.leo.video.VideoAnimator;
import com.pt.leo.video.VideoEventAnalytics;
import com.pt.leo.video.VideoPlayerView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.leo.recyclerviewadaper.ItemViewClickListener;
import me.leo.ui.widget.recyclerview.AutoPlayControl;

/**
 * Feed cell holder whose fields outlive one item: binds are reused across recycles and only the
 * bound FeedItem and listeners are swapped by bindView.
 */
public class FeedItemViewHolder extends LifecycleViewHolder implements AutoPlayControl {
    public static final String VIEW_TYPE = "feed_item";
    private static final String TAG = "FeedItemViewHolder";
    /**
     * The same view as itemView, kept typed as View; the ad binds use it as the root for click
     * handling and for the ad SDK's handleView call.
     */
    private View mItemView;
    protected ItemViewClickListener<FeedItem> mItemViewClickedListener;
    protected FeedItem mFeedItem;
    /**
     * Compared with FEED_CONTENT_HISTORY in isHistory, passed to the comment bind, and its decimal
     * string is the key for VideoAnimator.getInstance and the video anim tag.
     */
    protected int mEntranceType;
    /**
     * Passed to the footer bind and to ShareHelper.shareWebUrl from the video share callback; it
     * is replaced on every bindView.
     */
    private ShareHelper.ShareCallBackListener mFavorListener;

    /**
     * Content area shared by the picture and video binds; bindDataContent only ever sets it to
     * VISIBLE, and only for picture or video items.
     */
    private View mDataView;
    private FeedItemHeaderBind mHeaderBind;
    private FeedItemTextContentBind mTextContentBind;
    /**
     * Created lazily on the first picture item; its concrete kind (ad video, ad image or
     * nine-grid) is fixed by that first item and reused for later items.
     */
    private FeedItemContentBind mImageContentBind;
    /**
     * Created lazily on the first video item; whether it is null gates the autoplay methods and
     * the VideoAnimator registration in attach and detach.
     */
    FeedItemVideoContentBind mVideoContentBind;
    /**
     * Either the normal footer or the ad footer, depending on which footer view the layout
     * provides; null when it has neither.
     */
    private FooterBind mFooterBind;
    private TopicGuideBind mTopicGuideBind;
    private FeedItemCommentBind mCommentBind;

    /**
     * Shared with the topic guide bind; clear() on detach disposes the current subscriptions but,
     * unlike dispose(), leaves the container usable for later binds.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Casts the item view to FeedItemView, so any other root view throws ClassCastException here.
     * Each part bind is created only when its sub-view exists; the footer prefers the normal
     * footer view and falls back to the ad footer. The bind* helpers below tolerate the resulting
     * nulls, except bindTextContent.
     */
    public FeedItemViewHolder(View itemView, int entranceType) {
        super(itemView);
        mItemView = itemView;
        mEntranceType = entranceType;
        FeedItemView feedItemView = (FeedItemView) mItemView;
        if (feedItemView.getTopicGuideView() != null) {
            mTopicGuideBind = new TopicGuideBind(feedItemView.getTopicGuideView());
        }
        if (feedItemView.getHeaderView() != null) {
            mHeaderBind = new FeedItemHeaderBind(feedItemView.getHeaderView());
        }
        if (feedItemView.getTextContentView() != null) {
            mTextContentBind = new FeedItemTextContentBind(feedItemView.getTextContentView());
        }
        if (feedItemView.getFooterView() != null) {
            mFooterBind = new FeedItemFooterBind(feedItemView.getFooterView());
        } else if (feedItemView.getFooterViewAd() != null) {
            mFooterBind = new FeedItemAdFootBind(feedItemView.getFooterViewAd());
        }
        if (feedItemView.getCommentView() != null) {
            mCommentBind = new FeedItemCommentBind(feedItemView.getCommentView(), mEntranceType);
        }
        mDataView = feedItemView.getDataView();
    }

    /**
     * Rebuilds statInfo.desc on each call as "<kind>,<id>": a picture item with desc "cat" and id
     * 42 gives "picture, cat,42", and an item with no article, picture or video info gives
     * "null,42". If statInfo is null the assignment throws, is logged, and null is returned.
     */
    @Override
    public DataItem.StatInfo getStatInfo() {
        if (mFeedItem != null) {
            try {
                String desc = null;
                if (mFeedItem.articleInfo != null) {
                    desc = "article";
                } else if (mFeedItem.pictureInfo != null) {
                    desc = "picture, " + mFeedItem.pictureInfo.desc;

                } else if (mFeedItem.videoInfo != null) {
                    desc = "video, " + mFeedItem.videoInfo.desc;
                }
                mFeedItem.statInfo.desc = desc + "," + mFeedItem.id;
            } catch (Exception e) {
                MyLog.e(TAG, e);
            }
            return mFeedItem.statInfo;
        }
        return super.getStatInfo();
    }

    /**
     * Before the first bindView mFeedItem is null, so the base class answer is returned.
     */
    @Override
    public FeedItem getFeedItem() {
        if (mFeedItem != null) {
            return mFeedItem;
        }
        return super.getFeedItem();
    }

    @Override
    public boolean isHistory() {
        return mEntranceType == FeedDetailEntranceTypes.FEED_CONTENT_HISTORY;
    }

    /**
     * Must run on every (re)bind. The item and listeners are stored first because bindFooter reads
     * mFavorListener from the field and the video share callback and player getters read mFeedItem
     * later.
     */
    public void bindView(@NonNull FeedItem item,
                         ShareHelper.ShareCallBackListener listener,
                         ItemViewClickListener<FeedItem> listener1
    ) {
        mFeedItem = item;
        mFavorListener = listener;
        mItemViewClickedListener = listener1;
        // Parts are bound in this order; only bindDataContent creates binds, and only for picture
        // or video items.
        bindTopicGuide(mTopicGuideBind, item);
        bindHeader(mHeaderBind, item);
        bindFooter(mFooterBind, item);
        bindTextContent(mTextContentBind, item);
        bindDataContent(mDataView, item);
        bindCommentContent(mCommentBind, item);
    }

    /**
     * Resumes the image grid and topic guide after the owner resumes; the video player is not
     * resumed here, playback goes through play().
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mImageContentBind != null) {
            mImageContentBind.resume();
        }
        if (mTopicGuideBind != null) {
            mTopicGuideBind.resume();
        }
    }

    /**
     * Hands the guide the shared disposable and mLifecycleOwner from the base holder, so its
     * subscriptions end when the view detaches.
     */
    protected void bindTopicGuide(TopicGuideBind bind, FeedItem feedItem) {
        if (bind != null) {
            bind.bind(feedItem.topic, mCompositeDisposable, mLifecycleOwner);
        }
    }

    protected void bindHeader(FeedItemHeaderBind bind, FeedItem feedItem) {
        if (bind != null) {
            bind.bind(feedItem);
        }
    }

    protected void bindFooter(FooterBind bind, FeedItem feedItem) {
        if (bind != null) {
            bind.bind(feedItem, mFavorListener);
        }
    }

    /**
     * Text comes from the first non-null of article content, picture desc or video desc, else the
     * empty string; with a topic it is bound as text plus a clickable "#topic#". Unlike the other
     * helpers, bind must be non-null here.
     */
    protected static void bindTextContent(FeedItemTextContentBind bind, FeedItem feedItem) {
        String text = "";
        if (feedItem.articleInfo != null) {
            text = feedItem.articleInfo.content;
        } else if (feedItem.pictureInfo != null) {
            text = feedItem.pictureInfo.desc;
        } else if (feedItem.videoInfo != null) {
            text = feedItem.videoInfo.desc;
        }

        if (feedItem.topic != null) {
            bind.bindWithTopic(text, feedItem.topic);
        } else {
            bind.bind(text);
        }
    }

    /**
     * Picture info takes precedence over video info, so an item carrying both is shown as pictures
     * only; items with neither leave the content area untouched.
     */
    private void bindDataContent(View itemView, FeedItem feedItem) {
        if (feedItem.pictureInfo != null) {
            itemView.setVisibility(View.VISIBLE);
            if (mImageContentBind == null) {
                // Ad items get an ad bind chosen by isVideo(); non-ad items get the nine-grid
                // image bind.
                if (feedItem.adMetaData != null) {
                    mImageContentBind = feedItem.adMetaData.isVideo() ? new FeedItemAdVideoBind(itemView)
                            : new FeedItemAdImageBind(itemView);
                } else {
                    mImageContentBind = new FeedItemImageContentBind(itemView);
                }
            }
            bindImageContent(mImageContentBind, feedItem);
        } else if (feedItem.videoInfo != null) {
            itemView.setVisibility(View.VISIBLE);
            if (mVideoContentBind == null) {
                mVideoContentBind = new FeedItemVideoContentBind(itemView);
            }
            // The tag is the entrance type as a string, the same key used for VideoAnimator in
            // attach and detach.
            bindVideoContent(mVideoContentBind, feedItem, String.valueOf(mEntranceType));
            // Items with share info get a share callback on the player; otherwise the callback is
            // cleared so a recycled holder does not keep the previous item's sharing. The callback
            // reads mFeedItem when tapped, not the item seen at bind time.
            if (feedItem.share != null) {
                mVideoContentBind.mVideoPlayerView.setShareCallback(new VideoPlayerView.OnShareCallback() {

                    // Only onStart acts, forwarding to the footer so the share count and analytics
                    // update; result, error and cancel are ignored.
                    private UMShareListener mUMShareListener = new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            if (mFooterBind != null) {
                                mFooterBind.onShareStart();
                            }
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    };

                    @Override
                    public void onChooseShare() {
                        // Opens the general share UI; the context is cast to Activity, so a holder
                        // inflated with any other context throws ClassCastException.
                        ShareHelper.shareWebUrl((Activity)FeedItemViewHolder.this.itemView.getContext(), mFeedItem, mUMShareListener, mFavorListener);
                    }

                    @Override
                    public void onShareWechat() {
                        // This and the next three callbacks share directly to one platform
                        // constant, using the current item's share info.
                        ShareHelper.beginShare(mFeedItem.share, (Activity)itemView.getContext(), mUMShareListener, SHARE_MEDIA.WEIXIN);
                    }

                    @Override
                    public void onShareMoments() {
                        ShareHelper.beginShare(mFeedItem.share, (Activity)itemView.getContext(), mUMShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                    }

                    @Override
                    public void onShareQQ() {
                        ShareHelper.beginShare(mFeedItem.share, (Activity)itemView.getContext(), mUMShareListener, SHARE_MEDIA.QQ);
                    }

                    @Override
                    public void onShareQZone() {
                        ShareHelper.beginShare(mFeedItem.share, (Activity)itemView.getContext(), mUMShareListener, SHARE_MEDIA.QZONE);
                    }
                });
            } else {
                mVideoContentBind.mVideoPlayerView.setShareCallback(null);
            }
        }
    }

    /**
     * Overridable hook; the bind is non-null here because bindDataContent creates it before
     * calling.
     */
    protected void bindImageContent(FeedItemContentBind bind, FeedItem feedItem) {
        bind.bind(feedItem);
    }

    protected void bindVideoContent(FeedItemVideoContentBind bind, FeedItem feedItem, String videoAnimTag) {
        bind.bind(feedItem, videoAnimTag);
    }

    protected void bindCommentContent(FeedItemCommentBind bind, FeedItem feedItem) {
        if (bind != null) {
            bind.bind(feedItem);
        }
    }

    /**
     * Video ads win and return the ad SDK's view, otherwise the main player, otherwise null. It
     * reads mFeedItem without a check, so it is valid only after bindView.
     */
    @Override
    public View getPlayerView() {
        if (mFeedItem.adMetaData != null && mFeedItem.adMetaData.isVideo()) {
            return mFeedItem.adMetaData.getAdView();
        } else if (mVideoContentBind != null) {
            return mVideoContentBind.mVideoPlayerView;
        }
        return null;
    }

    /**
     * Only the first best comment's player is considered; null when no comment bind exists or no
     * comments were bound.
     */
    public View getCommentPlayerView() {
        if (mCommentBind != null && mCommentBind.mFeedItemGodCommentBinds != null && mCommentBind.mFeedItemGodCommentBinds.size() > 0) {
            return mCommentBind.mFeedItemGodCommentBinds.get(0).getVideoPlayerView();
        }
        return null;
    }

    /**
     * Covers only the main video, not comment or ad video: true when a player exists, has not
     * reached the ended state and was not paused by the user.
     */
    @Override
    public boolean supportAutoPlay() {
        if (mVideoContentBind != null) {
            VideoPlayerView vpv = mVideoContentBind.mVideoPlayerView;
            return vpv != null && !vpv.isPlayerStateEnded() && !vpv.isUserPaused();
        }

        return false;
    }

    @Override
    public void play() {
        if (mVideoContentBind != null) {
            VideoPlayerView vpv = mVideoContentBind.mVideoPlayerView;
            if (vpv != null) {
                vpv.start();
            }
        }
    }

    /**
     * Delegates to releaseVideoView, which is skipped once after tempReleasePlayer and whenever
     * VideoAnimator asks to skip this item.
     */
    @Override
    public void stopPlay() {
        if (mVideoContentBind != null) {
            mVideoContentBind.releaseVideoView();
        }
    }

    /**
     * Pause is also skipped while VideoAnimator asks to skip this item.
     */
    @Override
    public void pausePlay() {
        if (mVideoContentBind != null) {
            mVideoContentBind.pauseVideo();
        }
    }

    /**
     * True if any bound comment's player is playing and not ended; the list is never null because
     * the comment bind initialises it.
     */
    public boolean godCommentPlaying() {
        if (mCommentBind != null) {
            for (FeedItemGodCommentBind godCommentBind : mCommentBind.mFeedItemGodCommentBinds) {
                VideoPlayerView vpv = godCommentBind.getVideoPlayerView();
                if (vpv != null && vpv.isPlaying() && !vpv.isPlayerStateEnded()) {
                    return true;
                }

            }
        } 
        return false;
    }

    /**
     * 如果高赞评论视频正在播放且至少一半可见，那么返回true；否则停止评论视频并返回false
     */
    @Override
    public boolean tempDisableAutoPlay() {
        // Example: a comment player 400 px tall with 150 px visible gives rate 0.375, below 0.5,
        // so it is stopped and false returned; with 300 px visible and playing, true is returned.
        // getLocalVisibleRect returns false when the view is entirely off screen.
        if (getCommentPlayerView() != null) {
            View view = getCommentPlayerView();
            Rect r = new Rect();
            boolean visible = view.getLocalVisibleRect(r);
            float rate = (float)r.height() / view.getHeight();

            if (!godCommentPlaying() || !visible || rate < 0.5) {
                ((VideoPlayerView) getCommentPlayerView()).stop(false);

            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isVideoAd() {
        // Like getPlayerView, this reads mFeedItem directly and needs a prior bindView.
        return mFeedItem.adMetaData != null && mFeedItem.adMetaData.isVideo();
    }

    /**
     * Registers the content container and player with the VideoAnimator for this entrance, keyed
     * by mFeedItem. The check is on the video bind existing, not on the current item being a
     * video.
     */
    @Override
    protected void itemViewAttachedToWindow(View itemView) {
        super.itemViewAttachedToWindow(itemView);
        if (mVideoContentBind != null) {
            ViewGroup feed_cell_data_container = (ViewGroup) itemView.findViewById(R.id.feed_cell_data_container);
            VideoPlayerView videoPlayerView = (VideoPlayerView) itemView.findViewById(R.id.feed_cell_video_content);
            VideoAnimator.getInstance(String.valueOf(mEntranceType)).registerFeedVideoContainer(mFeedItem, feed_cell_data_container);
            VideoAnimator.getInstance(String.valueOf(mEntranceType)).registerFeedVideo(mFeedItem, videoPlayerView);
        }
    }

    /**
     * super runs first; then shared subscriptions are cleared, the footer hides its share toast
     * and drops its pending hide, comment players are released, and the VideoAnimator entries
     * added on attach are removed under the same key.
     */
    @Override
    protected void itemViewDetachedFromWindow(View itemView) {
        super.itemViewDetachedFromWindow(itemView);
        mCompositeDisposable.clear();
        if (mFooterBind != null) {
            mFooterBind.destroy();
        }
        if (mCommentBind != null) {
            mCommentBind.destroy();
        }
        if (mVideoContentBind != null) {
            VideoAnimator.getInstance(String.valueOf(mEntranceType)).unregisterFeedVideoContainer(mFeedItem);
            VideoAnimator.getInstance(String.valueOf(mEntranceType)).unregisterFeedVideo(mFeedItem);
        }
    }

    /**
     * Footer contract; onShareStart is called both by the footer's own share button and by the
     * video player's share callback.
     */
    public interface FooterBind {
        void bind(FeedItem feedItem, ShareHelper.ShareCallBackListener listener);

        void destroy();

        void onShareStart();
    }

    /**
     * Contract for the content area; resume is driven by the holder's onResume.
     */
    public interface FeedItemContentBind {
        void bind(FeedItem feedItem);

        void resume();

        void pause();
    }

    /**
     * Non-static because it uses the outer mItemView as the root handed to the ad SDK. For the
     * "csj" platform the whole cell is made non-clickable and the SDK handles the view; for other
     * platforms a tap anywhere on the cell calls handleClick first.
     */
    public class FeedItemAdBind implements FeedItemContentBind {
        ViewGroup mDataView;

        public FeedItemAdBind(View itemView) {
            mDataView = (ViewGroup) itemView;
        }

        @Override
        public void bind(FeedItem feedItem) {
            if (feedItem.adMetaData != null) {
                if ("csj".equals(feedItem.adMetaData.getPlatform())) {
                    mItemView.setClickable(false);
                    feedItem.adMetaData.handleView((ViewGroup) mItemView);
                } else {
                    // The listener is set on the whole cell, replacing any click listener set on
                    // mItemView by an earlier bind.
                    mItemView.setOnClickListener((View view) -> {
                        feedItem.adMetaData.handleClick((ViewGroup) mItemView);
                    });
                    feedItem.adMetaData.handleView((ViewGroup) mItemView);
                }
            }
        }

        @Override
        public void resume() {
        }

        @Override
        public void pause() {

        }
    }

    /**
     * Adds the ad image on top of the base ad handling; the Fresco controller loads the ad image
     * URL with animated images left unplayed.
     */
    public class FeedItemAdImageBind extends FeedItemAdBind {
        SimpleDraweeView mImageView;

        public FeedItemAdImageBind(View itemView) {
            super(itemView);
            mImageView = (SimpleDraweeView) itemView.findViewById(R.id.feed_cell_image_content);
        }

        @Override
        public void bind(FeedItem feedItem) {
            super.bind(feedItem);
            if (feedItem.adMetaData != null) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(feedItem.adMetaData.getImgUrl())
                        .setAutoPlayAnimations(false)
                        .build();
                mImageView.setController(controller);
            }
        }
    }

    /**
     * Hosts the ad SDK's video view inside a dedicated container.
     */
    public class FeedItemAdVideoBind extends FeedItemAdBind {
        ViewGroup mVideoContainer;

        public FeedItemAdVideoBind(View itemView) {
            super(itemView);
            mVideoContainer = (ViewGroup) itemView.findViewById(R.id.feed_ad_cell_video_container);
        }

        @Override
        public void bind(FeedItem feedItem) {
            super.bind(feedItem);
            // Emptied on every bind so a recycled cell never shows the previous ad's view.
            mVideoContainer.removeAllViews();

            if (feedItem.adMetaData != null && feedItem.adMetaData.isVideo()) {
                View adVieW = feedItem.adMetaData.getAdView();
                // A View can have only one parent and addView throws IllegalStateException
                // otherwise, so the ad view is detached from wherever it was shown before.
                if (adVieW.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adVieW.getParent()).removeView(adVieW);
                }
                mVideoContainer.addView(adVieW);
            }
        }
    }


    /**
     * Renders an item's best comments as rows inside one container and owns a
     * FeedItemGodCommentBind per row.
     */
    public static class FeedItemCommentBind {
        ViewGroup mCommentItemViewContainer;
        View mCommentView;
        ImageView mGoodCommentImage;
        int mEntranceType;

        public FeedItemCommentBind(View commentView, int entranceType) {
            mEntranceType = entranceType;
            mCommentView = commentView;
            mCommentItemViewContainer = mCommentView.findViewById(R.id.feed_cell_bottom_comment_item_container);
            mGoodCommentImage = mCommentView.findViewById(R.id.good_comment_image);
        }

        /**
         * Rebuilt on every bind; read by the outer holder for comment video playback and autoplay
         * decisions.
         */
        List<FeedItemGodCommentBind> mFeedItemGodCommentBinds = new ArrayList<>();

        /**
         * Old row binds have their LiveData observers removed first so they stop redrawing into
         * views that are about to be removed; the container is then emptied and one row is
         * inflated and bound per comment.
         */
        public void bind(FeedItem feedItem) {
            for (FeedItemGodCommentBind godCommentBind : mFeedItemGodCommentBinds) {
                godCommentBind.removeCommentObserver();
            }
            mFeedItemGodCommentBinds.clear();
            mCommentItemViewContainer.removeAllViews();
            List<Comment> comments = feedItem.bestComment;
            if (comments != null && !comments.isEmpty()) {
                int dataSize = comments.size();
                int viewSize = mCommentItemViewContainer.getChildCount();
                LayoutInflater inflater = LayoutInflater.from(mCommentItemViewContainer.getContext());
                for (int i = 0; i < dataSize; i++) {
                    View itemView = mCommentItemViewContainer.getChildAt(i);
                    if (itemView == null) {
                        // Inflated with attachToRoot false and then inserted at index i, keeping
                        // rows in comment order.
                        itemView = inflater.inflate(R.layout.feed_item_good_comment_part, mCommentItemViewContainer, false);
                        mCommentItemViewContainer.addView(itemView, i);
                    }
                    LinearLayout godCommentContent = itemView.findViewById(R.id.feed_item_good_comment_item);
                    FeedItemGodCommentBind godCommentBind = new FeedItemGodCommentBind(godCommentContent);
                    mFeedItemGodCommentBinds.add(godCommentBind);
                    godCommentBind.bind(comments.get(i));

                    // Outside the god comment feed entrance the badge is shown and opens the god
                    // comment feed. The listener is replaced on each iteration, so after the loop
                    // it uses the last comment: with three comments it opens comments.get(2)'s
                    // type.
                    if (mEntranceType != FeedDetailEntranceTypes.FEED_CONTENT_GOD_COMMENT_FEED) {
                        mGoodCommentImage.setVisibility(View.VISIBLE);
                        int finalI = i;
                        mGoodCommentImage.setOnClickListener(view -> {
                            AnalyticsAgent.onEvent(mCommentItemViewContainer.getContext(), "god_comment_feed_click", "god_comment_feed_click");
                            NavigationHelper.showGodCommentFeedActivity(mCommentItemViewContainer.getContext(), comments.get(finalI).getGodCommentType());
                        });
                    } else {
                        mGoodCommentImage.setVisibility(View.GONE);
                    }

                    godCommentBind.setGodCommentBg(comments.get(i), mGoodCommentImage);
                }

                if (viewSize > dataSize) {
                    try {
                        for (int i = dataSize; i < viewSize; i++) {
                            if (mCommentItemViewContainer.getChildCount() > 0) {
                                mCommentItemViewContainer.removeViewAt(mCommentItemViewContainer.getChildCount() - 1);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "error when remove useless view about ");
                    }
                }
                // The whole comment section shows only when the item has at least one best
                // comment.
                mCommentView.setVisibility(View.VISIBLE);
            } else {
                mCommentView.setVisibility(View.GONE);
            }
        }

        /**
         * Releases each row's video player; LiveData observers are removed only at the next bind.
         */
        public void destroy() {
            for (FeedItemGodCommentBind godCommentBind : mFeedItemGodCommentBinds) {
                godCommentBind.releaseVideoPlayerView();
            }
        }
    }

    /**
     * One best-comment row, keeping its comment in sync with GlobalFeedItemRepository and adding
     * god-comment image and video layouts.
     */
    public static class FeedItemGodCommentBind extends CommentBind {

        public FeedItemGodCommentBind(View itemView) {
            super(itemView);
        }

        private LiveData<Comment> mCommentLiveData;
        private Observer<Comment> mCommentObserver;

        /**
         * The comment is published to the global repository before its LiveData is fetched by id;
         * the observer swaps in the latest comment and redraws via bindNormal(null). getContext()
         * must be a LifecycleOwner or the cast throws, and LiveData drops the observer when that
         * owner is destroyed.
         */
        public void bind(Comment item) {
            mCommentItem  = item;
            GlobalFeedItemRepository.setComment(mCommentItem);
            mCommentLiveData = GlobalFeedItemRepository.getComment(mCommentItem.id);
            mCommentObserver = comment -> {
                mCommentItem = comment;
                bindNormal(null);
            };
            mCommentLiveData.observe((LifecycleOwner) getContext(), mCommentObserver);
        }

        /**
         * Called before rows are rebuilt so a recycled row stops reacting to its old comment.
         */
        private void removeCommentObserver() {
            if (mCommentLiveData != null && mCommentObserver != null) {
                mCommentLiveData.removeObserver(mCommentObserver);
            }
        }

        /**
         * Toggles locally before the request: isLike false with likeCount 10 becomes true with 11,
         * and a second tap gives false with 10. Republishing to the repository lets other views of
         * the same comment id update; the request runs with its own new CompositeDisposable and
         * the analytics event carries the new state.
         */
        @OnClick(R.id.like_view)
        public void onLikeViewClicked() {
            boolean oldStatus = mCommentItem.isLike;
            mCommentItem.isLike = !oldStatus;
            if (oldStatus) {
                mCommentItem.likeCount--;
            } else {
                mCommentItem.likeCount++;
            }

            bindLikeView();
            GlobalFeedItemRepository.setComment(mCommentItem);

            CompositeDisposable compositeDisposable = new CompositeDisposable();
            CommentRepository.updateCommentLikeStatus(compositeDisposable, mCommentItem, mCommentItem.isLike);

            O2OAgent.addLikeEvent(getContext(), mCommentItem.statInfo, mCommentItem.isLike);
        }

        /**
         * Hides the grid when the comment has no pictures. The ViewStub is inflated and the gap
         * set only on the first comment with pictures; a new adapter and a fixed single-image size
         * from resources are applied on every bind.
         */
        @Override
        public void bindImageView() {
            List<Image> images = null;
            if (mCommentItem.pictureCommentInfo != null) {
                images = mCommentItem.pictureCommentInfo.pictures;
            }
            if (images == null || images.isEmpty()) {
                if (mCommentImages != null) {
                    mCommentImages.setAdapter(null);
                    mCommentImages.setVisibility(View.GONE);
                }
            } else {
                if (mCommentImages == null) {
                    mCommentImages = (NineGridImageView) mCommentImagesStub.inflate();
                    mCommentImages.setGap(getContext().getResources().getDimensionPixelOffset(R.dimen.god_image_padding));
                }
                NineGridImageAdapter imageAdapter = new NineGridImageAdapter(getContext());
                mCommentImages.setSingleImgSize(
                        getContext().getResources().getDimensionPixelSize(R.dimen.god_single_image_size),
                        getContext().getResources().getDimensionPixelSize(R.dimen.god_single_image_size)
                );
                bindImageDatas(mCommentImages, imageAdapter, images);
            }
        }

        @Override
        public void bindVideoPlayerView() {
            // Comments without at least one video return before any view is touched.
            if (mCommentItem.videoCommentInfo == null || mCommentItem.videoCommentInfo.videos == null || mCommentItem.videoCommentInfo.videos.size() <= 0) {
                return;
            }

            // 将 ViewStub 转换为实际 View
            if (mVideoViewStub.getParent() != null) {
                // ViewStub.inflate replaces the stub in its parent, so getParent() becomes null
                // and the stub is never inflated twice, which would throw.
                mVideoView = mVideoViewStub.inflate();
            }
            if (mVideoView == null) {
                MyLog.e(TAG, "bindVideoPlayerView error when init viewStub");
                return;
            }
            mVideoView.setVisibility(View.VISIBLE);

            // A new video bind is created on each call; only the first video is shown, marked as a
            // comment with a play count of 0, and playback starts immediately.
            mVideoContentBind = new FeedItemVideoContentBind(mVideoView);
            mVideoContentBind.bind(mCommentItem.videoCommentInfo.videos.get(0));
            mVideoContentBind.startVideo();
        }

        /**
         * After this the row's video bind is null, so a second call releases nothing more.
         */
        @Override
        public void releaseVideoPlayerView() {
            if (mVideoViewStub != null) {
                mVideoViewStub.setVisibility(View.GONE);
            }
            if (mVideoContentBind != null) {
                mVideoContentBind.releaseVideoView();
                mVideoContentBind = null;
            }
        }
    }


    /**
     * Footer with like, dislike, comment count and share; one click listener dispatches the three
     * tappable areas by view identity.
     */
    public static class FeedItemFooterBind implements FooterBind, View.OnClickListener {
        View mFooterView;
        View mLikeLayout;
        LottieAnimationView mLikeAnim;
        ImageView mLikeImage;
        View mDislikeLayout;
        LottieAnimationView mDisLikeImage;
        FeedStableSizeTextView mLikeCountText;
        FeedStableSizeTextView mDisLikeCountText;
        public View mCommentVIew;
        public FeedStableSizeTextView mCommentCountText;
        public ImageView mCommentCountIcon;
        FeedStableSizeTextView mShareText;
        View mShareLayout;
        TextView mShareRemindToast;
        private FeedItem mFeedItem;
        private ShareHelper.ShareCallBackListener mFavorListener;

        /**
         * Posts the delayed hide of the share toast; destroy removes everything queued on it.
         */
        Handler mHandler = new Handler();
        /**
         * LiveData and observer for the currently bound item, kept so the observer can be removed
         * when the footer is rebound to another item.
         */
        private LiveData<FeedItem> mFeedItemLiveData;
        private Observer<FeedItem> mFeedItemObserver;

        /**
         * All views are looked up once. Only mShareText is null-checked later; the others must
         * exist in the footer layout.
         */
        public FeedItemFooterBind(View itemView) {
            mFooterView = itemView;
            mLikeLayout = itemView.findViewById(R.id.like_layout);
            mLikeAnim = (LottieAnimationView) itemView.findViewById(R.id.like_anim);
            mLikeImage = (ImageView) itemView.findViewById(R.id.header_like_image);
            mDislikeLayout = itemView.findViewById(R.id.dislike_layout);
            mDisLikeImage = (LottieAnimationView) itemView.findViewById(R.id.dislike_image);
            mLikeCountText = (FeedStableSizeTextView) itemView.findViewById(R.id.header_like_text);
            mDisLikeCountText = (FeedStableSizeTextView) itemView.findViewById(R.id.dislike_count_text);
            mCommentVIew = itemView.findViewById(R.id.comment_layout);
            mCommentCountText = (FeedStableSizeTextView) itemView.findViewById(R.id.comment_count_text);
            mCommentCountIcon = (ImageView) itemView.findViewById(R.id.comment_icon);
            mShareText = (FeedStableSizeTextView) itemView.findViewById(R.id.share_count_text);
            mShareLayout = itemView.findViewById(R.id.share_layout);
            mShareRemindToast = (TextView) itemView.findViewById(R.id.share_remind_toast);

            mShareLayout.setOnClickListener(this);
            mLikeLayout.setOnClickListener(this);
            mDislikeLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mLikeLayout == v) {
                onLikeViewClicked();
            } else if (mDislikeLayout == v) {
                onDislikeViewClicked();
            } else if (mShareLayout == v) {
                onShareViewClicked();
            }
        }

        /**
         * Counts show as formatted numbers when above 0, otherwise as the label string, so a
         * commentCount of 0 shows the "comment" label. The item is published to the repository
         * first, then the observer on the previous item's LiveData is removed before observing the
         * new id, so a recycled footer only reacts to its current item. The observer redraws the
         * like view only.
         */
        @Override
        public void bind(FeedItem feedItem, ShareHelper.ShareCallBackListener listener) {
            mFeedItem = feedItem;
            mFavorListener = listener;

            Context context = mFooterView.getContext();

            bindLikeView(mFeedItem);
            bindDislikeView(mFeedItem);
            mCommentCountText.bind(feedItem, feedItem.commentCount > 0 ? NumberTextUtil.formatNumberText(feedItem.commentCount) : context.getResources().getString(R.string.comment));
            bindShareView(feedItem);

            GlobalFeedItemRepository.setFeedItem(mFeedItem);
            if (mFeedItemLiveData != null && mFeedItemObserver != null) {
                mFeedItemLiveData.removeObserver(mFeedItemObserver);
            }
            mFeedItemLiveData = GlobalFeedItemRepository.getFeedItem(mFeedItem.id);
            mFeedItemObserver = feedItem12 -> {
                bindLikeView(feedItem12);
            };
            mFeedItemLiveData.observe((LifecycleOwner) mFooterView.getContext(), mFeedItemObserver);
        }

        /**
         * Hides the Lottie overlay and shows the static icon; also called at the end of the like
         * animation to restore the resting state.
         */
        private void bindLikeView(FeedItem feedItem) {
            mLikeAnim.setVisibility(View.INVISIBLE);
            mLikeImage.setVisibility(View.VISIBLE);
            mLikeImage.setImageResource(feedItem.isLike ? R.drawable.ic_liked : R.drawable.ic_like_black);
            mLikeCountText.bind(feedItem, feedItem.likeCount > 0 ? NumberTextUtil.formatNumberText(feedItem.likeCount) : mLikeCountText.getResources().getString(R.string.like));
        }

        /**
         * Count above 0 is shown formatted, otherwise the dislike label.
         */
        private void bindDislikeView(FeedItem feedItem) {
            mDisLikeImage.setImageResource(feedItem.isDislike ? R.drawable.ic_disliked : R.drawable.ic_dislike_black);
            mDisLikeCountText.bind(feedItem, feedItem.dislikeCount > 0 ? NumberTextUtil.formatNumberText(feedItem.dislikeCount) : mLikeCountText.getResources().getString(R.string.dislike));
        }

        private void bindShareView(FeedItem feedItem) {
            if (mShareText != null) {
                Resources resources = mShareText.getResources();
                mShareText.bind(feedItem, feedItem.shareCount > 0 ? NumberTextUtil.formatNumberText(feedItem.shareCount) : resources.getString(R.string.share));
            }
        }

        /**
         * Like and dislike are mutually exclusive. Example: isLike false, isDislike true,
         * likeCount 5, dislikeCount 3 becomes isDislike false with 2, isLike true with 6, and the
         * like animation plays. Unliking only decrements and redraws without animation; both paths
         * then send the new state.
         */
        public void onLikeViewClicked() {
            boolean oldLikeState = mFeedItem.isLike;
            boolean oldDisLikeState = mFeedItem.isDislike;

            mFeedItem.isLike = !oldLikeState;
            if (oldLikeState) {
                mFeedItem.likeCount -= 1;
                bindLikeView(mFeedItem);
            } else {
                if (oldDisLikeState) {
                    mFeedItem.dislikeCount -= 1;
                    mFeedItem.isDislike = !oldDisLikeState;
                    bindDislikeView(mFeedItem);
                }
                mFeedItem.likeCount += 1;
                // The count text is set directly rather than through bindLikeView, because
                // bindLikeView would hide the animation view about to play.
                mLikeCountText.setText(mFeedItem.likeCount > 0 ? NumberTextUtil.formatNumberText(mFeedItem.likeCount) : mLikeCountText.getResources().getString(R.string.like));
                mLikeAnim.setVisibility(View.VISIBLE);
                mLikeAnim.setAnimation(R.raw.animation_like);
                // The static icon is hidden while the animation plays and restored, with the liked
                // icon, by bindLikeView when it ends.
                mLikeAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mLikeImage.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bindLikeView(mFeedItem);
                    }
                });
                mLikeAnim.playAnimation();
            }

            updateFeedItemLikeStatus();
        }

        /**
         * Mirror of onLikeViewClicked: disliking clears an existing like and its count,
         * undisliking only decrements; there is no animation. Example: isLike true, likeCount 4
         * becomes false with 3, and dislikeCount goes from 0 to 1.
         */
        public void onDislikeViewClicked() {
            boolean oldDisLikeState = mFeedItem.isDislike;
            boolean oldLikleState = mFeedItem.isLike;

            mFeedItem.isDislike = !oldDisLikeState;
            if (oldDisLikeState) {
                mFeedItem.dislikeCount -= 1;
                bindDislikeView(mFeedItem);
            } else {
                if (oldLikleState) {
                    mFeedItem.likeCount -= 1;
                    mFeedItem.isLike = !oldLikleState;
                    bindLikeView(mFeedItem);
                }
                mFeedItem.dislikeCount += 1;
                bindDislikeView(mFeedItem);
            }

            updateFeedItemDislikeStatus();
        }

        /**
         * The request runs on the io scheduler and its result is handled on the main thread. On
         * success while liked, the response data is cast to ShareDirectorItem and the share toast
         * shows only when needShareLead is true and the text is non-empty; a failed cast or a null
         * needShareLead unboxing lands in the catch. The analytics event is sent at once, not
         * after the response.
         */
        private void updateFeedItemLikeStatus() {
            FeedItemRepository.updateFeedItemLikeStatus(mFeedItem.isLike, mFeedItem)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dataResult -> {
                        if (ResponseHelper.checkSuccessAuto(dataResult)) {
                            if (mFeedItem.isLike) {
                                try {
                                    ShareDirectorItem item = (ShareDirectorItem)dataResult.data;
                                    String shareText = item.shareLeadText;
                                    Boolean needShareLead = item.needShareLead;
                                    MyLog.d("response like: " + shareText + " " + needShareLead);
                                    if (!needShareLead || TextUtils.isEmpty(shareText)) {
                                        return;
                                    }
                                    mShareRemindToast.setText(shareText);
                                    showShareToastAnimator();
                                } catch (Exception e) {
                                    MyLog.e(e, "feeditem like error when parse response");
                                }
                            }
                            MyLog.d("feed item result: " + dataResult);
                        }
                    }, throwable -> {
                        MyLog.e(throwable, "feeditem like error when parse response");
                    });
            O2OAgent.addLikeEvent(mFooterView.getContext().getApplicationContext(), mFeedItem.statInfo, mFeedItem.isLike);
        }

        /**
         * Same threading as the like update; a successful response is only logged, and the
         * analytics event is sent immediately.
         */
        private void updateFeedItemDislikeStatus() {
            FeedItemRepository.updateFeedItemDislikeStatus(mFeedItem.isDislike, mFeedItem)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dataResult -> {
                        if (ResponseHelper.checkSuccessAuto(dataResult)) {
                            MyLog.d("trample, response result is: " + dataResult);
                        }
                    }, throwable -> {
                        MyLog.e(throwable, "feeditem like error when parse response");
                    });
            O2OAgent.addDislikeEvent(mFooterView.getContext().getApplicationContext(), mFeedItem.statInfo, mFeedItem.isDislike);
        }

        /**
         * Fades in while scaling horizontally from zero width, anchored at the toast's right edge
         * and vertical middle, over 500 ms. On API 21 and above the footer's parent is raised in
         * translationZ and elevation so the toast draws above neighbouring views; the hide is
         * scheduled 2000 ms after the start.
         */
        public void showShareToastAnimator() {
            AnimationSet set = new AnimationSet(true);

            AlphaAnimation alpha_animation = new AlphaAnimation(0, 1);
            //缩放中心位于自身右边缘、垂直居中
            ScaleAnimation scale_animation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);

            set.addAnimation(alpha_animation);
            set.addAnimation(scale_animation);
            set.setDuration(500);

            View footerContainer = (View) mFooterView.getParent();
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (footerContainer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        footerContainer.setTranslationZ(999999);
                        footerContainer.setElevation(999999);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mShareRemindToast.startAnimation(set);

            mShareRemindToast.setVisibility(View.VISIBLE);

            mHandler.postDelayed(() -> {
                hideShareToastAnimator();
            }, 2000);
        }

        /**
         * Reverse of the show animation over 500 ms; the parent's elevation and translationZ go
         * back to 0 when it ends, on API 21 and above.
         */
        public void hideShareToastAnimator() {
            AnimationSet set = new AnimationSet(true);

            AlphaAnimation alpha_animation = new AlphaAnimation(1, 0);
            //缩放中心位于自身右边缘、垂直居中
            ScaleAnimation scale_animation = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);

            set.addAnimation(alpha_animation);
            set.addAnimation(scale_animation);
            set.setDuration(500);

            View footerContainer = (View) mFooterView.getParent();
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        footerContainer.setTranslationZ(0);
                        footerContainer.setElevation(0);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mShareRemindToast.startAnimation(set);

            // GONE is set right after starting the animation, so the toast is hidden as soon as
            // the animation ends.
            mShareRemindToast.setVisibility(View.GONE);
        }

        /**
         * Asks the server to add a share and increments the local count, clamped first so a
         * negative count becomes 0: -1 becomes 1 and 7 becomes 8. Redraws the share label and
         * records the share event.
         */
        @Override
        public void onShareStart() {
            FeedItemRepository.requestShareAddCount(new CompositeDisposable(), mFeedItem);

            if (mFeedItem.shareCount < 0) {
                mFeedItem.shareCount = 0;
            }
            mFeedItem.shareCount += 1;
            bindShareView(mFeedItem);

            O2OAgent.addShareEvent(mFooterView.getContext(), mFeedItem.statInfo);
        }

        /**
         * Items without share info only log a warning. Only onStart of the share listener acts,
         * calling onShareStart.
         */
        public void onShareViewClicked() {
            if (mFeedItem.share == null) {
                MyLog.w("FeedItemViewHolder share no info");
                return;
            }

            ShareHelper.shareWebUrl((Activity) mFooterView.getContext(), mFeedItem, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    onShareStart();
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            }, mFavorListener);
        }

        /**
         * Removing all handler callbacks stops the delayed toast hide from running after the view
         * is detached.
         */
        @Override
        public void destroy() {
            mShareRemindToast.setVisibility(View.GONE);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Footer for ad cells: hidden when the item has no ad data. App ads show a download label and
     * call handleDownloadApp on tap; other ads show a view-detail label and the footer is made
     * non-clickable. destroy and onShareStart do nothing.
     */
    public static class FeedItemAdFootBind implements FooterBind {
        View mFooterView;
        TextView mFooterTitle;
        ImageView mFooterImage;

        public FeedItemAdFootBind(View itemView) {
            mFooterView = itemView;

            mFooterTitle = (TextView) mFooterView.findViewById(R.id.ad_footer_title);
            mFooterImage = (ImageView) mFooterView.findViewById(R.id.ad_footer_image);
        }

        @Override
        public void bind(FeedItem feedItem, ShareHelper.ShareCallBackListener listener) {
            if (feedItem.adMetaData != null) {
                mFooterView.setVisibility(View.VISIBLE);

                if (feedItem.adMetaData.isApp()) {
                    mFooterTitle.setText(R.string.ad_download);
                    mFooterImage.setImageResource(R.drawable.icon_ad_download);
                    mFooterView.setOnClickListener(view -> {
                        feedItem.adMetaData.handleDownloadApp();
                    });
                } else {
                    mFooterTitle.setText(R.string.ad_view_detail);
                    mFooterImage.setImageResource(R.drawable.icon_ad_view_detail);
                    mFooterView.setClickable(false);
                }
            } else {
                mFooterView.setVisibility(View.GONE);
            }
        }

        @Override
        public void destroy() {

        }

        @Override
        public void onShareStart() {

        }
    }

    /**
     * Lays out an item's pictures in a nine-grid view, choosing padding, single-image size and
     * scale type from the picture count and, for one picture, its size.
     */
    public static class FeedItemImageContentBind implements FeedItemContentBind {
        ViewGroup mDataView;
        NineGridImageView<Image> mImageView;
        private NineGridImageAdapter mAdapter;

        public FeedItemImageContentBind(View itemView) {
            mDataView = (ViewGroup) itemView;
            mImageView = (NineGridImageView) itemView.findViewById(R.id.feed_cell_image_content);
            mAdapter = new NineGridImageAdapter(itemView.getContext());
        }

        @Override
        public void bind(FeedItem feedItem) {
            // Items without pictures detach the adapter and hide the grid.
            if (feedItem.pictureInfo != null && feedItem.pictureInfo.pictures != null && !feedItem.pictureInfo.pictures.isEmpty()) {
                mImageView.setAdapter(mAdapter);
                mImageView.setVisibility(View.VISIBLE);
                int dataSize = feedItem.pictureInfo.pictures.size();

                // Several pictures: no padding, single-image size -1, CENTER_INSIDE for ads and
                // CENTER_CROP otherwise.
                if (dataSize > 1) {
                    mImageView.setPaddingRelative(0, 0, 0, 0);
                    mImageView.setSingleImgSize(-1);

                    if (feedItem.adMetaData != null) {
                        mAdapter.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    } else {
                        mAdapter.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                } else if (dataSize == 1) {
                    Image image = feedItem.pictureInfo.pictures.get(0);
                    // A single picture with a 0 width or height uses single-image size -1 and
                    // CENTER_INSIDE.
                    if (image.width == 0 || image.height == 0) {
                        mImageView.setSingleImgSize(-1);
                        mAdapter.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    } else {
                        mImageView.setSingleImgSize(image.width, image.height);
                        // Landscape means strictly wider than tall: 1200x800 gets no padding and
                        // FIT_CENTER, while 800x800 and 600x900 take the else branch with side
                        // padding and FIT_START; ads use CENTER_INSIDE in both cases.
                        if (image.width > image.height) {
                            mImageView.setPaddingRelative(0, 0, 0, 0);
                            if (feedItem.adMetaData != null) {
                                mAdapter.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            } else {
                                mAdapter.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        } else {
                            int padding = mImageView.getResources().getDimensionPixelSize(R.dimen.feed_cell_part_margin_side);
                            mImageView.setPaddingRelative(padding, 0, padding, 0);
                            if (feedItem.adMetaData != null) {
                                mAdapter.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            } else {
                                mAdapter.setImageScaleType(ImageView.ScaleType.FIT_START);
                            }
                        }
                    }
                }
                // The picture list is set only after size, padding and scale type are configured.
                mImageView.setImagesData(feedItem.pictureInfo.pictures);
            } else {
                mImageView.setAdapter(null);
                mImageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void resume() {
            mImageView.resume();
        }

        @Override
        public void pause() {
            mImageView.pause();
        }
    }

    /**
     * Shows the author's name and avatar and an optional creation time; for non-ad items, tapping
     * the name or avatar opens the author's profile by userId.
     */
    public static class FeedItemHeaderBind {
        View mHeaderView;
        SimpleDraweeView mCircleImageView;
        TextView mUserName;
        TextView mRemoveFavor;
        TextView mCreateTime;
        public FollowBtn mFollowBt;

        public FeedItemHeaderBind(View itemView) {
            mHeaderView = itemView;
            mCircleImageView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            mUserName = (TextView) itemView.findViewById(R.id.user_name);
            mRemoveFavor = (TextView) itemView.findViewById(R.id.remove_favor);
            mCreateTime = (TextView) itemView.findViewById(R.id.create_time);
            mFollowBt = itemView.findViewById(R.id.follow_bt);
        }

        public void bind(FeedItem feedItem) {
            // author must be non-null: its name is read without a check.
            Author user = feedItem.author;
            mUserName.setText(user.authorName);
            if (mCreateTime != null) {
                // The creation time is converted with Long.valueOf and shown as a distance to now
                // by TimeUtil; layouts without a create_time view skip it.
                mCreateTime.setText(TimeUtil.calucateDateDistance2now(Long.valueOf(feedItem.createTime)));
            }
            mCircleImageView.setImageURI(user.authorAvatarUrl);

            // Ad items have the name and avatar made non-clickable and get no profile listener.
            if (feedItem.adMetaData != null) {
                mUserName.setClickable(false);
                mCircleImageView.setClickable(false);
            } else {
                mUserName.setOnClickListener(view -> {
                    NavigationHelper.startUserInfoActivity(view.getContext(), feedItem.author.userId);
                });

                mCircleImageView.setOnClickListener(view -> {
                    NavigationHelper.startUserInfoActivity(view.getContext(), feedItem.author.userId);
                });
            }

            if (mRemoveFavor != null) {
                mRemoveFavor.setOnClickListener(view -> {
                });
            }
        }

        public void setHeaderVisible(boolean visible) {
            mHeaderView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        /**
         * Only valid for layouts that contain the remove_favor view, because mRemoveFavor is not
         * null-checked here.
         */
        public void setFavoriteViewVisible(boolean visible) {
            mRemoveFavor.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Wraps one VideoPlayerView: feeds it the video's size, cover, source and duration and routes
     * pause and release through the VideoAnimator named by the anim tag. The bind is stored as the
     * view's tag so code holding the view can reach it.
     */
    public static class FeedItemVideoContentBind {
        public VideoPlayerView mVideoPlayerView;
        private FeedItem mFeedItem;
        private String mVideoAnimTag;
        /**
         * One-shot flag set by tempReleasePlayer; the next releaseVideoView consumes it and
         * returns without releasing.
         */
        private boolean mTempReleasePlayer;
        /**
         * One analytics object per bind, reattached to whichever player view rebind moves to.
         */
        private VideoEventAnalytics mVideoEventAnalytics = new VideoEventAnalytics();

        public FeedItemVideoContentBind(View view) {
            mVideoPlayerView = (VideoPlayerView) view.findViewById(R.id.feed_cell_video_content);

            view.setTag(this);
            mVideoPlayerView.setVideoEventAnalytics(mVideoEventAnalytics);
        }

        /**
         * Moves the bind to the player found under another view, keeping the same analytics
         * object, then binds as usual.
         */
        public void rebind(View view, FeedItem feedItem, String videoAnimTag) {
            mVideoPlayerView = (VideoPlayerView) view.findViewById(R.id.feed_cell_video_content);
            mVideoPlayerView.setVideoEventAnalytics(mVideoEventAnalytics);
            bind(feedItem, videoAnimTag);
        }

        /**
         * Stat info is replaced only when the item has one, so a missing statInfo keeps the
         * previous value in the analytics object.
         */
        public void bind(FeedItem feedItem, String videoAnimTag) {
            mFeedItem = feedItem;
            mVideoAnimTag = videoAnimTag;

            if (mFeedItem.statInfo != null) {
                mVideoEventAnalytics.setStatInfo(mFeedItem.statInfo);
            }

            setVideoPlayerViewParams(mFeedItem.videoInfo);
            mVideoPlayerView.setVideoPlayCount(mFeedItem.playCount);
        }

        /**
         * Comment path: mFeedItem and mVideoAnimTag are left unchanged, the player is flagged as a
         * comment and its play count set to 0.
         */
        public void bind(Video video) {
            setVideoPlayerViewParams(video);
            mVideoPlayerView.setIsComment(true);
            mVideoPlayerView.setVideoPlayCount(0L);
        }

        private void setVideoPlayerViewParams(Video video) {
            int width = video.width;
            int height = video.height;
            mVideoPlayerView.setVideoSize(width, height);
            mVideoPlayerView.setCoverUrl(video.coverUrl);
            mVideoPlayerView.setMediaSource(video.url);
            // Duration is given in seconds and sent in milliseconds; 1000L forces long arithmetic,
            // so 15 becomes 15000L with no int overflow.
            mVideoPlayerView.setVideoDuration(video.duration * 1000L);
        }

        public void pauseVideo() {
            if (!VideoAnimator.getInstance(mVideoAnimTag).skipPauseAndRelease(mFeedItem)) {
                mVideoPlayerView.pause();
            }
        }

        public void startVideo() {
            mVideoPlayerView.start();
        }

        /**
         * After tempReleasePlayer the next call only clears the flag, so the player survives
         * exactly one release; later calls release unless VideoAnimator asks to skip this item.
         */
        public void releaseVideoView() {
            if (mTempReleasePlayer) {
                mTempReleasePlayer = false;
                return;
            }

            if (!VideoAnimator.getInstance(mVideoAnimTag).skipPauseAndRelease(mFeedItem)) {
                mVideoPlayerView.release();
            }
        }

        /**
         * The flag is set even when an animation is pending, so the next release is skipped either
         * way; the pause and player detach happen only with no pending animation item.
         */
        public void tempReleasePlayer() {
            // 标记为临时释放，下一次releaseVideoView将被跳过
            mTempReleasePlayer = true;
            // 没有待执行的视频动画时才暂停并解绑player
            if (VideoAnimator.getInstance(mVideoAnimTag).getPendingAnimationItem() == null) {
                mVideoPlayerView.pause();
                mVideoPlayerView.setPlayer(null);
            }
        }
    }

    /**
     * Shows the cell's text, optionally followed by a clickable topic tag.
     */
    public static class FeedItemTextContentBind {
        public TextView mTextContent;

        public FeedItemTextContentBind(View itemView) {
            mTextContent = (TextView) itemView.findViewById(R.id.feed_cell_text_content);
        }

        /**
         * Null or empty content hides the text view.
         */
        public void bind(String content) {
            mTextContent.setText(content);
            mTextContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }

        /**
         * Example: content "Hello" (5 chars) and topic "cats" (4) give start 5 and end 11 in
         * "Hello #cats#" (12 chars). The click span covers [5,11), " #cats", and the colour and
         * no-underline spans cover [5,12), through the closing '#'. The view is always made
         * visible because the topic tag is present even when content is empty.
         */
        public void bindWithTopic(String content, Topic topic) {
            final String topicName = topic.topicName;
            final int start = TextUtils.isEmpty(content) ? 0 : content.length();
            final int end = start + topicName.length() + 2;

            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append(TextUtils.isEmpty(content) ? "" : content);
            span.append(" #")
                    .append(TextUtils.isEmpty(topicName) ? "" : topicName)
                    .append("#");

            ClickableSpan clickSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    NavigationHelper.startTopicDetail(mTextContent.getContext(), topic.id, "feed_item");
                }
            };
            span.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
            span.setSpan(noUnderlineSpan, start, end + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(mTextContent.getContext().getResources().getColor(R.color.indicator_text_color_selected)),
                    start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod makes the ClickableSpan receive taps; without it the topic is
            // only coloured.
            mTextContent.setMovementMethod(LinkMovementMethod.getInstance());
            mTextContent.setText(span);
            mTextContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Span that leaves the paint's underline off, used over the topic tag so it is coloured but
     * not underlined.
     */
    public static class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
