// Stands in for me.leo.ui.widget.recyclerview.AutoPlayRecyclerView (the maker's UI library): when auto play is on
// and scrolling settles, plays the first AutoPlayControl item whose player view is fully visible (video ads, which
// play themselves, are skipped) and stops the one it played before.
package me.leo.ui.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class AutoPlayRecyclerView extends RecyclerView {
    private boolean mAutoPlay;
    private AutoPlayControl mPlaying;

    public AutoPlayRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        if (autoPlay) {
            checkAutoPlay();
        }
    }

    public void pausePlay() {
        if (mPlaying != null) {
            mPlaying.pausePlay();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mAutoPlay) {
            checkAutoPlay();
        }
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
        if (mPlaying != null && getChildViewHolder(child) == mPlaying) {
            mPlaying.stopPlay();
            mPlaying = null;
        }
    }

    private void checkAutoPlay() {
        AutoPlayControl target = null;
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (!(holder instanceof AutoPlayControl)) {
                continue;
            }
            AutoPlayControl control = (AutoPlayControl) holder;
            if (control.tempDisableAutoPlay()) {
                return;
            }
            if (target == null && !control.isVideoAd() && control.supportAutoPlay()
                    && isFullyVisible(control.getPlayerView())) {
                target = control;
            }
        }
        if (mPlaying != null && mPlaying != target) {
            mPlaying.stopPlay();
        }
        mPlaying = target;
        if (target != null) {
            target.play();
        }
    }

    private static boolean isFullyVisible(View view) {
        Rect rect = new Rect();
        return view != null && view.getHeight() > 0 && view.getLocalVisibleRect(rect) && rect.height() == view.getHeight();
    }
}
