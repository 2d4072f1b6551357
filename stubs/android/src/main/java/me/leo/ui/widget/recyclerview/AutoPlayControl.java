// Stands in for me.leo.ui.widget.recyclerview.AutoPlayControl (the maker's UI library): a list item whose video
// AutoPlayRecyclerView can start and stop.
package me.leo.ui.widget.recyclerview;

import android.view.View;

public interface AutoPlayControl {
    View getPlayerView();

    boolean supportAutoPlay();

    void play();

    void stopPlay();

    void pausePlay();

    /** True when the item plays something else of its own (then nothing is auto-played). */
    boolean tempDisableAutoPlay();

    boolean isVideoAd();
}
