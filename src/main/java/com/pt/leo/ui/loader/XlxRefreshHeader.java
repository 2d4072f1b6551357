/*
 * Pull-to-refresh header for SmartRefreshLayout. It inflates its own layout, loops an animated
 * GIF, and changes a text label as the refresh state changes. Of the callbacks, only
 * onStateChanged and onFinish do any work; the drag and move callbacks are left empty, so the GIF
 * plays regardless of the pull distance.
 */
package com.pt.leo.ui.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.pt.leo.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class XlxRefreshHeader extends LinearLayout implements RefreshHeader {

    private ImageView mImage;
    private TextView mText;

    public XlxRefreshHeader(Context context) {
        super(context, null, 0);

        // Inflating with this as root adds the layout's views directly under this LinearLayout.
        // All three constructors repeat these steps.
        View view = View.inflate(context, R.layout.widget_custom_refresh_header, this);
        mImage = view.findViewById(R.id.iv_refresh_header);
        mText = view.findViewById(R.id.iv_refresh_text);

        // Glide ties the GIF request to this view's lifecycle and starts playback as soon as the
        // header is built.
        Glide.with(this)
                .asGif()
                .load(R.drawable.refresh)
                .into(mImage);
    }

    public XlxRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        View view = View.inflate(context, R.layout.widget_custom_refresh_header, this);
        mImage = view.findViewById(R.id.iv_refresh_header);
        mText = view.findViewById(R.id.iv_refresh_text);

        Glide.with(this)
                .asGif()
                .load(R.drawable.refresh)
                .into(mImage);
    }

    public XlxRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.widget_custom_refresh_header, this);
        mImage = view.findViewById(R.id.iv_refresh_header);
        mText = view.findViewById(R.id.iv_refresh_text);

        Glide.with(this)
                .asGif()
                .load(R.drawable.refresh)
                .into(mImage);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down with the content as it is pulled, rather than being
        // revealed in place.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The library waits this many milliseconds after the refresh ends before it retracts the
        // header.
        return 500;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Sideways drags are reported as unsupported, so onHorizontalDrag is not used.
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only the pull and refreshing states set the label; other states leave the previous text
        // in place.
        switch (newState){
            case PullDownToRefresh:
                mText.setText("下拉刷新");
                break;

            case Refreshing:
                mText.setText("刷新中");
                break;
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }
}
