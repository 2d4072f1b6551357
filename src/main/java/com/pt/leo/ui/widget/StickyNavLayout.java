/*
 * Acts as a nested-scrolling parent: vertical scroll from a child list first moves this layout
 * within its scroll range, and only the rest reaches the list. The range is the content's top
 * minus tagHeight. scrollTo clamps into that range and fires the callback only when the
 * fully-scrolled state flips.
 */
package com.pt.leo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

/**
 * 竖直布局：上面是头部，最后一个子 View 是内容（tab + 列表）。列表上滑时先把头部滑走，
 * 直到内容吸在离顶部 tagHeight 处；头部完全滑走时回调 show()（显示标题栏），露出时回调 hide()。
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {

    public interface HideCallback {
        void show();

        void hide();
    }

    private HideCallback mHideCallback;
    private int mTagHeight;
    private boolean mTopHidden;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHideCallback(HideCallback hideCallback) {
        mHideCallback = hideCallback;
    }

    public void setTagHeight(int tagHeight) {
        mTagHeight = tagHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 内容占满吸顶后剩下的高度
        View content = getChildAt(getChildCount() - 1);
        // Only the last child is measured again, so the other children keep their sizes; for
        // example, a 2000px layout with tagHeight 100 gives the content 1900px.
        measureChild(content, widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - mTagHeight, MeasureSpec.EXACTLY));
    }

    private int getScrollRange() {
        View content = getChildAt(getChildCount() - 1);
        // Content top 600 with tagHeight 100 gives a range of 500; a header shorter than tagHeight
        // gives 0, so nothing scrolls.
        return Math.max(0, content.getTop() - mTagHeight);
    }

    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(y, getScrollRange()));
        super.scrollTo(x, y);
        // The y > 0 check keeps a zero range from counting as hidden.
        boolean topHidden = y > 0 && y == getScrollRange();
        if (topHidden != mTopHidden) {
            mTopHidden = topHidden;
            if (mHideCallback != null) {
                if (topHidden) {
                    mHideCallback.show();
                } else {
                    mHideCallback.hide();
                }
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // Scrolling up (dy > 0) is taken while the header still shows; scrolling down is taken
        // only when the list is already at its top.
        boolean hideTop = dy > 0 && getScrollY() < getScrollRange();
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            int oldScrollY = getScrollY();
            scrollBy(0, dy);
            // Only the amount actually scrolled after clamping is reported, so the list gets the
            // remainder; for example, dy 80 with 30 left consumes 30.
            consumed[1] = getScrollY() - oldScrollY;
        }
    }
}
