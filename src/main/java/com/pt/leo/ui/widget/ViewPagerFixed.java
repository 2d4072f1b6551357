/*
 * A ViewPager subclass that adds no behaviour; its one constructor passes the context and XML
 * attributes straight to ViewPager.
 */
package com.pt.leo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 个人中心的运营位 ViewPager
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
