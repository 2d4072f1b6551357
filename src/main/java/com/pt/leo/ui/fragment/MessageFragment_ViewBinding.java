package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MessageFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBarLayout'", QMUITopBarLayout.class);
    target.mSpinnerTitle = Utils.findRequiredViewAsType(source, R.id.spinner_title, "field 'mSpinnerTitle'", TextView.class);
    target.mSpinnerIcon = Utils.findRequiredViewAsType(source, R.id.spinner_icon, "field 'mSpinnerIcon'", ImageView.class);
    target.mMaskBg = Utils.findRequiredView(source, R.id.mask_bg, "field 'mMaskBg'");
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBarLayout = null;
    target.mSpinnerTitle = null;
    target.mSpinnerIcon = null;
    target.mMaskBg = null;

    super.unbind();
  }
}
