/*
 * Keeps per-item lookups of feed containers, feed players, detail containers and detail players,
 * and moves one VideoPlayerView between the feed and detail hierarchies. A transition detaches the
 * player from its source container and reparents it. It waits for the next layout pass, then lets
 * ViewTranslator animate from the recorded origin. The registration maps are swapped so the player
 * is listed under the side that now holds it. mVisibleDetailItem and mPendingAnimationItem track
 * what is on screen or mid-transition, and skipPauseAndRelease reports them to callers.
 */
package com.pt.leo.video;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.itemview.FeedItemViewHolder;
import com.pt.leo.video.VideoTransitionManager.ViewTranslator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAnimatorImpl implements VideoAnimator {
    /**
     * Each map holds at most one view per item, and registering again replaces the old entry.
     */
    private Map<FeedItem, ViewGroup> sFeedVideoContainers = new HashMap<>();
    private Map<FeedItem, VideoPlayerView> sFeedVideos = new HashMap<>();
    private Map<FeedItem, ViewGroup> sDetailContainers = new HashMap<>();
    private Map<FeedItem, VideoPlayerView> sDetailVideos = new HashMap<>();
    /**
     * The Activity content view used as a temporary parent during the return transition; it is
     * replaced on every feed container registration.
     */
    private ViewGroup sOuterContainer;
    /**
     * Holds the current feed item for observers; as with any MutableLiveData, setValue must be
     * called on the main thread.
     */
    private MutableLiveData<FeedItem> mFeedPosition = new MutableLiveData<>(null);
    private FeedItem mVisibleDetailItem;
    private FeedItem mPendingAnimationItem;
    private String mVideoAnimTag;

    VideoAnimatorImpl(String videoAnimTag) {
        mVideoAnimTag = videoAnimTag;
    }

    @Override
    public void registerFeedVideoContainer(FeedItem feedItem, ViewGroup container) {
        sFeedVideoContainers.put(feedItem, container);
        // Becomes null when the container's context is not itself an Activity.
        sOuterContainer = findOuterContainer(container);
    }

    @Override
    public void unregisterFeedVideoContainer(FeedItem feedItem) {
        sFeedVideoContainers.remove(feedItem);
    }

    private ViewGroup getFeedVideoContainer(FeedItem feedItem) {
        return sFeedVideoContainers.get(feedItem);
    }

    @Override
    public void registerFeedVideo(FeedItem feedItem, VideoPlayerView videoPlayerView) {
        sFeedVideos.put(feedItem, videoPlayerView);
    }

    @Override
    public void unregisterFeedVideo(FeedItem feedItem) {
        sFeedVideos.remove(feedItem);
    }

    @Override
    public VideoPlayerView getFeedVideo(FeedItem feedItem) {
        return sFeedVideos.get(feedItem);
    }

    @Override
    public void registerDetailVideo(FeedItem feedItem, VideoPlayerView videoPlayerView) {
        sDetailVideos.put(feedItem, videoPlayerView);
    }

    @Override
    public void unregisterDetailVideo(FeedItem feedItem) {
        sDetailVideos.remove(feedItem);
    }

    public VideoPlayerView getDetailVideo(FeedItem feedItem) {
        return sDetailVideos.get(feedItem);
    }

    @Override
    public void registerDetailContainer(FeedItem feedItem, ViewGroup container) {
        sDetailContainers.put(feedItem, container);
    }

    @Override
    public void unregisterDetailContainer(FeedItem feedItem) {
        sDetailContainers.remove(feedItem);
    }

    public ViewGroup getDetailContainer(FeedItem feedItem) {
        return sDetailContainers.get(feedItem);
    }

    @Override
    public void transVideoToDetail(Context context, FeedItem feedItem, int extraHeight, @Nullable Runnable after) {
        VideoPlayerView video = getFeedVideo(feedItem);
        ViewGroup videoContainer = getFeedVideoContainer(feedItem);
        ViewGroup detailVideoContainer = getDetailContainer(feedItem);
        // Nothing moves unless all three views are registered; the call then returns and after
        // never runs.
        if (video == null || videoContainer == null || detailVideoContainer == null) {
            return;
        }
        ViewTranslator viewTranslator = new ViewTranslator();
        // The origin is recorded while the player still sits in its feed cell, before removeView
        // detaches it.
        viewTranslator.registerOriginView(video);
        videoContainer.removeView(video);
        video.setIsDetail(true);
        //创建占位cover
        View cover = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.video_cover, videoContainer, false);
        SimpleDraweeView blur = cover.findViewById(R.id.blur_background);
        View illustration = cover.findViewById(R.id.exo_shutter);
        if (illustration instanceof SimpleDraweeView) {
            VideoPlayerView.bindCover(((SimpleDraweeView) illustration), blur, video.getCoverUrl());
        }
        cover.setBackgroundColor(0xFFFFFFFF);
        // Sized to the player's current width and height so the feed cell keeps its size while the
        // player is away.
        videoContainer.addView(cover, new ViewGroup.LayoutParams(video.getWidth(), video.getHeight()));
        // Clears any earlier player or cover so the detail container holds only this player.
        removeAllVideoOrCoverViews(detailVideoContainer);
        video.setIsDetail(true);
        detailVideoContainer.addView(video);
        // The destination is recorded with extraHeight and the translator is prepared before the
        // layout pass below starts the animation.
        viewTranslator.registerCurrentView(video, extraHeight);
        viewTranslator.initTrans(video);
        video.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // The listener removes itself first, so the animation starts only on the first
                // layout after reparenting.
                video.removeOnLayoutChangeListener(this);
                viewTranslator.startTrans(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only the end callback clears the pending item and runs after; a
                        // cancelled animation does neither.
                        mPendingAnimationItem = null;
                        if (null != after) {
                            after.run();
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
        // The maps are swapped right away, while the animation still waits for layout, so
        // getFeedVideo returns null for this item from here on.
        unregisterFeedVideo(feedItem);
        registerDetailVideo(feedItem, video);
    }

    /**
     * Returns the Activity's content frame, or null for a null container, a non-Activity context
     * or a content view that is not a ViewGroup.
     */
    private static ViewGroup findOuterContainer(ViewGroup container) {
        if (container == null) {
            return null;
        }
        Context context = container.getContext();
        if (context instanceof Activity) {
            Window win = ((Activity) context).getWindow();
            View contentView = win.getDecorView().findViewById(android.R.id.content);
            if (contentView instanceof ViewGroup) {
                return (ViewGroup) contentView;
            }
        }
        return null;
    }

    @Override
    public void transVideoToFeed(Context context, FeedItem feedItem, boolean withoutAnimation) {
        VideoPlayerView video = getDetailVideo(feedItem);
        ViewGroup detailVideoContainer = getDetailContainer(feedItem);
        // The animated path runs only when the item is the one shown in detail and both views
        // exist; otherwise, or with withoutAnimation, the player is moved back directly.
        if (withoutAnimation
                || !feedItem.equals(mVisibleDetailItem)
                || video == null
                || detailVideoContainer == null) {
            if (video == null || detailVideoContainer == null) {
                return;
            }
            ViewGroup containerFeed = getFeedVideoContainer(feedItem);
            // Without a feed container the player stays in the detail container and stays
            // registered as a detail video.
            if (containerFeed != null) {
                detailVideoContainer.removeView(video);
                //设置feed状态
                video.setIsDetail(false);
                removeAllVideoOrCoverViews(containerFeed);
                // Drops any translation left from an earlier animation before the player returns
                // to the cell.
                video.setTranslationY(0);
                containerFeed.addView(video);
                // The feed container's tag must be a FeedItemVideoContentBind, or this cast
                // throws.
                FeedItemViewHolder.FeedItemVideoContentBind viewBind = (FeedItemViewHolder.FeedItemVideoContentBind) containerFeed.getTag();
                viewBind.rebind(containerFeed, feedItem, mVideoAnimTag);
                unregisterDetailVideo(feedItem);
                registerFeedVideo(feedItem, video);
            }
            return;
        }
        ViewTranslator viewTranslator = new ViewTranslator();
        viewTranslator.registerOriginView(video);
        detailVideoContainer.removeView(video);
        video.setIsDetail(false);
        // 临时放到 Activity 层级转场延时释放
        if (sOuterContainer != null) {
            sOuterContainer.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        video.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                video.removeOnLayoutChangeListener(this);
                ViewGroup videoContainer = getFeedVideoContainer(feedItem);
                if (videoContainer == null) {
                    return;
                }
                // The placeholder is made INVISIBLE, so it keeps its layout space; video_cover is
                // looked up first, then feed_cell_video_content.
                View cover = videoContainer.findViewById(R.id.video_cover);
                if (cover == null) {
                    cover = videoContainer.findViewById(R.id.feed_cell_video_content);
                }
                if (cover != null) {
                    cover.setVisibility(View.INVISIBLE);
                }
                // The target height is the player's feed height for the cell's current width.
                viewTranslator.registerCurrentView(video, video.getHeightInFeed(videoContainer.getWidth()));
                // A final copy for the inner listener, since cover is reassigned above.
                View finalCover = cover;
                viewTranslator.startTransToPosition(cover, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 释放转场占用的资源
                        if (sOuterContainer != null) {
                            sOuterContainer.removeView(video);
                        }
                        // The hidden placeholder is removed for good and the player takes its
                        // place.
                        videoContainer.removeView(finalCover);
                        video.setTranslationY(0);
                        videoContainer.addView(video);
                        FeedItemViewHolder.FeedItemVideoContentBind viewBind = (FeedItemViewHolder.FeedItemVideoContentBind) videoContainer.getTag();
                        viewBind.rebind(videoContainer, feedItem, mVideoAnimTag);
                        // Clearing mVisibleDetailItem means later transVideoToFeed calls for this
                        // item take the direct path.
                        mPendingAnimationItem = null;
                        mVisibleDetailItem = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // Unlike the detail direction, the map swap waits for this layout callback and is
                // skipped if the feed container is gone.
                unregisterDetailVideo(feedItem);
                registerFeedVideo(feedItem, video);
            }
        });
    }

    @Override
    public void setCurrentFeed(FeedItem feedPosition) {
        mFeedPosition.setValue(feedPosition);
    }

    @Override
    public MutableLiveData<FeedItem> getCurrentFeed() {
        return mFeedPosition;
    }

    @Override
    public void setVisibleDetailItem(FeedItem feedItem) {
        mVisibleDetailItem = feedItem;
    }

    @Override
    public FeedItem getVisibleDetailItem() {
        return mVisibleDetailItem;
    }

    @Override
    public void setPendingAnimationItem(FeedItem feedItem) {
        mPendingAnimationItem = feedItem;
    }

    @Override
    public FeedItem getPendingAnimationItem() {
        return mPendingAnimationItem;
    }

    @Override
    public boolean skipPauseAndRelease(FeedItem feedItem) {
        // True when the item is mid-transition or shown in detail; a null item always gives false.
        return feedItem != null && (feedItem.equals(mPendingAnimationItem)
                || feedItem.equals(mVisibleDetailItem));
    }

    /**
     * Looks only at direct children, removing every player and every view with the video_cover id.
     */
    private void removeAllVideoOrCoverViews(ViewGroup container) {
        List<View> removeViews = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); ++i) {
            View view = container.getChildAt(i);
            if (view instanceof VideoPlayerView || view.getId() == R.id.video_cover) {
                removeViews.add(view);
            }
        }
        // Removal happens after the scan, because removing inside the indexed loop would shift
        // later children down and skip some.
        for (View view : removeViews) {
            container.removeView(view);
        }
    }
}
