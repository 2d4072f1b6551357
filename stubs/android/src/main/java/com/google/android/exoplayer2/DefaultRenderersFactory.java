// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.DefaultRenderersFactory (no renderers are built).
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
