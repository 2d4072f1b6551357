// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.upstream.DefaultBandwidthMeter (holds its
// listeners; no bytes are transferred, so no sample is taken).
package com.google.android.exoplayer2.upstream;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {

    private final Map<EventListener, Handler> eventListeners = new ConcurrentHashMap<>();

    public void addEventListener(Handler eventHandler, EventListener eventListener) {
        eventListeners.put(eventListener, eventHandler);
    }
}
