// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.PlaybackPreparer.
package com.google.android.exoplayer2;

public interface PlaybackPreparer {

    void preparePlayback();
}
