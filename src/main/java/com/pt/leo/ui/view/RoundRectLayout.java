/*
 * A FrameLayout that can clip itself and its children to a rounded rectangle covering its full
 * size, using an outline with a settable corner radius.
 */
package com.pt.leo.ui.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * 把子 View 裁成圆角矩形的 FrameLayout（roundMode 1：四个角都是圆角）
 */
public class RoundRectLayout extends FrameLayout {
    public static final int MODE_ALL = 1;

    private int mCornerRadius;

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is rebuilt from the current size each time the system asks for it,
                // so it follows layout changes; a radius of 0 gives square corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius);
            }
        });
    }

    public void setCornerRadius(int cornerRadius) {
        mCornerRadius = cornerRadius;
        invalidateOutline();
    }

    /**
     * Any mode other than MODE_ALL turns clipping off entirely.
     */
    public void setRoundMode(int roundMode) {
        setClipToOutline(roundMode == MODE_ALL);
    }
}
