/*
 * A title-less dialog pinned full-width to the bottom of the screen, plus a builder that fills it
 * with up to two rows of icon-and-label items and a cancel button. Items are inflated as they are
 * added, in the text color set at that moment, and collected per row. build creates the dialog,
 * attaches both rows and wires the button to dismiss. Item clicks go to one listener with the
 * dialog and the clicked view, whose tag carries the caller's value.
 */
package com.pt.leo.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.pt.leo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的宫格面板（分享面板）：两行图标按钮和一个取消按钮
 */
public class MyQMUIBottomSheet extends Dialog {

    public MyQMUIBottomSheet(Context context) {
        super(context);
        // Dialog requires window features to be requested before any content is set, so this runs
        // in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // Applied on every show: bottom gravity, full width, and a height that wraps the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class BottomGridSheetBuilder {

        public interface OnSheetItemClickListener {
            void onClick(MyQMUIBottomSheet dialog, View itemView);
        }

        private final Context mContext;
        private final List<View> mFirstLineItems = new ArrayList<>();
        private final List<View> mSecondLineItems = new ArrayList<>();
        /**
         * A color resource id resolved when each item is added, so setItemTextColor affects only
         * items added after it.
         */
        private int mItemTextColor = R.color.black;
        private CharSequence mButtonText;
        private OnSheetItemClickListener mListener;
        /**
         * Item click handlers read this field at click time, so they receive the dialog from the
         * latest build.
         */
        private MyQMUIBottomSheet mDialog;

        public BottomGridSheetBuilder(Context context) {
            mContext = context;
        }

        public BottomGridSheetBuilder setItemTextColor(@ColorRes int color) {
            mItemTextColor = color;
            return this;
        }

        /**
         * @param style 0 第一行，1 第二行
         */
        public BottomGridSheetBuilder addItem(@DrawableRes int image, String text, Object tag, int style) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.bottom_sheet_grid_item, null);
            ((ImageView) itemView.findViewById(R.id.grid_item_image)).setImageResource(image);
            TextView textView = itemView.findViewById(R.id.grid_item_text);
            textView.setText(text);
            textView.setTextColor(mContext.getResources().getColor(mItemTextColor));
            itemView.setTag(tag);
            itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClick(mDialog, v);
                }
            });
            (style == 0 ? mFirstLineItems : mSecondLineItems).add(itemView);
            return this;
        }

        public BottomGridSheetBuilder setButtonText(CharSequence buttonText) {
            mButtonText = buttonText;
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mListener = listener;
            return this;
        }

        public MyQMUIBottomSheet build() {
            mDialog = new MyQMUIBottomSheet(mContext);
            View content = LayoutInflater.from(mContext).inflate(R.layout.bottom_sheet_grid, null);
            addLine(content.findViewById(R.id.bottom_sheet_first_line), mFirstLineItems);
            addLine(content.findViewById(R.id.bottom_sheet_second_line), mSecondLineItems);
            TextView button = content.findViewById(R.id.bottom_sheet_button);
            button.setText(mButtonText);
            button.setOnClickListener(v -> mDialog.dismiss());
            mDialog.setContentView(content);
            return mDialog;
        }

        private static void addLine(LinearLayout line, List<View> items) {
            for (View item : items) {
                // Zero width with weight 1 spreads the items evenly across the row.
                line.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            // An empty row is hidden, so it takes no space.
            line.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
