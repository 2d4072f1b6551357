/*
 * A LinearLayout that shows one of three list states: a loading spinner, or a message made of an
 * optional icon, text and button. hide() hides the whole view. Each show call makes the view
 * visible and resets every part, so nothing carries over from a previous call. The two short
 * overloads pass 0 and null for the parts they leave out, which hides those parts.
 */
package com.pt.leo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.pt.leo.R;

/**
 * 列表的加载中、空和出错状态：进度条，或图标 + 文字 (+ 按钮)
 */
public class EmptyView extends LinearLayout {
    private View mProgressView;
    private ImageView mImageView;
    private TextView mTextView;
    private ImageView mButton;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_empty_view, this);
        mProgressView = findViewById(R.id.empty_view_progress);
        mImageView = findViewById(R.id.empty_view_image);
        mTextView = findViewById(R.id.empty_view_text);
        mButton = findViewById(R.id.empty_view_button);
    }

    /**
     * @param loading true 显示加载中
     */
    public void show(boolean loading) {
        show(loading, null, 0, 0, null);
    }

    public void show(boolean loading, String text, @DrawableRes int icon) {
        show(loading, text, icon, 0, null);
    }

    /**
     * @param buttonBg 按钮图片，0 不显示按钮
     */
    public void show(boolean loading, String text, @DrawableRes int icon, @DrawableRes int buttonBg,
                     @Nullable View.OnClickListener buttonListener) {
        setVisibility(VISIBLE);
        // Loading hides the text, icon and button whatever else is passed; for example, show(true)
        // shows only the spinner.
        mProgressView.setVisibility(loading ? VISIBLE : GONE);
        mTextView.setText(text);
        // A null text hides the text view, while an empty string still shows it.
        mTextView.setVisibility(loading || text == null ? GONE : VISIBLE);
        if (!loading && icon != 0) {
            mImageView.setImageResource(icon);
            mImageView.setVisibility(VISIBLE);
        } else {
            mImageView.setVisibility(GONE);
        }
        if (!loading && buttonBg != 0) {
            mButton.setImageResource(buttonBg);
            // The listener is replaced only when the button is shown; a hidden button keeps its
            // old listener but, being gone, takes no clicks.
            mButton.setOnClickListener(buttonListener);
            mButton.setVisibility(VISIBLE);
        } else {
            mButton.setVisibility(GONE);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }
}
