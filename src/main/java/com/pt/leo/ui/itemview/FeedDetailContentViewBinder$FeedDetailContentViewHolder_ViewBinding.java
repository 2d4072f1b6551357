/*
 * Looks up a feed detail view holder's view fields by id in a source view, then clears them again
 * on unbind; unbind may succeed only once per binding.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class FeedDetailContentViewBinder$FeedDetailContentViewHolder_ViewBinding implements Unbinder {
  private FeedDetailContentViewBinder.FeedDetailContentViewHolder target;

  @UiThread
  public FeedDetailContentViewBinder$FeedDetailContentViewHolder_ViewBinding(FeedDetailContentViewBinder.FeedDetailContentViewHolder target,
      View source) {
    this.target = target;

    // Both stubs use required lookups, so a missing id or a view of the wrong type fails here,
    // while the content group lookup is optional and may leave that field null.
    target.mVideoViewStub = Utils.findRequiredViewAsType(source, R.id.video_stub, "field 'mVideoViewStub'", ViewStub.class);
    target.mPictureViewStub = Utils.findRequiredViewAsType(source, R.id.pictures_stub, "field 'mPictureViewStub'", ViewStub.class);
    target.mFeedDetailContentView = Utils.findOptionalViewAsType(source, R.id.feed_detail_content, "field 'mFeedDetailContentView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedDetailContentViewBinder.FeedDetailContentViewHolder target = this.target;
    // A second call throws because the first call already nulled target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first makes any later unbind hit the check above.
    this.target = null;

    target.mVideoViewStub = null;
    target.mPictureViewStub = null;
    target.mFeedDetailContentView = null;
  }
}
