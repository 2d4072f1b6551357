/*
 * Wires the fields of VerticalNewFragment.VideoViewHolder to views inside one feed item layout,
 * and clears them again. The constructor looks up each field by id in source, and every lookup is
 * required: findRequiredView throws when an id is missing, and findRequiredViewAsType also throws
 * when the view has the wrong class, for example when player_view is not a VideoPlayerView. unbind
 * sets every field it assigned back to null, and it may run only once for each binding.
 */
package com.pt.leo.ui.vertical;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.video.VideoPlayerView;

public class VerticalNewFragment$VideoViewHolder_ViewBinding implements Unbinder {
  private VerticalNewFragment.VideoViewHolder target;

  @UiThread
  public VerticalNewFragment$VideoViewHolder_ViewBinding(VerticalNewFragment.VideoViewHolder target,
      View source) {
    // The target is kept so that unbind can clear the same holder.
    this.target = target;

    target.topicNameTv = Utils.findRequiredViewAsType(source, R.id.topic_name_tv, "field 'topicNameTv'", TextView.class);
    // topicInfoBtn, commentLayout, bottomShadowBg and clickLayout are bound as plain View, with no
    // class check.
    target.topicInfoBtn = Utils.findRequiredView(source, R.id.topic_info_layout, "field 'topicInfoBtn'");
    target.likeTv = Utils.findRequiredViewAsType(source, R.id.like_tv, "field 'likeTv'", TextView.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.comment_tv, "field 'commentTv'", TextView.class);
    target.shareTv = Utils.findRequiredViewAsType(source, R.id.forward_tv, "field 'shareTv'", TextView.class);
    target.authorAvatarImg = Utils.findRequiredViewAsType(source, R.id.author_avatar_img, "field 'authorAvatarImg'", SimpleDraweeView.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", VideoPlayerView.class);
    target.commentFrame = Utils.findRequiredViewAsType(source, R.id.comment_frame, "field 'commentFrame'", CommentFrame.class);
    target.commentLayout = Utils.findRequiredView(source, R.id.comment_frame_layout, "field 'commentLayout'");
    target.godCommentView = Utils.findRequiredViewAsType(source, R.id.god_comment, "field 'godCommentView'", GodCommentView.class);
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", ImageView.class);
    target.bottomShadowBg = Utils.findRequiredView(source, R.id.bottom_shadow_bg, "field 'bottomShadowBg'");
    target.videoDescTv = Utils.findRequiredViewAsType(source, R.id.video_desc, "field 'videoDescTv'", TextView.class);
    target.commentArea = Utils.findRequiredViewAsType(source, R.id.comment_area_layout, "field 'commentArea'", LinearLayout.class);
    // Only the stub itself is bound; any view it inflates later is not looked up here.
    target.timeBarStub = Utils.findRequiredViewAsType(source, R.id.time_bar_hint_stub, "field 'timeBarStub'", ViewStub.class);
    target.clickLayout = Utils.findRequiredView(source, R.id.user_click_layout, "field 'clickLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VerticalNewFragment.VideoViewHolder target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the item's views.
    target.topicNameTv = null;
    target.topicInfoBtn = null;
    target.likeTv = null;
    target.commentTv = null;
    target.shareTv = null;
    target.authorAvatarImg = null;
    target.playerView = null;
    target.commentFrame = null;
    target.commentLayout = null;
    target.godCommentView = null;
    target.followBtn = null;
    target.bottomShadowBg = null;
    target.videoDescTv = null;
    target.commentArea = null;
    target.timeBarStub = null;
    target.clickLayout = null;
  }
}
