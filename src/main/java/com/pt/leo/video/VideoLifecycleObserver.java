/*
 * Pauses the shared VideoPlayerManager when the observed lifecycle owner pauses; resuming does
 * nothing, so playback is not restarted automatically.
 */
package com.pt.leo.video;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class VideoLifecycleObserver implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        VideoPlayerManager.getInstance().pause();
    }
}
