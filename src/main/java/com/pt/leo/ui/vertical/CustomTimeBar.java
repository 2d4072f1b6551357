package com.pt.leo.ui.vertical;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 竖版视频底部的细进度条: 拖动时变粗 (setBarHeight)
 */
public class CustomTimeBar extends DefaultTimeBar implements TimeBar.OnScrubListener {

    private final Paint mPaint = new Paint();
    private int mBarHeight = DensityUtil.dp2px(0.5f);
    private long mPosition;
    private long mBufferedPosition;
    private long mDuration;
    private boolean mScrubbing;

    public CustomTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addListener(this);
    }

    public void setBarHeight(int barHeight) {
        mBarHeight = barHeight;
        invalidate();
    }

    @Override
    public void setPosition(long position) {
        super.setPosition(position);
        if (!mScrubbing) {
            mPosition = position;
        }
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        super.setBufferedPosition(bufferedPosition);
        mBufferedPosition = bufferedPosition;
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        mDuration = duration;
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
        mScrubbing = true;
        mPosition = position;
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        mPosition = position;
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        mScrubbing = false;
        mPosition = position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        int top = (getHeight() - mBarHeight) / 2;
        mPaint.setColor(0x33FFFFFF);
        canvas.drawRect(left, top, left + width, top + mBarHeight, mPaint);
        if (mDuration > 0) {
            mPaint.setColor(0xCCFFFFFF);
            canvas.drawRect(left, top, left + width * Math.min(mBufferedPosition, mDuration) / mDuration,
                    top + mBarHeight, mPaint);
            mPaint.setColor(0xFFFFFFFF);
            canvas.drawRect(left, top, left + width * Math.min(mPosition, mDuration) / mDuration,
                    top + mBarHeight, mPaint);
        }
    }
}
