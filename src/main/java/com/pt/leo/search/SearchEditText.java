/*
 * An EditText that shows a clear icon at its right end while it is focused and not empty.
 * Releasing a touch over that icon empties the text.
 */
package com.pt.leo.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.pt.leo.R;

@SuppressLint ("AppCompatCustomView")
public class SearchEditText extends EditText {

    private Drawable clearDrawable;

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = getResources().getDrawable(R.drawable.ic_search_del);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The focus check means text set while unfocused shows no icon until focus arrives.
        setClearIconVisible(hasFocus() && (text.length() > 0));
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Uses the current length, because focus changes carry no text.
        setClearIconVisible(focused && (length() > 0));
    }

    private void setClearIconVisible(boolean visible) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, visible ? clearDrawable : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit test on release uses the icon's bounds, which
        // setCompoundDrawablesWithIntrinsicBounds sets. For example, with width 500, right padding
        // 20 and an icon 40 wide, x from 440 to 480 clears the text. The event still goes on to
        // super.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clearDrawable != null
                    && event.getX() <= getWidth() - getPaddingRight()
                    && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds()
                    .width()) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
