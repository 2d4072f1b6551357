// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
// (holds its size limit).
package com.google.android.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor {

    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
