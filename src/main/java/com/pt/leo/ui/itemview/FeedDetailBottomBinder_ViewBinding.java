/*
 * Connects FeedDetailBottomBinder's annotated fields and click methods to views found under a
 * source view, and removes those links on unbind. The constructor looks up each required view by
 * id, stores it in the target's field, and attaches a debouncing click listener that calls the
 * matching handler. The three clickable views are kept so that unbind can detach their listeners.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class FeedDetailBottomBinder_ViewBinding implements Unbinder {
  private FeedDetailBottomBinder target;

  private View mLikeView;
  private View mFavorView;
  private View mShareView;

  @UiThread
  public FeedDetailBottomBinder_ViewBinding(final FeedDetailBottomBinder target, View source) {
    this.target = target;

      View view;
      // findRequiredView throws if the id is missing, using the given text to name the field and
      // method that needed it.
      view = Utils.findRequiredView(source, R.id.feed_detail_bottom_like, "field 'mFeedDetailBottomLike' and method 'onLikeViewClicked'");
    target.mFeedDetailBottomLike = Utils.castView(view, R.id.feed_detail_bottom_like, "field 'mFeedDetailBottomLike'", ImageView.class);
    mLikeView = view;
    // The debouncing listener ignores clicks that come too close together, so a quick double tap
    // toggles the like only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeViewClicked();
      }
    });

      target.mFeedDetailBottomLikeCount = Utils.findRequiredViewAsType(source, R.id.feed_detail_bottom_like_count, "field 'mFeedDetailBottomLikeCount'", TextView.class);

      view = Utils.findRequiredView(source, R.id.feed_detail_bottom_favor, "field 'mFeedDetailBottomFavor' and method 'onFavorViewClicked'");
    target.mFeedDetailBottomFavor = Utils.castView(view, R.id.feed_detail_bottom_favor, "field 'mFeedDetailBottomFavor'", ImageView.class);
    mFavorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavorViewClicked();
      }
    });

    // The target has no field for the share view; it is looked up only to hold the click listener.
    view = Utils.findRequiredView(source, R.id.feed_detail_bottom_share, "method 'onShareViewClicked'");
    mShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareViewClicked();
      }
    });
  }

  /**
   * Works only once: a second call throws because target is already null. Clearing the fields and
   * listeners keeps the views from calling back into the binder.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedDetailBottomBinder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedDetailBottomLike = null;
    target.mFeedDetailBottomLikeCount = null;
    target.mFeedDetailBottomFavor = null;

    mLikeView.setOnClickListener(null);
    mLikeView = null;
    mFavorView.setOnClickListener(null);
    mFavorView = null;
    mShareView.setOnClickListener(null);
    mShareView = null;
  }
}
