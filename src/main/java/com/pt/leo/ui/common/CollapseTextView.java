/*
 * Shows long text collapsed: once laid out with more lines than the limit, the text is cut inside
 * the last allowed line and followed by an ellipsis and a bold, colored, clickable hint. Tapping
 * the hint re-sets the stored original text with the expand flag raised, so it is shown in full.
 * setText waits for the first pre-draw, after which formatText sets the raw text to obtain a
 * layout, waiting for a global layout if none exists yet, and translateText builds the collapsed
 * version. Clicks on the view pass through onClick so that a tap already handled by the hint is
 * not also passed to the outer listener.
 */
package com.pt.leo.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.pt.leo.R;

/**
 * A TextView automatically formatted the text. When to collapse the text, only display the first
 * several lines followed by a clickable hint text. When expanding the text, show the whole text.
 */
public class CollapseTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int MAX_LINE = 10;
    private static final String ELLIPSIZE_END = "...";
    private static final String COLLAPSE_HINT_TEXT = "全文";

    /**
     * Full text last passed to formatText; the hint span re-sets it when tapped.
     */
    private CharSequence mOriginalText;
    private String mCollapseHintText;

    private int mHintColor;
    private int mCollapseMaxLines;
    private boolean isExpand = false;
    /**
     * Before the first pre-draw, formatting is deferred to a listener; after it, setText formats
     * at once.
     */
    private boolean mPreDrawFlag = false;
    private ExpandSpan mSpan = new ExpandSpan();
    private View.OnClickListener mViewClickListener;
    /**
     * Raised by a hint tap so the view click that follows is consumed once instead of reaching the
     * outer listener.
     */
    private boolean mIsExpandSpanClick;

    public CollapseTextView(Context context) {
        this(context, null);
    }

    public CollapseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default limit, replaced by the attribute when present; a limit of 0 turns collapsing off
        // in setText.
        mCollapseMaxLines = MAX_LINE;
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CollapseTextView);
            mCollapseMaxLines = arr.getInt(R.styleable.CollapseTextView_collapse_max_lines,
                    MAX_LINE);
            mHintColor = arr.getColor(R.styleable.CollapseTextView_hint_color, getCurrentTextColor());
            mCollapseHintText = arr.getString(R.styleable.CollapseTextView_collapse_hint_text);
            arr.recycle();
        }
        // A missing or empty attribute falls back to the built-in hint text.
        if (TextUtils.isEmpty(mCollapseHintText)) {
            mCollapseHintText = COLLAPSE_HINT_TEXT;
        }
    }

    /**
     * One-shot flag: the next non-empty setText shows the whole text and clears it.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text) && mCollapseMaxLines != 0) {
            if (isExpand) {
                // if is click to expand or the code expand the text
                super.setText(text, type);
                // Cleared so the following setText collapses again.
                isExpand = false;
            } else {
                if (mPreDrawFlag) {
                    formatText(text, type);
                } else {
                    getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removed first so this listener runs for one frame only.
                            getViewTreeObserver().removeOnPreDrawListener(this);
                            mPreDrawFlag = true;
                            formatText(text, type);
                            return true;
                        }
                    });
                }
            }
        } else {
            super.setText(text, type);
        }
    }

    private void formatText(CharSequence text, BufferType type) {
        mOriginalText = text;
        Layout layout = getLayout();
        // An existing layout may belong to other text, so the original is set first and lines are
        // counted on its own layout.
        if (layout == null || !layout.getText().equals(mOriginalText)) {
            super.setText(mOriginalText, type);
            layout = getLayout();
        }
        if (layout == null) {
            // No layout means the view is not laid out yet; translation waits for the next global
            // layout.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    translateText(getLayout(), type);
                }
            });
        } else {
            translateText(layout, type);
        }
    }

    private void translateText(Layout layout, BufferType type) {
        // When the layout is null or the text fits within the limit, nothing is changed and the
        // full text set by formatText stays.
        if (layout != null && layout.getLineCount() > mCollapseMaxLines) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            int lastLineStartIndex = layout.getLineStart(mCollapseMaxLines - 1);
            int lastLineVisibleEndIndex = layout.getLineVisibleEnd(mCollapseMaxLines - 1);
            float width = getTextWidth(ELLIPSIZE_END + mCollapseHintText);
            TextPaint paint = getPaint();
            // Counts how many characters from the start of the last allowed line fit in the width
            // of the ellipsis plus hint.
            int len = paint.breakText(mOriginalText, lastLineStartIndex, lastLineVisibleEndIndex,
                    false, width, null);
            // Example: last line spans 270 to 300 and breakText returns 4, so the cut is at 300 -
            // 5 = 295, freeing room for the suffix. If the whole line fits that width, it is kept
            // when line width plus suffix fits the view, else cut at the line start.
            int lastShowIndex = len < lastLineVisibleEndIndex - lastLineStartIndex
                    ? lastLineVisibleEndIndex - (len + 1)
                    : (layout.getLineWidth(mCollapseMaxLines - 1) + width <= layout.getWidth()
                    ? lastLineVisibleEndIndex : lastLineStartIndex);
            builder.append(mOriginalText.subSequence(0, lastShowIndex));
            builder.append(ELLIPSIZE_END);
            addHintText(builder, type);
        }
    }

    private float getTextWidth(String text) {
        TextPaint paint = getPaint();
        return paint.measureText(text);
    }

    private void addHintText(SpannableStringBuilder builder, BufferType type) {
        // With the expand flag raised, only the cut text and ellipsis are set, with no hint.
        if (!isExpand) {
            builder.append(mCollapseHintText);
            int length = mCollapseHintText.length();
            int start = builder.length() - length;
            int end = builder.length();
            // Span, color and bold cover exactly the hint characters at the end of the builder.
            builder.setSpan(mSpan, start, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what routes taps to the ClickableSpan.
            setMovementMethod(LinkMovementMethod.getInstance());
            builder.setSpan(new ForegroundColorSpan(mHintColor), builder.length() - length,
                    builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            builder.setSpan(new StyleSpan(Typeface.BOLD), builder.length() - length,
                    builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        super.setText(builder, type);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        this.mViewClickListener = l;
        // The view listens to itself so onClick can filter taps before calling the stored
        // listener.
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mIsExpandSpanClick) {
            mIsExpandSpanClick = false;
        } else {
            if (mViewClickListener != null) {
                mViewClickListener.onClick(v);
            }
        }
    }

    private class ExpandSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // From the collapsed state the flag becomes true, so setText shows the full text and
            // then clears it.
            isExpand = !isExpand;
            mIsExpandSpanClick = true;
            setText(mOriginalText);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(mHintColor);
            // Overrides the default link look: hint color, no underline.
            ds.setUnderlineText(false);
        }
    }
}
