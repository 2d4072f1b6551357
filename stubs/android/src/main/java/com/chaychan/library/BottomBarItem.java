// Stands in for com.chaychan.library.BottomBarItem (chaychan BottomBarLayout): one tab, an icon over a title; when
// selected it shows the selected icon and a dark title, else the normal icon and a grey title. setUnreadNum shows an
// unread count at the icon's corner (none at 0, "99+" above 99).
package com.chaychan.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

public class BottomBarItem extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mUnreadView;
    private final int mNormalIcon;
    private final int mSelectedIcon;

    public BottomBarItem(Context context, @DrawableRes int normalIcon, @DrawableRes int selectedIcon, String title) {
        super(context);
        mNormalIcon = normalIcon;
        mSelectedIcon = selectedIcon;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        FrameLayout iconFrame = new FrameLayout(context);
        mIcon = new ImageView(context);
        mIcon.setImageResource(normalIcon);
        iconFrame.addView(mIcon, new FrameLayout.LayoutParams(UIUtils.dip2Px(context, 24), UIUtils.dip2Px(context, 24)));
        mUnreadView = new TextView(context);
        mUnreadView.setTextSize(9);
        mUnreadView.setTextColor(Color.WHITE);
        mUnreadView.setBackgroundColor(Color.RED);
        mUnreadView.setVisibility(GONE);
        iconFrame.addView(mUnreadView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(11);
        titleView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFF333333, 0xFF999999}));
        addView(titleView);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mIcon.setImageResource(selected ? mSelectedIcon : mNormalIcon);
    }

    public void setUnreadNum(int unreadNum) {
        mUnreadView.setText(unreadNum > 99 ? "99+" : String.valueOf(unreadNum));
        mUnreadView.setVisibility(unreadNum > 0 ? VISIBLE : GONE);
    }
}
