/*
 * A tab strip with two titles, follow and recommend, and an underline that tracks pager scrolling.
 * The three-argument constructor inflates title_tab_view and wraps each title in an Item holding
 * its index, and a click reports that index through the listener. onPageScrollChange slides the
 * underline, and setItemSelected recolours the titles.
 */
package com.pt.leo.ui.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pt.leo.R;

import java.util.ArrayList;
import java.util.List;

public class TitleTabView extends FrameLayout {

    /**
     * The index in this list matches the page position passed to onPageScrollChange and
     * setItemSelected.
     */
    private List<Item> mItemView = new ArrayList<>();
    private View mBottomLine;
    private OnItemClickListener mOnItemClickListener;

    public TitleTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.title_tab_view, this);
        mItemView.add(new Item(0, findViewById(R.id.follow_title)));
        mItemView.add(new Item(1, findViewById(R.id.recommend_title)));
        mBottomLine = findViewById(R.id.line);
    }

    public TitleTabView(Context context) {
        this(context, null);
    }

    public TitleTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void onPageScrollChange(int position, float positionOffset) {

        // The width of the title at position serves as the width of every block, so the titles are
        // treated as equal in width.
        int measuredWidth = mItemView.get(position).titleView.getMeasuredWidth();
        float blockWidth = measuredWidth;
        float translationX = (blockWidth * position) + (blockWidth * positionOffset) + (blockWidth - mBottomLine.getMeasuredWidth()) / 2f;
        mBottomLine.setTranslationX(translationX);
    }

    public void setItemSelected(int position) {
        for (int i = 0; i < mItemView.size(); i++) {
            Item item = mItemView.get(i);
            // The selected title turns white, and the others turn white_60_transparent.
            if (i == position) {
                item.titleView.setTextColor(getResources().getColor(R.color.white));
            } else {
                item.titleView.setTextColor(getResources().getColor(R.color.white_60_transparent));
            }
        }
    }

    private class Item {
        private TextView titleView;

        private Item(int position, TextView titleView) {
            this.titleView = titleView;
            // The listener is read at click time, so one set after construction still gets clicks;
            // while none is set, clicks are ignored.
            this.titleView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
