/*
 * Binds the views of the feed detail item fragment's layout to its fields, wires the comment-entry
 * click, and undoes all of this on unbind. The base binding runs first in the constructor and last
 * in unbind. So the parent's fields are bound before this class's own and released after them.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;
import com.pt.leo.video.DetailScrollContainer;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedDetailItemFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {
  private FeedDetailItemFragment target;

  private View publishCommentTextView;

  @UiThread
  public FeedDetailItemFragment_ViewBinding(final FeedDetailItemFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Optional lookups leave the field null when the layout lacks the id; the required lookups
    // below throw instead.
    target.mFeedDetailContentView = Utils.findOptionalViewAsType(source, R.id.feed_detail_content, "field 'mFeedDetailContentView'", ViewGroup.class);
    target.mGestureContainer = Utils.findOptionalViewAsType(source, R.id.gesture_container, "field 'mGestureContainer'", DetailScrollContainer.class);
    target.mTopBar = Utils.findOptionalViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mFeedDetailBottomLayout = Utils.findRequiredViewAsType(source, R.id.publish_comment_layout, "field 'mFeedDetailBottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.publish_comment_text, "field 'mPublishCommentText' and method 'onPublishCommentEdit'");
    target.mPublishCommentText = Utils.castView(view, R.id.publish_comment_text, "field 'mPublishCommentText'", TextView.class);
    // Kept so that unbind can detach the click listener from the same view.
    publishCommentTextView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so onPublishCommentEdit runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublishCommentEdit();
      }
    });
    target.mFloatContainer = Utils.findRequiredViewAsType(source, R.id.float_container, "field 'mFloatContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FeedDetailItemFragment target = this.target;
    // A second unbind throws, since target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedDetailContentView = null;
    target.mGestureContainer = null;
    target.mTopBar = null;
    target.mFeedDetailBottomLayout = null;
    target.mPublishCommentText = null;
    target.mFloatContainer = null;

    // Removing the listener stops taps from reaching a fragment whose fields are now null.
    publishCommentTextView.setOnClickListener(null);
    publishCommentTextView = null;

    super.unbind();
  }
}
