// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.ui.DefaultTimeBar: a View that draws the played and
// buffered parts of a bar and turns touches into scrub events (position taken from the touch x).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.CopyOnWriteArraySet;

public class DefaultTimeBar extends View implements TimeBar {

    private final CopyOnWriteArraySet<OnScrubListener> listeners = new CopyOnWriteArraySet<>();
    private final Paint paint = new Paint();
    private final int barHeight;
    private long position;
    private long bufferedPosition;
    private long duration;
    private boolean scrubbing;

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The height is fixed at 4dp and the colors at the library's defaults: unlike the library,
        // no bar height, colors or scrubber attributes are read from attrs, and no scrubber handle
        // is drawn.
        barHeight = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void addListener(OnScrubListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(OnScrubListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPosition(long position) {
        if (!scrubbing) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
        invalidate();
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || duration <= 0) {
            return false;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float fraction = width <= 0 ? 0 : Math.max(0f, Math.min(1f, (event.getX() - getPaddingLeft()) / width));
        long touchPosition = (long) (fraction * duration);
        switch (event.getActionMasked()) {
            // Any touch on the view starts a scrub here; the library starts one only for touches
            // over the bar's seek area.
            case MotionEvent.ACTION_DOWN:
                scrubbing = true;
                position = touchPosition;
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnScrubListener listener : listeners) {
                    listener.onScrubStart(this, position);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrubbing) {
                    position = touchPosition;
                    for (OnScrubListener listener : listeners) {
                        listener.onScrubMove(this, position);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrubbing) {
                    scrubbing = false;
                    position = touchPosition;
                    boolean canceled = event.getActionMasked() == MotionEvent.ACTION_CANCEL;
                    for (OnScrubListener listener : listeners) {
                        listener.onScrubStop(this, position, canceled);
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        int top = (getHeight() - barHeight) / 2;
        paint.setColor(0x33FFFFFF);
        canvas.drawRect(left, top, left + width, top + barHeight, paint);
        if (duration > 0) {
            paint.setColor(0xCCFFFFFF);
            canvas.drawRect(left, top, left + width * Math.min(bufferedPosition, duration) / duration,
                    top + barHeight, paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawRect(left, top, left + width * Math.min(position, duration) / duration,
                    top + barHeight, paint);
        }
    }
}
