/*
 * Binds each annotated field of VideoPlayerControlView to its view by resource id within the
 * source view, and clears those fields again on unbind. Every field here is looked up through a
 * findRequired method, so the layout must contain each id with a view of the expected type. The
 * target reference is dropped on unbind, so unbind can succeed only once.
 */
package com.pt.leo.video;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.pt.leo.R;

public class VideoPlayerControlView_ViewBinding implements Unbinder {
    private VideoPlayerControlView target;

    @UiThread
    public VideoPlayerControlView_ViewBinding(VideoPlayerControlView target) {
        // Uses the view itself as the source, which is the case when the control view binds its
        // own children.
        this(target, target);
    }

    @UiThread
    public VideoPlayerControlView_ViewBinding(VideoPlayerControlView target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the view is missing or
        // has the wrong type.
        target.mPlaybackView = Utils.findRequiredView(source, R.id.video_playback, "field 'mPlaybackView'");
        target.mPlayPauseAnimView = Utils.findRequiredViewAsType(source, R.id.play_pause_anim, "field 'mPlayPauseAnimView'", LottieAnimationView.class);
        target.mFullScreenView = Utils.findRequiredViewAsType(source, R.id.exo_full_screen, "field 'mFullScreenView'", ImageView.class);
        target.mEndViewStub = Utils.findRequiredViewAsType(source, R.id.end_view_stub, "field 'mEndViewStub'", ViewStub.class);
        target.mEndViewBg = Utils.findRequiredView(source, R.id.end_view_bg, "field 'mEndViewBg'");
        target.mProgressContainer = Utils.findRequiredView(source, R.id.progress_container, "field 'mProgressContainer'");
        target.mMoreButton = Utils.findRequiredView(source, R.id.video_more, "field 'mMoreButton'");
        target.mDefaultTimeBar = Utils.findRequiredViewAsType(source, R.id.exo_progress, "field 'mDefaultTimeBar'", DefaultTimeBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayerControlView target = this.target;
        // A second unbind finds the target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the control view's references to its child views.
        target.mPlaybackView = null;
        target.mPlayPauseAnimView = null;
        target.mFullScreenView = null;
        target.mEndViewStub = null;
        target.mEndViewBg = null;
        target.mProgressContainer = null;
        target.mMoreButton = null;
        target.mDefaultTimeBar = null;
    }
}
