/*
 * Lets one vertical drag drive both a resizable video and the list below it. The GestureDetector
 * turns an upward drag into a smaller video height in the view model until the minimum is reached,
 * then into RecyclerView scrolling. A downward drag scrolls the list until it reports being at its
 * top, then grows the video. A fling is replayed as synthetic onScroll calls from a
 * FlingAnimation, and the next touch-down stops it through mCancelFling. bind must run before the
 * first gesture.
 */
package com.pt.leo.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FlingAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pt.leo.ui.fragment.FeedDetailItemViewModel;

public class DetailScrollContainer extends RelativeLayout {
    private FeedDetailItemViewModel feedDetailItemViewModel;


    private RecyclerView mRecyclerView;


    /**
     * Set on each touch-down and cleared when a fling starts; the fling's frame callback cancels
     * the animation once this is true.
     */
    private boolean mCancelFling;

    public DetailScrollContainer(@NonNull Context context) {
        super(context);
    }

    public DetailScrollContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailScrollContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this,this);
    }

    /**
     * GestureDetector reports distanceY as previous minus current position, so a positive value
     * means the finger moved up.
     */
    private final GestureDetector mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onDown(MotionEvent e) {
            mCancelFling = true;
            // Returning false leaves the down event to children; the container starts taking
            // events only once onScroll claims a drag.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                return false;
            }
            // 手指往上滑
            if (distanceY > 0 && canVideoZoomIn()) {
                // changeVideoSide returns the part of the distance the clamp could not use.
                // Example: height 300, minimum 200, distanceY 150 gives remain 150, height set to
                // 200 and 50 left, which the recursive call sends to the list because the video
                // can no longer shrink.
                int left = changeVideoSide((int) distanceY);
                if (left != 0) {
                    onScroll(e1, e2, distanceX, left);
                }
                // Keeps ancestors from intercepting the rest of this gesture.
                requestDisallowInterceptTouchEvent(true);
                return true;
            } else if (distanceY > 0 && !canVideoZoomIn()) {
                // 视频已经缩无可缩，此时 recyclerView 出来拦截事件
                mRecyclerView.scrollBy(0, (int) distanceY);
                requestDisallowInterceptTouchEvent(true);
                return true;
                // 手指往下滑
            } else if (distanceY < 0 && !feedDetailItemViewModel.getIsRecyclerViewOnTop()) {
                //当recyclerview没有滑到顶端，想要recyclerview自己响应滚动事件
                mRecyclerView.scrollBy(0, (int) distanceY);
                requestDisallowInterceptTouchEvent(true);
                return true;
            } else if (distanceY < 0 && feedDetailItemViewModel.getIsRecyclerViewOnTop()) {
                // Grows the video; the returned remainder is not used on this path.
                changeVideoSide((int) distanceY);
                requestDisallowInterceptTouchEvent(true);
                return true;
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mCancelFling = false;
            // Only differences between frames are used, so the value range is left unbounded.
            float startVal = feedDetailItemViewModel.getVideoHeight().getValue();
            FloatValueHolder floatValueHolder = new FloatValueHolder(startVal);
            FlingAnimation flingAnimation = new FlingAnimation(floatValueHolder);
            flingAnimation.setMinValue(Float.NEGATIVE_INFINITY);
            flingAnimation.setMaxValue(Float.POSITIVE_INFINITY);
            flingAnimation.setStartVelocity(velocityY);
            flingAnimation.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
                private float lastValue = feedDetailItemViewModel.getVideoHeight().getValue();
                @Override
                public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                    if (mCancelFling) {
                        animation.cancel();
                        return;
                    }
                    // Gives the same sign as a finger drag: an upward fling has negative
                    // velocityY, lowers value and yields a positive deltaY, so it shrinks the
                    // video first.
                    float deltaY = lastValue - value;
                    onScroll(null, null, 0, deltaY);
                    lastValue = value;
                }
            });
            flingAnimation.start();
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    });

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting through the same detector lets the container take a drag from its children
        // as soon as onScroll claims it.
        return mGestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Must run before any touch arrives, since the gesture code reads both stored values without
     * null checks.
     */
    public void bind(FeedDetailItemViewModel feedDetailItemViewModel, RecyclerView itemRecyclerView, View placeholderView) {
        this.feedDetailItemViewModel = feedDetailItemViewModel;
        mRecyclerView = itemRecyclerView;

    }


    /**
     * Subtracts dy from the current height and clamps the result to the view model's range. It
     * returns 0 when the whole step fit, and otherwise the amount cut off by the clamp.
     */
    private int changeVideoSide(int dy) {
        int remain = (feedDetailItemViewModel.getVideoHeight().getValue() - dy);
        if (remain < feedDetailItemViewModel.getMinVideoHeight()) {
            int left = feedDetailItemViewModel.getMinVideoHeight() - remain;
            feedDetailItemViewModel.setVideoHeight(feedDetailItemViewModel.getMinVideoHeight());
            return left;
        } else if (remain > feedDetailItemViewModel.getMaxVideoHeight()) {
            int left = remain - feedDetailItemViewModel.getMinVideoHeight();
            feedDetailItemViewModel.setVideoHeight(feedDetailItemViewModel.getMaxVideoHeight());
            return left;
        } else {
            feedDetailItemViewModel.setVideoHeight(remain);
            return 0;
        }
    }

    private boolean canVideoZoomIn() {
        // True while the video is above its minimum, so an upward drag should still shrink it.
        return feedDetailItemViewModel.getVideoHeight().getValue() > feedDetailItemViewModel.getMinVideoHeight();
    }



}
