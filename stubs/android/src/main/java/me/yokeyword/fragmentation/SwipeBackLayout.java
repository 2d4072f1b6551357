/*
 * Stand-in for me.yokeyword.fragmentation.SwipeBackLayout (fragmentation_swipeback, not served by any registry):
 * wraps a fragment's view; dragging it from the left edge to the right past a threshold closes the fragment.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a fragment's view so that a drag starting at the left edge slides it right through
 * ViewDragHelper. Releasing it past 40% of the width, or with rightward velocity, settles it
 * off-screen. Reaching full width reports STATE_FINISHED and calls the activity's onBackPressed.
 * Unlike the library, this stub draws no edge shadow or scrim.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;
    public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;
    public static final int STATE_FINISHED = 3;

    private static final float SCROLL_THRESHOLD = 0.4f;

    public enum EdgeLevel {
        MAX, MIN, MED
    }

    public interface OnSwipeListener {
        void onDragStateChange(int state);

        void onEdgeTouch(int oldState);

        void onDragScrolled(float scrollPercent);
    }

    private final ViewDragHelper mHelper;
    private final List<OnSwipeListener> mListeners = new ArrayList<>();
    private Fragment mFragment;
    private View mContentView;
    private boolean mEnable = true;
    private float mParallaxOffset;
    private float mScrollPercent;

    public SwipeBackLayout(Context context) {
        super(context);
        mHelper = ViewDragHelper.create(this, new DragCallback());
        mHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void attachToFragment(Fragment fragment, View view) {
        mFragment = fragment;
        mContentView = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** MAX lets the drag start anywhere on the screen, MIN and MED near the left edge. */
    public void setEdgeLevel(EdgeLevel edgeLevel) {
        int width = getResources().getDisplayMetrics().widthPixels;
        float density = getResources().getDisplayMetrics().density;
        int edgeSize = edgeLevel == EdgeLevel.MAX ? width : (int) (density * (edgeLevel == EdgeLevel.MED ? 60 : 20));
        try {
            // customview 1.0 has no setter for the edge size
            Field field = ViewDragHelper.class.getDeclaredField("mEdgeSize");
            field.setAccessible(true);
            field.setInt(mHelper, edgeSize);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * In this stub the offset is only stored and nothing reads it, so the fragment below does not
     * move during a swipe. In the library, the previous fragment's view is shifted by this
     * fraction as the drag goes on.
     */
    public void setParallaxOffset(float offset) {
        mParallaxOffset = offset;
    }

    public void addSwipeListener(OnSwipeListener listener) {
        mListeners.add(listener);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mEnable && mContentView != null && mHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return super.onTouchEvent(event);
        }
        mHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            boolean edge = mHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edge) {
                for (OnSwipeListener listener : mListeners) {
                    listener.onEdgeTouch(ViewDragHelper.EDGE_LEFT);
                }
            }
            return child == mContentView && edge;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            mScrollPercent = getWidth() == 0 ? 0 : Math.abs((float) left / getWidth());
            for (OnSwipeListener listener : mListeners) {
                listener.onDragScrolled(mScrollPercent);
            }
            if (mScrollPercent >= 1 && mFragment != null && mFragment.isAdded()) {
                for (OnSwipeListener listener : mListeners) {
                    listener.onDragStateChange(STATE_FINISHED);
                }
                mFragment.requireActivity().onBackPressed();
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int left = xvel > 0 || mScrollPercent > SCROLL_THRESHOLD ? getWidth() : 0;
            mHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (OnSwipeListener listener : mListeners) {
                listener.onDragStateChange(state);
            }
        }
    }
}
