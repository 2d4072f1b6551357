/*
 * A TextView that measures its text only once per feed item and reuses that size on later passes,
 * adding an end-padding dimension to the width each time. bind clears the cached size only when
 * the item id changes, so new text for the same item keeps the old size.
 */
package com.pt.leo.ui.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;

public class FeedStableSizeTextView extends AppCompatTextView {

    /**
     * Starts true so the first measure pass does a real measurement.
     */
    private boolean mRemeasureFlag = true;

    private int mLastWidth;
    private int mLastHeight;

    private String mFeedItemId;

    public FeedStableSizeTextView(Context context) {
        super(context);
    }

    public FeedStableSizeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedStableSizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRemeasureFlag) {
            mRemeasureFlag = false;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            mLastWidth = getMeasuredWidth();
            mLastHeight = getMeasuredHeight();
        }
        // Example: if the text measured 120 px wide and the dimension resolves to 8 px, the view
        // reports 128 px. The padding is added on every pass, including the first.
        int right = getResources()
                .getDimensionPixelSize(R.dimen.feed_item_footer_textview_padding_end);
        setMeasuredDimension(mLastWidth + right, mLastHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void bind(FeedItem feedItem, String headerText) {
        // An empty stored id always forces a remeasure; feedItem must be non-null because its id
        // is read.
        if (TextUtils.isEmpty(mFeedItemId) || !TextUtils.equals(mFeedItemId, feedItem.id)) {
            mFeedItemId = feedItem.id;
            mRemeasureFlag = true;
        }
        setText(headerText);
    }
}
