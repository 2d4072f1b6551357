/*
 * Container view for a feed card. Once inflated from XML, it looks up each of its sections by id
 * and hands them to binders through getters.
 */
package com.pt.leo.ui.view.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pt.leo.R;

/**
 * 信息流卡片：话题引导、作者、文字、图片/视频、底栏（或广告底栏）和神评，各部分可缺省
 */
public class FeedItemView extends LinearLayout {
    private View mTopicGuideView;
    private View mHeaderView;
    private View mTextContentView;
    private View mDataView;
    private View mFooterView;
    private View mFooterViewAd;
    private View mCommentView;

    public FeedItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A lookup gives null when the layout lacks that section, so callers must check a getter's
        // result before using it.
        mTopicGuideView = findViewById(R.id.feed_item_topic_guide);
        mHeaderView = findViewById(R.id.feed_item_header);
        mTextContentView = findViewById(R.id.feed_cell_text_content);
        mDataView = findViewById(R.id.feed_cell_data_container);
        mFooterView = findViewById(R.id.feed_item_footer);
        // The regular footer and the ad footer are separate views; choosing which one to fill is
        // left to the caller.
        mFooterViewAd = findViewById(R.id.feed_item_footer_ad);
        mCommentView = findViewById(R.id.feed_item_comment);
    }

    public View getTopicGuideView() {
        return mTopicGuideView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getTextContentView() {
        return mTextContentView;
    }

    public View getDataView() {
        return mDataView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    public View getFooterViewAd() {
        return mFooterViewAd;
    }

    public View getCommentView() {
        return mCommentView;
    }
}
