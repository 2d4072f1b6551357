// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.upstream.cache.SimpleCache (holds its directory and
// evictor; nothing is cached because nothing is loaded).
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache {

    private final File cacheDir;
    private final LeastRecentlyUsedCacheEvictor evictor;

    /**
     * Nothing locks cacheDir here; the library throws when a second SimpleCache opens the same
     * folder.
     */
    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
    }
}
