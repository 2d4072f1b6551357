// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.ui.PlayerView (nothing is rendered). The
// library's layout attributes and resources are not here: the view inflates the app's layout named
// exo_player_view (the library's default layout name) and looks up its children by id name, each optional:
// exo_content_frame (AspectRatioFrameLayout), exo_shutter (shown until the first frame), exo_buffering
// (shown while buffering if setShowBuffering(true)) and exo_controller (a PlayerControlView, shown and hidden
// like the library's: on taps, and without timeout while the player is idle, ended or paused).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoListener;

public class PlayerView extends FrameLayout {

    private final AspectRatioFrameLayout contentFrame;
    private final View shutterView;
    private final View bufferingView;
    private final PlayerControlView controller;
    private final ComponentListener componentListener = new ComponentListener();

    private Player player;
    private boolean useController;
    private boolean showBuffering;
    private boolean controllerHideOnTouch = true;
    private int controllerShowTimeoutMs = PlayerControlView.DEFAULT_SHOW_TIMEOUT_MS;

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The library inflates its own bundled exo_player_view; this stub looks the name up in the
        // app's resources instead, so if the app has no such layout the id is 0 and inflate
        // throws.
        LayoutInflater.from(context).inflate(layoutId(context, "exo_player_view"), this);
        contentFrame = (AspectRatioFrameLayout) findChild(this, "exo_content_frame");
        shutterView = findChild(this, "exo_shutter");
        bufferingView = findChild(this, "exo_buffering");
        if (bufferingView != null) {
            bufferingView.setVisibility(GONE);
        }
        View controllerView = findChild(this, "exo_controller");
        controller = controllerView instanceof PlayerControlView ? (PlayerControlView) controllerView : null;
        useController = controller != null;
        hideController();
    }

    static int layoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    static View findChild(View view, String idName) {
        int id = view.getResources().getIdentifier(idName, "id", view.getContext().getPackageName());
        return id == 0 ? null : view.findViewById(id);
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
            Player.VideoComponent videoComponent = this.player.getVideoComponent();
            if (videoComponent != null) {
                videoComponent.removeVideoListener(componentListener);
            }
        }
        this.player = player;
        if (useController) {
            controller.setPlayer(player);
        }
        if (shutterView != null) {
            shutterView.setVisibility(VISIBLE);
        }
        updateBuffering();
        if (player != null) {
            Player.VideoComponent videoComponent = player.getVideoComponent();
            if (videoComponent != null) {
                // This stub only adds the listener; the library also hands the video component its
                // surface view, but no surface is set on the player here.
                videoComponent.addVideoListener(componentListener);
            }
            player.addListener(componentListener);
            maybeShowController(false);
        } else {
            hideController();
        }
    }

    public void setUseController(boolean useController) {
        if (this.useController == useController) {
            return;
        }
        this.useController = useController;
        if (useController) {
            controller.setPlayer(player);
        } else if (controller != null) {
            controller.hide();
            controller.setPlayer(null);
        }
    }

    public void setShowBuffering(boolean showBuffering) {
        this.showBuffering = showBuffering;
        updateBuffering();
    }

    public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
        this.controllerHideOnTouch = controllerHideOnTouch;
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        controller.setVisibilityListener(listener);
    }

    public void hideController() {
        if (controller != null) {
            controller.hide();
        }
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
        controller.setPlaybackPreparer(playbackPreparer);
    }

    public void setAspectRatioListener(AspectRatioFrameLayout.AspectRatioListener listener) {
        contentFrame.setAspectRatioListener(listener);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (!useController || player == null) {
            return false;
        }
        if (!controller.isVisible()) {
            maybeShowController(true);
        } else if (controllerHideOnTouch) {
            controller.hide();
        }
        return true;
    }

    private void maybeShowController(boolean isForced) {
        if (!useController) {
            return;
        }
        boolean wasShowingIndefinitely = controller.isVisible() && controller.getShowTimeoutMs() <= 0;
        int playbackState = player.getPlaybackState();
        boolean showIndefinitely = playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED
                || !player.getPlayWhenReady();
        if (isForced || wasShowingIndefinitely || showIndefinitely) {
            controller.setShowTimeoutMs(showIndefinitely ? 0 : controllerShowTimeoutMs);
            controller.show();
        }
    }

    private void updateBuffering() {
        if (bufferingView != null) {
            boolean show = showBuffering && player != null && player.getPlayWhenReady()
                    && player.getPlaybackState() == Player.STATE_BUFFERING;
            bufferingView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Unlike the library's listener, this one does not handle onVideoSizeChanged, so the content
     * frame is never given the video's aspect ratio.
     */
    private final class ComponentListener implements Player.EventListener, VideoListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateBuffering();
            maybeShowController(false);
        }

        @Override
        public void onRenderedFirstFrame() {
            if (shutterView != null) {
                shutterView.setVisibility(INVISIBLE);
            }
        }
    }
}
