// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.trackselection.DefaultTrackSelector (no tracks
// are selected: nothing is decoded).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
