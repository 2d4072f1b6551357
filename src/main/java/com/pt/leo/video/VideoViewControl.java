/*
 * Declares the full-screen, floating and share-click operations that a video view control must
 * provide.
 */
package com.pt.leo.video;

import android.view.View;
import android.view.ViewGroup;

public interface VideoViewControl {
    boolean isFullScreen();
    void startFullScreen();
    void exitFullScreen();
    void startFloat(ViewGroup transRootView);
    void exitFloat();
    void onShareViewClicked(View view);
}
