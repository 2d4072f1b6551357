/*
 * A NestedScrollView that shows an empty state built from an image and a text. Both child views
 * are found by id once inflation finishes, and setEmptyView fills them together.
 */
package com.pt.leo.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.pt.leo.R;

public class EmptyLayout extends NestedScrollView {

    private ImageView mEmptyImageView;
    private TextView mEmptyTextView;

    public EmptyLayout(Context context) {
        super(context);
    }

    public EmptyLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEmptyImageView = findViewById(R.id.empty_view_image);
        mEmptyTextView = findViewById(R.id.empty_view_text);
    }

    /**
     * Works only on an inflated layout that has both child ids; otherwise the fields are still
     * null.
     */
    public void setEmptyView(String text, Drawable emptyBackgroundDrawable) {
        mEmptyTextView.setText(text);
        mEmptyImageView.setImageDrawable(emptyBackgroundDrawable);
    }
}
