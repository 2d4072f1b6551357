// Stands in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.1): pull to refresh around
// its content children, with an optional RefreshHeader (an XML child implementing it, or setRefreshHeader) drawn above
// them. A downward pull on content that cannot scroll up moves everything down; released past the header height
// (or autoRefresh()) it goes RefreshReleased → Refreshing (listener.onRefresh) and rests at the header height;
// finishRefresh(delay, ok) after the delay goes RefreshFinish, waits header.onFinish() ms, then None and springs back.
// There is no footer: the load-more settings have no effect (the app pages through its adapter).
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private RefreshState mState = RefreshState.None;
    private RefreshHeader mRefreshHeader;
    private SimpleMultiPurposeListener mListener;
    private int mHeaderHeight = DensityUtil.dp2px(100);
    private int mSpinner;
    private boolean mEnableRefresh = true;
    private Interpolator mReboundInterpolator = new DecelerateInterpolator();
    private ValueAnimator mAnimator;
    private float mTouchY;
    private boolean mDragging;

    public SmartRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) {
                mRefreshHeader = (RefreshHeader) getChildAt(i);
                fitHeader();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.layout(0, -header.getMeasuredHeight(), header.getMeasuredWidth(), 0);
        }
    }

    public void setRefreshHeader(@NonNull RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
    }

    /** @param heightDp the header height in dp */
    public void setHeaderHeight(float heightDp) {
        mHeaderHeight = DensityUtil.dp2px(heightDp);
        fitHeader();
    }

    private void fitHeader() {
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            ViewGroup.LayoutParams params = header.getLayoutParams();
            params.height = mHeaderHeight;
            header.setLayoutParams(params);
        }
    }

    public void setReboundInterpolator(@NonNull Interpolator interpolator) {
        mReboundInterpolator = interpolator;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
    }

    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
    }

    public void setEnableAutoLoadMore(boolean enabled) {
    }

    public void finishLoadMoreWithNoMoreData() {
    }

    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        mListener = listener;
    }

    public RefreshState getState() {
        return mState;
    }

    /** Starts refreshing now, as a pull past the header would; false if not idle or refresh is disabled. */
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        // In this stub the state steps straight through to Refreshing and onRefresh runs before
        // autoRefresh returns; the library first animates the pull down and starts refreshing when
        // that animation ends.
        setState(RefreshState.PullDownToRefresh);
        setState(RefreshState.ReleaseToRefresh);
        refresh();
        return true;
    }

    public void finishRefresh(int delayed, boolean success) {
        mHandler.postDelayed(() -> {
            if (mState != RefreshState.Refreshing) {
                return;
            }
            setState(RefreshState.RefreshFinish);
            int finishDuration = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(this, success);
            mHandler.postDelayed(() -> {
                setState(RefreshState.None);
                animateSpinner(0);
            }, finishDuration);
        }, delayed);
    }

    private void refresh() {
        setState(RefreshState.RefreshReleased);
        if (mRefreshHeader != null) {
            mRefreshHeader.onReleased(this, mHeaderHeight, 2 * mHeaderHeight);
        }
        animateSpinner(mHeaderHeight);
        setState(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, 2 * mHeaderHeight);
        }
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void setState(RefreshState state) {
        RefreshState oldState = mState;
        if (oldState == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, oldState, state);
        }
        if (mListener != null) {
            mListener.onStateChanged(this, oldState, state);
        }
    }

    private void animateSpinner(int spinner) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, spinner);
        mAnimator.setDuration(300);
        mAnimator.setInterpolator(mReboundInterpolator);
        mAnimator.addUpdateListener(animation -> moveSpinner((Integer) animation.getAnimatedValue(), false));
        mAnimator.start();
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        scrollTo(0, -spinner);
        if (mRefreshHeader != null) {
            mRefreshHeader.onMoving(dragging, spinner / (float) mHeaderHeight, spinner, mHeaderHeight, 2 * mHeaderHeight);
        }
    }

    /** Follows a touch; true once it has become a downward pull that drags the content. */
    private boolean isPulling(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchY = event.getY();
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging && mEnableRefresh
                && mState == RefreshState.None && event.getY() - mTouchY > mTouchSlop && !canContentScrollUp(this)) {
            mDragging = true;
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        }
        return mDragging;
    }

    private boolean canContentScrollUp(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == VISIBLE && (mRefreshHeader == null || child != mRefreshHeader.getView())
                    && (child.canScrollVertically(-1) || child instanceof ViewGroup && canContentScrollUp((ViewGroup) child))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The library also takes nested scrolls from its content; this stub does not, so only a touch
     * intercepted here, while no child can scroll up, starts a pull.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isPulling(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (isPulling(event) && action == MotionEvent.ACTION_MOVE) {
            // The content follows the finger one to one and stops at twice the header height; the
            // library damps the pull by its drag rate instead.
            int spinner = (int) Math.max(0, Math.min(event.getY() - mTouchY, 2f * mHeaderHeight));
            moveSpinner(spinner, true);
            setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (mDragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mDragging = false;
            if (mState == RefreshState.ReleaseToRefresh) {
                refresh();
            } else {
                setState(RefreshState.None);
                animateSpinner(0);
            }
        }
        return true;
    }
}
