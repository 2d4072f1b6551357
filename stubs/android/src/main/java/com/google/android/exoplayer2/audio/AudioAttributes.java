// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.audio.AudioAttributes (only DEFAULT is used).
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {

    public static final AudioAttributes DEFAULT = new AudioAttributes();

    private AudioAttributes() {
    }
}
