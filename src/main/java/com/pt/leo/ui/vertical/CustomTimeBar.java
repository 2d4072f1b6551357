/*
 * An ExoPlayer DefaultTimeBar whose bar is drawn at a settable thickness, 0.5dp by default. It
 * gets that thickness by scaling the parent's drawing vertically around the view's centre line.
 */
package com.pt.leo.ui.vertical;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 竖版视频底部的细进度条: 拖动时变粗 (setBarHeight)
 */
public class CustomTimeBar extends DefaultTimeBar {

    private int mBarHeight = DensityUtil.dp2px(0.5f);

    public CustomTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBarHeight(int barHeight) {
        mBarHeight = barHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // DefaultTimeBar draws its 4dp bar centred in the view: drawn here at this bar's height
        float defaultBarHeight = Math.round(4 * getResources().getDisplayMetrics().density);
        canvas.save();
        // At density 3 the default bar is 12px, so setBarHeight(6) gives a scale of 0.5 and halves
        // the bar about the centre.
        canvas.scale(1f, mBarHeight / defaultBarHeight, 0, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
