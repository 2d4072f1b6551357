// Stands in for com.chaychan.library.BottomBarLayout (chaychan BottomBarLayout): a row of BottomBarItems added with
// addItem; a click on an item, or setCurrentItem, selects it and calls the listener with (item, previous, current)
// (also when the item was already selected: then previous == current).
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomBarLayout extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    private final List<BottomBarItem> mItems = new ArrayList<>();
    private int mCurrentItem;
    private OnItemSelectedListener mListener;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void addItem(BottomBarItem item) {
        int position = mItems.size();
        mItems.add(item);
        item.setSelected(position == mCurrentItem);
        item.setOnClickListener(v -> setCurrentItem(position));
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setCurrentItem(int position) {
        int previous = mCurrentItem;
        mCurrentItem = position;
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setSelected(i == position);
        }
        if (mListener != null) {
            mListener.onItemSelected(mItems.get(position), previous, position);
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }
}
