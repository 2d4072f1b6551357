/*
 * Panel shown when playback ends, holding a replay button and, depending on the layout it is
 * inflated from, a share header and share targets. The control view inflates it, sends all of its
 * clicks to one listener, and calls show or hide as the playback state changes. Share fields are
 * nullable because the layout without sharing does not contain them.
 */
package com.pt.leo.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pt.leo.R;

public class VideoPlayerEndView extends LinearLayout {

    @BindView(R.id.reply_view)
    View mReplayView;

    @Nullable
    @BindView(R.id.share_header_layout)
    View mShareHeader;

    @Nullable
    @BindView(R.id.share_content_layout)
    View mShareContent;

    @Nullable
    @BindView(R.id.share_wechat)
    View mShareWechat;

    @Nullable
    @BindView(R.id.share_qq)
    View mShareQQ;

    @Nullable
    @BindView(R.id.share_qzone)
    View mShareQZone;

    @Nullable
    @BindView(R.id.share_moments)
    View mShareMoments;

    public VideoPlayerEndView(Context context) {
        super(context);
    }

    public VideoPlayerEndView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerEndView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Bind after inflation so that the child views exist when the fields are looked up.
        ButterKnife.bind(this);
    }

    /**
     * Only the replay button is required; share targets missing from the layout are skipped.
     */
    public void setViewsClickListener(View.OnClickListener listener){
        mReplayView.setOnClickListener(listener);
        if(mShareWechat != null) mShareWechat.setOnClickListener(listener);
        if(mShareMoments != null) mShareMoments.setOnClickListener(listener);
        if(mShareQQ != null) mShareQQ.setOnClickListener(listener);
        if(mShareQZone != null) mShareQZone.setOnClickListener(listener);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show(boolean needShare) {
        setVisibility(VISIBLE);
        // Without share views only the panel's visibility changes; needShare then has no effect.
        if(mShareHeader == null || mShareContent == null) return;
        if(needShare) {
            mShareHeader.setVisibility(VISIBLE);
            mShareContent.setVisibility(VISIBLE);
        }else{
            mShareHeader.setVisibility(GONE);
            mShareContent.setVisibility(GONE);
        }
    }
}
