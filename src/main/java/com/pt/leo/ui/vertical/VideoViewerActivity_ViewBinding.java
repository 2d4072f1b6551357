/*
 * Implements ButterKnife's `Unbinder` for `VideoViewerActivity`. It looks up the text view and
 * player view by id, stores them in the activity's fields, and makes a click on the close view
 * call `finishActivity`. `unbind` clears those fields and the click listener.
 */
package com.pt.leo.ui.vertical;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.video.VideoPlayerView;

public class VideoViewerActivity_ViewBinding implements Unbinder {
  private VideoViewerActivity target;

  private View closeView;

  @UiThread
  public VideoViewerActivity_ViewBinding(VideoViewerActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoViewerActivity_ViewBinding(final VideoViewerActivity target, View source) {
    this.target = target;

    target.mCommentTv = Utils.findRequiredViewAsType(source, R.id.comment_content_tv, "field 'mCommentTv'", TextView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayerView'", VideoPlayerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'finishActivity'");
    closeView = view;
    // A debouncing listener ignores rapid repeat taps on the close view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.finishActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoViewerActivity target = this.target;
    // A second `unbind` call throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentTv = null;
    target.mPlayerView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
