// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.ExoPlayer (the members the app calls).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {

    void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState);

    void retry();
}
