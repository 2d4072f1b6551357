/*
 * Shows an ad's title and subtitle in a vertical layout, adds the ad's own view when the data
 * supplies one, and passes clicks and impressions back to the ad data. attachViewGroup must run
 * before bindView, because it sets the data that showContent and handleView read.
 */
package com.xiaomi.polymer.ad.wiget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarivik.adkit.basics.data.ADMetaData;

/**
 * 原生广告视图：标题、描述，视频广告另加平台的视频视图；点击与曝光交给广告数据
 */
public class NativeAdView extends LinearLayout {
    /**
     * Null until attachViewGroup sets it, and every later method dereferences it.
     */
    protected ADMetaData adMetaData;
    private final TextView titleView;
    private final TextView subTitleView;

    public NativeAdView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        subTitleView = new TextView(context);
        addView(titleView);
        addView(subTitleView);
    }

    /**
     * 放入容器并绑定广告数据
     */
    public void attachViewGroup(ViewGroup container, ADMetaData adMetaData) {
        this.adMetaData = adMetaData;
        container.removeAllViews();
        container.addView(this);
    }

    /**
     * 显示广告并记录曝光
     */
    public void bindView() {
        showContent();
        handleView();
    }

    protected void showContent() {
        titleView.setText(adMetaData.getTitle());
        subTitleView.setText(adMetaData.getSubTitle());
        View adView = adMetaData.getAdView();
        // 去掉上一条广告的视频视图，只留标题和描述
        removeViews(2, getChildCount() - 2);
        // Children 0 and 1 are the title and subtitle. With three children the line above is
        // removeViews(2, 1); with two it is removeViews(2, 0), which removes nothing. A view that
        // still has a parent cannot be added again, hence the parent check.
        if (adView != null && adView.getParent() == null) {
            addView(adView);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adMetaData.handleClick(NativeAdView.this);
            }
        });
    }

    public void handleView() {
        adMetaData.handleView(this);
    }
}
