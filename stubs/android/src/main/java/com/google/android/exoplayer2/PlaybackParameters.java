// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.PlaybackParameters.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f);

    public final float speed;

    public PlaybackParameters(float speed) {
        // ExoPlayer throws for a speed that is not above zero; this stub accepts any speed.
        this.speed = speed;
    }
}
