/*
 * Attaches views from a comment item layout to a CardComment2rdVH.Comment2ndBind target and wires
 * its click handlers, after the parent binding has done its own setup through super. Required
 * lookups fail when a view is absent. The one optional lookup may leave its field null. Each
 * clicked view is stored so that unbind can remove its listener later. unbind clears everything in
 * reverse and may be called only once per binding.
 */
package com.pt.leo.ui.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.CommentBind_ViewBinding;

public class CardComment2rdVH$Comment2ndBind_ViewBinding extends CommentBind_ViewBinding {
  /**
   * Holds the target until unbind; once it is null, the bindings count as cleared.
   */
  private CardComment2rdVH.Comment2ndBind target;

  private View view2131296653;

  private View view2131296451;

  private View view2131296375;

  private View view2131297124;

  @UiThread
  public CardComment2rdVH$Comment2ndBind_ViewBinding(CardComment2rdVH.Comment2ndBind target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if source has no view with that id, so any layout used with this
    // binding must contain all of these views.
    target.mCreateTimeView = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'mCreateTimeView'", TextView.class);
    target.mReplyCountView = Utils.findRequiredViewAsType(source, R.id.reply_count, "field 'mReplyCountView'", TextView.class);
    target.mReplayLayoutStub = Utils.findRequiredViewAsType(source, R.id.comment_replay_stub, "field 'mReplayLayoutStub'", ViewStub.class);
    target.mReplyIconView = Utils.findRequiredView(source, R.id.reply_icon, "field 'mReplyIconView'");
    // The optional lookup leaves this field null when the layout lacks the image, so code using it
    // must check for null.
    target.mGoodCommentImage = Utils.findOptionalViewAsType(source, R.id.good_comment_image, "field 'mGoodCommentImage'", ImageView.class);
    // Each clicked view is kept in a field so that unbind can detach its listener; the debouncing
    // listener ignores a tap that follows too closely on the previous one.
    view = Utils.findRequiredView(source, R.id.header_like_text, "method 'onLikeViewClicked'");
    view2131296653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_root, "method 'onRootClicked'");
    view2131296451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootClicked();
      }
    });
    // Avatar and user name both call jumpToUserInfo, so tapping either one opens the same user
    // info.
    view = Utils.findRequiredView(source, R.id.avatar, "method 'jumpToUserInfo'");
    view2131296375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "method 'jumpToUserInfo'");
    view2131297124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToUserInfo();
      }
    });
  }

  @Override
  public void unbind() {
    CardComment2rdVH.Comment2ndBind target = this.target;
    // A second unbind fails here instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCreateTimeView = null;
    target.mReplyCountView = null;
    target.mReplayLayoutStub = null;
    target.mReplyIconView = null;
    target.mGoodCommentImage = null;

    // Removing the listeners drops the anonymous callbacks, which capture target and would
    // otherwise keep it reachable from the views.
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131297124.setOnClickListener(null);
    view2131297124 = null;

    // Parent bindings are released last, after this subclass has cleared its own.
    super.unbind();
  }
}
