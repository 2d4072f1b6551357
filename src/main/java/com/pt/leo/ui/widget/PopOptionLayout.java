/*
 * A focusable popup under an anchor view that offers delete and copy, or copy alone. Taps are
 * forwarded to a PopClickEvent. The text to copy is stored here for the caller to read back.
 */
package com.pt.leo.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pt.leo.R;

/**
 * 长按评论弹出的选项：删除（自己的评论）和复制
 */
public class PopOptionLayout {

    public interface PopClickEvent {
        /**
         * 删除
         */
        void onPreClick();

        /**
         * 复制
         */
        void onNextClick();
    }

    private final PopupWindow mPopupWindow;
    private final View mPreView;
    /**
     * Must be set before the popup is shown, because the click handlers call it without a null
     * check.
     */
    private PopClickEvent mPopClickEvent;
    private String mCopyContent;

    public PopOptionLayout(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_option_layout, null);
        mPreView = contentView.findViewById(R.id.pop_option_delete);
        mPreView.setOnClickListener(v -> mPopClickEvent.onPreClick());
        contentView.findViewById(R.id.pop_option_copy).setOnClickListener(v -> mPopClickEvent.onNextClick());
        // The last argument makes the popup focusable, and with outside touch enabled, a tap
        // outside it dismisses it.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
    }

    public void setOnPopClickEvent(PopClickEvent popClickEvent) {
        mPopClickEvent = popClickEvent;
    }

    public void show(View anchor) {
        // Both show methods reuse one content view, so each sets the delete option's visibility
        // before showing.
        mPreView.setVisibility(View.VISIBLE);
        mPopupWindow.showAsDropDown(anchor);
    }

    public void showSingle(View anchor) {
        mPreView.setVisibility(View.GONE);
        mPopupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void setmCopyContent(String copyContent) {
        mCopyContent = copyContent;
    }

    public String getmCopyContent() {
        return mCopyContent;
    }
}
