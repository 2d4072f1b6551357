/*
 * Animates a VideoPlayerView from the position and height recorded for an original view to its
 * current place. Callers must register the original view first, then the current view and its
 * height. Only after that may they call initTrans, startTrans or startTransToPosition, which read
 * those recorded values. Both animations go through doAnimation, which interpolates translation
 * and vertical scale together over 180 ms with deceleration.
 */
package com.pt.leo.video;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class VideoTransitionManager {
    public static final String TAG = "VideoTransitionManager";
    public static final long ANIM_DURATION = 180L;
    public static final Interpolator ANIM_INTERPOLATOR = new DecelerateInterpolator();
    public static int sLastPagerIndex = -1;
    public static class ViewTranslator{
        VideoPlayerView mVideoPlayerView;
        int mOriginHeight;
        int mCurrentHeight;
        int mOriginScreenY;
        int mCurrentScreenY;
        /**
         * Adds the top margin of every ancestor that has FrameLayout params to the view's screen
         * Y, walking up until the parent is not a View. For example, screen Y 300 with ancestor
         * margins 20 and 40 gives 360.
         */
        public void registerOriginView(VideoPlayerView originView){
            mOriginHeight = originView.getHeight();
            int[] location = new int[2];
            originView.getLocationOnScreen(location);
            mOriginScreenY = location[1];
            ViewParent viewParent = originView.getParent();
            int parentAddY = 0;
            while(viewParent instanceof View){
                ViewGroup.LayoutParams lp = ((View) viewParent).getLayoutParams();
                if(lp instanceof FrameLayout.LayoutParams){
                    parentAddY += ((FrameLayout.LayoutParams) lp).topMargin;
                }
                viewParent = viewParent.getParent();
            }
            mOriginScreenY += parentAddY;
        }
        public void registerCurrentView(VideoPlayerView currentView,int height){
            mVideoPlayerView = currentView;
            mCurrentHeight = height;
            int[] location = new int[2];
            currentView.getLocationOnScreen(location);
            mCurrentScreenY = location[1];
        }
        public void initTrans(View originView){
            // With a current Y of 500 and an origin of 360, the view gets translationY -140, which
            // shifts it back onto the origin.
            float transY = 0 - (mCurrentScreenY - mOriginScreenY);
            originView.setTranslationY(transY);
        }
        public void startTrans(Animator.AnimatorListener animatorListener){
            int fromY = 0 - (mCurrentScreenY - mOriginScreenY);
            // The start scale is the origin height over the current height, for example 200/800 =
            // 0.25. It grows to 1 while the offset shrinks to 0.
            float fromScale = mOriginHeight / (float)mCurrentHeight;
            doAnimation(mVideoPlayerView, fromY, 0, fromScale, 1, animatorListener);
        }
        public void startTransToPosition(View originView,Animator.AnimatorListener animatorListener){
            // Reads the original view's screen Y again, so the animation ends where that view sits
            // now. fromY still reduces to origin Y minus current Y, the same start as in
            // startTrans.
            int endOriginY = getScreenY(originView);
            int toY = endOriginY - mCurrentScreenY;
            int fromY = toY - (endOriginY - mOriginScreenY);
            float fromScale = mOriginHeight / (float)mCurrentHeight;
            doAnimation(mVideoPlayerView,fromY,toY,
                    fromScale,1,animatorListener);
        }
    }
    public static int getScreenY(View view){
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }
    private static void doAnimation(final VideoPlayerView transitionPlayerView, final int fromYTrans, final int toYTrans,
                                    final float fromScale, final float toScale, Animator.AnimatorListener animatorListener){
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(ANIM_DURATION);
        valueAnimator.setInterpolator(ANIM_INTERPOLATOR);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float)animation.getAnimatedValue();
                // The 0..1 fraction maps linearly onto both values. At 0.5, going from -140 to 0
                // and from 0.25 to 1 gives -70 and 0.625.
                int yTrans = (int)(fromYTrans + (toYTrans - fromYTrans)*percent);
                float scale = (fromScale + (toScale - fromScale)*percent);
                transitionPlayerView.setTranslationY(yTrans);
                // Pivoting at the top keeps the top edge fixed while the height scales.
                transitionPlayerView.setPivotY(0);
                transitionPlayerView.setScaleY(scale);
                transitionPlayerView.getContentFrame().setScaleX(scale);
                transitionPlayerView.getCoverView().setScaleX(scale);
                View endTransView = transitionPlayerView.getEndView();
                if(endTransView != null){
                    // The inverse vertical scale, such as 4 when the player is at 0.25, undoes the
                    // player's squeeze on this view.
                    endTransView.setScaleY(1/scale);
                }
            }
        });
        if(animatorListener != null)valueAnimator.addListener(animatorListener);
        valueAnimator.start();
    }
    public static int height;
}
