/*
 * Binds a feed item's detail content, either a video player or an image gallery, into a list row.
 * The renderer builds each holder with a fixed content type and, on every bind, hands it the page
 * view model and a share listener that reads and writes the item's favorite flag. The holder's
 * bindItem works out collapsed and expanded video heights. It then either takes over a video view
 * that VideoAnimator is carrying in from the feed, or inflates its own player from a stub, and
 * then wires share actions. Lifecycle callbacks and the fragment-visibility observer drive image
 * pause/resume, video release and playback.
 */
package com.pt.leo.ui.itemview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.analytics.O2OAgent;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedItemRepository;
import com.pt.leo.share.ShareHelper;
import com.pt.leo.ui.data.FeedDetailContentItemModel;
import com.pt.leo.ui.fragment.FeedDetailItemViewModel;
import com.pt.leo.util.FeedDetailEntranceTypes;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ScreenSizeUtils;
import com.pt.leo.video.VideoAnimator;
import com.pt.leo.video.VideoPlayerView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.disposables.CompositeDisposable;

import me.leo.recyclerviewadaper.ViewRenderer;

public class FeedDetailContentViewBinder extends ViewRenderer<FeedDetailContentItemModel, FeedDetailContentViewBinder.FeedDetailContentViewHolder> {

    private int mContentType; //0:视频 1:图片集

    private FeedDetailItemViewModel mFeedDetailViewModel;

    /**
     * contentType is passed unchanged to every holder this renderer creates, so one renderer
     * instance serves only one media kind.
     */
    public FeedDetailContentViewBinder(FeedDetailItemViewModel detailViewModel, int contentType) {
        super(FeedDetailContentItemModel.class);
        mFeedDetailViewModel = detailViewModel;
        mContentType = contentType;
    }

    @NonNull
    @Override
    public FeedDetailContentViewHolder createViewHolder(ViewGroup inflate) {
        // The holder gets only the content type here; the feed item and view model reach it later
        // through bindItem, called from bindView.
        View contentView = inflate(R.layout.feed_detail_item_content, inflate);
        FeedDetailContentViewHolder holder = new FeedDetailContentViewHolder(contentView, mContentType, null, null);
        return holder;
    }

    @Override
    public void bindView(@NonNull FeedDetailContentItemModel itemModel, @NonNull FeedDetailContentViewHolder holder) {
        // A fresh listener is built per bind, and it always reads the item through the view model
        // rather than the bound model. Favorite toggles therefore act on the view model's current
        // item.
        ShareHelper.ShareCallBackListener shareCallBackListener = new ShareHelper.ShareCallBackListener() {
            @Override
            public boolean checkFavorStatus() {
                return mFeedDetailViewModel.getFeedItem().isFavorite;
            }

            @Override
            public void updateFavorStatus(boolean isFavor) {
                // The repository call is started before the local flag changes, and the modified
                // item is then set back into the view model so that its observers see the new
                // favorite state.
                FeedItem item = mFeedDetailViewModel.getFeedItem();
                if (isFavor) {
                    FeedItemRepository.updateFeedItemFavoriteStatus(true, new CompositeDisposable(), item);
                    item.isFavorite = true;
                    mFeedDetailViewModel.setFeedItem(item);

                } else {
                    FeedItemRepository.updateFeedItemFavoriteStatus(false, new CompositeDisposable(), item);
                    item.isFavorite = false;
                    mFeedDetailViewModel.setFeedItem(item);
                }
                O2OAgent.addFavoriteEvent(getContext(), item.statInfo, isFavor);

            }

            @Override
            public void clickCallBack(int type) {
                // Only type 1 is handled; any other click type is ignored.
                if (type == 1) {
                    mFeedDetailViewModel.setGoBackLiveData();
                }
            }
        };

        // No animation tag or animation task is passed. VideoAnimator is therefore looked up with
        // a null tag, and a transition finishes with no follow-up task.
        holder.bindItem(itemModel.feedItem, mFeedDetailViewModel, shareCallBackListener, null, null);
        if (mFeedDetailViewModel != null) {
            // The observer is tied to the holder's lifecycle owner, so visibility updates stop
            // when that owner's lifecycle ends.
            mFeedDetailViewModel.getFragmentVisibleState().observe(holder.mLifecycleOwner, b -> {
                holder.setFragmentVisible(b);
            });
        }
    }

    public static class FeedDetailContentViewHolder extends LifecycleViewHolder {
        @BindView(R.id.video_stub)
        ViewStub mVideoViewStub;

        @BindView(R.id.pictures_stub)
        ViewStub mPictureViewStub;

        @BindView(R.id.feed_detail_content)
        @Nullable
        ViewGroup mFeedDetailContentView;

        //媒体内容类型：0 视频，1 图片集
        private int mContentType;
        /**
         * Key used for every VideoAnimator.getInstance lookup in this holder, so binding, pausing
         * and the pending-item check all talk to the same animator.
         */
        private String mVideoAnimationTag;
        private FeedItem mFeedItem;
        public FeedItemViewHolder.FeedItemVideoContentBind mVideoContentBind;
        private View mInflatedVideoView;
        FeedItemViewHolder.FeedItemImageContentBind mImageContentBind;

        public FeedDetailContentViewHolder(View contentView, int contentType, FeedItem feedItem, FeedDetailItemViewModel detailViewModel) {
            super(contentView);
            mContentType = contentType;
        }

        /**
         * Set only by onResume and onPause.
         */
        private boolean mIsResumed;

        @Override
        public void onResume() {
            super.onResume();
            mIsResumed = true;
            if (mImageContentBind != null) {
                mImageContentBind.resume();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            mIsResumed = false;
            if (mImageContentBind != null) {
                mImageContentBind.pause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (mVideoContentBind != null) {
                mVideoContentBind.releaseVideoView();
            }
        }

        @Override
        protected void itemViewDetachedFromWindow(View v) {
            if(mLifecycleOwner != null) {
                mLifecycleOwner.getLifecycle().removeObserver(this);
            }
        }

        public boolean bindItem(FeedItem feedItem, FeedDetailItemViewModel contentDetailViewModel, ShareHelper.ShareCallBackListener shareCallBackListener, String videoAnimationTag, Runnable animationTask) {
            boolean hasVideoView = false;
            mFeedItem = feedItem;
            View contentView;

            if (mContentType == 0) {
                //计算视频高度显示范围，类似最大化最小化使用
                if (contentDetailViewModel != null) {

                        int screenWidth = ScreenSizeUtils.getInstance(App.getContext()).getScreenWidth();
                        int screenHeight = ScreenSizeUtils.getInstance(App.getContext()).getScreenHeight();
                        // This is the height-to-width ratio, so a 1280x720 landscape clip gives
                        // 0.5625, and on a 1080-wide screen videoAutoHeight becomes 607. The width
                        // and height must be nonzero, because the integer division below would
                        // fail on a zero height.
                        float ratio = feedItem.videoInfo.height / (float) feedItem.videoInfo.width;
                        //根据原始宽度/高度比例，得到视频等比例高度
                        int videoAutoHeight = (int) (screenWidth * ratio);

                        //收起时使用固定高度
                        int videoMaxHeight = App.getContext().getResources().getDimensionPixelSize(R.dimen.video_detail_collapsed_height);
                        //展开时高度为屏幕高度减去底部最小占位高度
                        int videoMinHeight = screenHeight - App.getContext().getResources().getDimensionPixelSize(R.dimen.video_detail_expanded_height_min_bottom);
                        // Both bounds are capped at the video's natural height, so a short clip is
                        // never stretched past its aspect-correct size in either state.
                        if (videoAutoHeight < videoMaxHeight) {
                            videoMaxHeight = videoAutoHeight;
                        }
                        if (videoAutoHeight < videoMinHeight) {
                            videoMinHeight = videoAutoHeight;
                        }

                        // This is the width the video would take at the expanded height. Example
                        // with assumed sizes: a 720x1280 clip, a 1080 screen and an expanded
                        // height of 1800 give 720*1800/1280 = 1012. With 80 px of total padding,
                        // the 68 px gap lies between 10 and 80, so the expanded height is redone
                        // as (1080-80)*1.778 = 1777.
                        int videoCustomWidth = feedItem.videoInfo.width * videoMinHeight / feedItem.videoInfo.height;
                        int deltaPaddingSize = App.getContext().getResources().getDimensionPixelSize(R.dimen.video_detail_padding) * 2;
                        //视频左右留白小于两侧padding时，按扣除padding后的宽度重新计算高度
                        if (screenWidth - videoCustomWidth > 10 && screenWidth - videoCustomWidth < deltaPaddingSize) {
                            videoMinHeight = (int) ((screenWidth - deltaPaddingSize) * ratio);
                            // This keeps the collapsed value no larger than the recomputed
                            // expanded value.
                            if (videoMaxHeight > videoMinHeight) {
                                videoMaxHeight = videoMinHeight;
                            }
                        }

                        // The expanded value is stored as the max and the collapsed value as the
                        // min; readers of these view-model fields get them in that sense.
                        contentDetailViewModel.setMaxVideoHeight(videoMinHeight);
                        contentDetailViewModel.setMinVideoHeight(videoMaxHeight);
                    }
                    this.mVideoAnimationTag = videoAnimationTag;
                    FeedItem tmpFeedItem = VideoAnimator.getInstance(mVideoAnimationTag).getPendingAnimationItem();
                    View tmpFeedItemVideoView = VideoAnimator.getInstance(mVideoAnimationTag).getFeedVideo(tmpFeedItem);
                    // This is the shared-element path: the animator has a video view for this very
                    // item, so that view is reused instead of inflating a new player.
                    if (mFeedItem.equals(tmpFeedItem) && tmpFeedItemVideoView != null && feedItem != null && feedItem.videoInfo != null) {
                        hasVideoView = true;
                        ViewGroup parent = (ViewGroup) mVideoViewStub.getParent();
                        parent.getViewTreeObserver().addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {

                                    @Override
                                    public boolean onPreDraw() {
                                        // The listener removes itself first, so the transition
                                        // starts only once, on the first frame after layout.
                                        // Returning true lets that frame draw.
                                        parent.getViewTreeObserver().removeOnPreDrawListener(this);
                                        // The height is set to the collapsed value before the
                                        // transition, because transVideoToDetail reads the target
                                        // height back from the view model.
                                        contentDetailViewModel.setVideoHeight(contentDetailViewModel.getMinVideoHeight());
                                        VideoAnimator.getInstance(mVideoAnimationTag).transVideoToDetail(parent.getContext(), tmpFeedItem, (Integer) contentDetailViewModel.getVideoHeight().getValue(), animationTask);
                                        return true;
                                    }

                                });
                        contentView = tmpFeedItemVideoView;
                    } else {
                        // A ViewStub can inflate only once, so the inflated player is kept and
                        // reused on later binds.
                        if (mInflatedVideoView == null) {
                            mInflatedVideoView = mVideoViewStub.inflate();
                        }
                        contentView = mInflatedVideoView;
                        float screenWidth = ScreenSizeUtils.getInstance(App.getContext()).getScreenWidth();
                        // The height is the width-scaled video height, capped at the screen width.
                        // A 720x1280 portrait clip on a 1080 screen scales to 1920 and is capped
                        // to 1080.
                        contentDetailViewModel.setVideoHeight((int) Math.min(screenWidth, feedItem.videoInfo.height / (float) feedItem.videoInfo.width * screenWidth));
                        // Registering lets VideoAnimator find this player as the detail-side video
                        // for the item.
                        VideoAnimator.getInstance(mVideoAnimationTag).registerDetailVideo(mFeedItem, (VideoPlayerView)contentView);
                    }


                // A new video binding wraps the chosen view on every bind of a video holder.
                this.mVideoContentBind = new FeedItemViewHolder.FeedItemVideoContentBind(contentView);
            } else if (mContentType == 1) {
                // The picture stub is inflated once, and its binding is reused on later binds.
                if(mImageContentBind == null)
                this.mImageContentBind = new FeedItemViewHolder.FeedItemImageContentBind(mPictureViewStub.inflate());
            }

            // Once a video binding exists it takes precedence, so the image branch runs only for
            // holders that never bound video.
            if (mVideoContentBind != null) {
                mVideoContentBind.bind(feedItem, this.mVideoAnimationTag);

                if (feedItem.share != null) {
                    mVideoContentBind.mVideoPlayerView.setShareCallback(new VideoPlayerView.OnShareCallback() {
                        // Only onStart does work: a share counts as soon as it begins, whatever
                        // its result, error or cancel.
                        private UMShareListener mUMShareListener = new UMShareListener() {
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
                        };

                        @Override
                        public void onShareWechat() {
                            // Each platform callback shares the item's share data through the host
                            // Activity, so itemView's context must be an Activity.
                            ShareHelper.beginShare(mFeedItem.share, (Activity) itemView.getContext(), mUMShareListener, SHARE_MEDIA.WEIXIN);
                        }

                        @Override
                        public void onShareMoments() {
                            ShareHelper.beginShare(mFeedItem.share, (Activity) itemView.getContext(), mUMShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                        }

                        @Override
                        public void onShareQQ() {
                            ShareHelper.beginShare(mFeedItem.share, (Activity) itemView.getContext(), mUMShareListener, SHARE_MEDIA.QQ);
                        }

                        @Override
                        public void onShareQZone() {
                            ShareHelper.beginShare(mFeedItem.share, (Activity) itemView.getContext(), mUMShareListener, SHARE_MEDIA.QZONE);
                        }

                        @Override
                        public void onChooseShare() {
                            // The chooser path also gets the favorite listener, so favorite
                            // changes made from the share sheet update the view model.
                            ShareHelper.shareWebUrl((Activity) itemView.getContext(), mFeedItem, mUMShareListener, shareCallBackListener);
                        }

                    });
                } else {
                    // The player view can be the same inflated view across binds, so clearing
                    // stops an earlier item's share callback from staying active.
                    mVideoContentBind.mVideoPlayerView.setShareCallback(null);
                }
            } else if (mImageContentBind != null) {
                mImageContentBind.bind(feedItem);
            }
            return hasVideoView;
        }

        public void onShareStart() {
            // 分享量++
            FeedItemRepository.requestShareAddCount(new CompositeDisposable(), mFeedItem);

            // A negative count is first reset to zero, then incremented: -1 becomes 0 and then 1.
            // The server request is sent separately and does not wait for this local count.
            if (mFeedItem.shareCount < 0) {
                mFeedItem.shareCount = 0;
            }
            mFeedItem.shareCount++;

            O2OAgent.addShareEvent(itemView.getContext(), mFeedItem.statInfo);
        }

        /**
         * Once set, autoPlayFix does nothing. The flag is never cleared in this class.
         */
        private boolean hasFix;

        /**
         * This respects player state: it won't restart a finished video or override a pause the
         * user made.
         */
        public void autoPlay() {
            hasFix = true;
            if (mVideoContentBind != null) {
                VideoPlayerView videoPlayerView = mVideoContentBind.mVideoPlayerView;
                if (videoPlayerView.isPlayerStateEnded()) {
                    return;
                }
                if (videoPlayerView.isUserPaused()) {
                    return;
                }
                videoPlayerView.start();
            }
        }

        /**
         * This runs at most once per holder, and only if autoPlay has not run; it starts playback
         * without the ended or user-paused checks.
         */
        public void autoPlayFix() {
            if (hasFix) {
                return;
            }
            hasFix = true;
            if (mVideoContentBind != null) {
                mVideoContentBind.mVideoPlayerView.start();
            }
        }

        public void pausePlay() {
            pausePlay(false);
        }

        public void pausePlay(boolean isCallbackStop) {
            if (mVideoContentBind != null) {
                VideoPlayerView videoPlayerView = mVideoContentBind.mVideoPlayerView;
                if (videoPlayerView.isPlayerStateEnded()) return;
                if (!isCallbackStop) {
                    // The item pending in VideoAnimator is the one whose video is moving between
                    // screens, so an ordinary pause is skipped for it. A callback stop bypasses
                    // this and pauses anyway.
                    if (mFeedItem.equals(VideoAnimator.getInstance(mVideoAnimationTag).getPendingAnimationItem())) {
                        return;
                    }
                }

                videoPlayerView.pause();
            }
        }

        @Override
        public boolean isHistory() {
            return mFeedItem.entranceType == FeedDetailEntranceTypes.FEED_CONTENT_HISTORY;
        }

        @Override
        public FeedItem getFeedItem() {
            return mFeedItem;
        }




        @Override
        public DataItem.StatInfo getStatInfo() {
            // The desc string is rebuilt on each call as type, comma, id, for example "video
            // detail, <desc>,<id>". With no article, picture or video info, type stays null and
            // the result begins with "null".
            if (mFeedItem != null) {
                try {
                    String type = null;
                    if (mFeedItem.articleInfo != null) {
                        type = "article detail";
                    } else if (mFeedItem.pictureInfo != null) {
                        type = "picture detail, " + mFeedItem.pictureInfo.desc;
                    } else if (mFeedItem.videoInfo != null) {
                        type = "video detail, " + mFeedItem.videoInfo.desc;
                    }

                    mFeedItem.statInfo.desc = type + "," + mFeedItem.id;
                } catch (Exception e) {
                    MyLog.e("getStatInfo()", e);
                }
                return mFeedItem.statInfo;
            }
            return super.getStatInfo();
        }

    }
}
