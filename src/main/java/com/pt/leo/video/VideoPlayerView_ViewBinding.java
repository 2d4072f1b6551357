/*
 * Binds child views of a source view into the fields of a VideoPlayerView, and later clears those
 * fields. The one-argument constructor searches inside the player view itself. The two-argument
 * constructor looks up each id under source and writes each result straight into the target's
 * fields. unbind may run only once per binding, because it drops the held target before it nulls
 * every bound field.
 */
package com.pt.leo.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.TimeBar;
import com.pt.leo.R;

public class VideoPlayerView_ViewBinding implements Unbinder {
  private VideoPlayerView target;

  @UiThread
  public VideoPlayerView_ViewBinding(VideoPlayerView target) {
    this(target, target);
  }

  @UiThread
  public VideoPlayerView_ViewBinding(VideoPlayerView target, View source) {
    this.target = target;

    // Each lookup here is optional, so an id missing from the layout leaves its field null instead
    // of throwing. The quoted string only labels the field in a type-mismatch error.
    target.mBlurBg = Utils.findOptionalViewAsType(source, R.id.blur_background, "field 'mBlurBg'", SimpleDraweeView.class);
    target.mCoverView = Utils.findOptionalViewAsType(source, R.id.cover_view, "field 'mCoverView'", SimpleDraweeView.class);
    target.mVideoPlaybackControlView = Utils.findOptionalViewAsType(source, R.id.exo_controller, "field 'mVideoPlaybackControlView'", VideoPlayerControlView.class);
    target.mContentFrame = Utils.findOptionalViewAsType(source, R.id.exo_content_frame, "field 'mContentFrame'", AspectRatioFrameLayout.class);
    target.mProgressBar = Utils.findOptionalViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", TimeBar.class);
    target.mPreviewLayout = source.findViewById(R.id.preview_layout);
    target.mPlayCountView = Utils.findOptionalViewAsType(source, R.id.play_count, "field 'mPlayCountView'", TextView.class);
    target.mVideoDurationView = Utils.findOptionalViewAsType(source, R.id.video_duration, "field 'mVideoDurationView'", TextView.class);
    target.mFullScreenView = Utils.findOptionalViewAsType(source, R.id.full_screen, "field 'mFullScreenView'", ImageView.class);
    target.mBackView = source.findViewById(R.id.back_view);
    target.mBottomShadowBg = source.findViewById(R.id.bottom_shadow_bg);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerView target = this.target;
    // A second unbind call throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlurBg = null;
    target.mCoverView = null;
    target.mVideoPlaybackControlView = null;
    target.mContentFrame = null;
    target.mProgressBar = null;
    target.mPreviewLayout = null;
    target.mPlayCountView = null;
    target.mVideoDurationView = null;
    target.mFullScreenView = null;
    target.mBackView = null;
    target.mBottomShadowBg = null;
  }
}
