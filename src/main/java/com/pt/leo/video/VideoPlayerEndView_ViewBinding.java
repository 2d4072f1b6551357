/*
 * Fills the fields of VideoPlayerEndView from the source view and clears them on unbind. Only the
 * replay button is looked up as required; the share views use a plain findViewById, so they stay
 * null when the layout has no share section.
 */
package com.pt.leo.video;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class VideoPlayerEndView_ViewBinding implements Unbinder {
    private VideoPlayerEndView target;

    @UiThread
    public VideoPlayerEndView_ViewBinding(VideoPlayerEndView target) {
        this(target, target);
    }

    @UiThread
    public VideoPlayerEndView_ViewBinding(VideoPlayerEndView target, View source) {
        this.target = target;
        // A missing replay button raises an error here, because the control view always attaches
        // its click listener to it.
        target.mReplayView = Utils.findRequiredView(source, R.id.reply_view, "field 'mReplayView'");
        target.mShareHeader = source.findViewById(R.id.share_header_layout);
        target.mShareContent = source.findViewById(R.id.share_content_layout);

        target.mShareWechat = source.findViewById(R.id.share_wechat);
        target.mShareMoments = source.findViewById(R.id.share_moments);
        target.mShareQQ = source.findViewById(R.id.share_qq);
        target.mShareQZone = source.findViewById(R.id.share_qzone);

    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayerEndView target = this.target;
        // Unbinding twice throws, because the first call drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mReplayView = null;
        target.mShareHeader = null;
        target.mShareContent = null;
        target.mShareWechat = null;
        target.mShareMoments = null;
        target.mShareQQ = null;
        target.mShareQZone = null;
    }
}
