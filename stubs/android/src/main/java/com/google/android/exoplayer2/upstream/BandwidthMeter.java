// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.upstream.BandwidthMeter.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {

    interface EventListener {

        void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
    }
}
