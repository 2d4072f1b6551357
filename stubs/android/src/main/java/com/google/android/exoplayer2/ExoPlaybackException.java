// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.ExoPlaybackException. The stand-in player
// decodes nothing, so it raises none.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }
}
