/*
 * A FrameLayout button holding a text label and a progress spinner. startLoading disables it and
 * swaps the label for the spinner, and stopLoading undoes both.
 */
package com.pt.leo.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.pt.leo.R;

/**
 * 请求进行中显示进度圈的按钮
 */
public class LoadingButton extends FrameLayout {
    private TextView mTextView;
    private ProgressBar mProgressBar;

    public LoadingButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_loading_button, this);
        mTextView = findViewById(R.id.loading_button_text);
        mProgressBar = findViewById(R.id.loading_button_progress);
    }

    public void setButton(String text, @StyleRes int textAppearance, Drawable background) {
        mTextView.setText(text);
        mTextView.setTextAppearance(getContext(), textAppearance);
        setBackground(background);
    }

    public void startLoading() {
        // A disabled view ignores taps, so repeated clicks during a request do nothing.
        setEnabled(false);
        // INVISIBLE rather than GONE keeps the label's space, so the button does not shrink while
        // loading.
        mTextView.setVisibility(INVISIBLE);
        mProgressBar.setVisibility(VISIBLE);
    }

    public void stopLoading() {
        setEnabled(true);
        mTextView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
    }
}
