/*
 * Forwards lifecycle resume and pause events to a VideoLifecycleObserver, letting an optional
 * logger veto a call; other events and the any-event pass are ignored.
 */
package com.pt.leo.video;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class VideoLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
    final VideoLifecycleObserver mReceiver;

    VideoLifecycleObserver_LifecycleAdapter(VideoLifecycleObserver receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Returning here on the any-event pass means each event reaches the receiver at most once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // With no logger the call always runs; otherwise the logger's approval decides.
            if (!hasLogger || logger.approveCall("resume", 1)) {
                mReceiver.resume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("pause", 1)) {
                mReceiver.pause();
            }
            return;
        }
    }
}
