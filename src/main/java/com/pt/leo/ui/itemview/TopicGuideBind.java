/*
 * A TopicBind for the topic-guide header of a feed card, registered under the view type
 * "feed_topic_guide".
 */
package com.pt.leo.ui.itemview;

import android.view.View;

/**
 * 信息流卡片顶部的话题引导：来自哪个话题，可直接关注
 */
public class TopicGuideBind extends TopicBind {
    public static final String VIEW_TYPE = "feed_topic_guide";

    public TopicGuideBind(View itemView) {
        super(itemView, VIEW_TYPE);
    }

    /**
     * 回到页面时按话题最新的关注状态刷新按钮
     */
    public void resume() {
        // Does nothing until a topic has been bound.
        if (mTopic != null) {
            updateFollowBtn(mTopic.followed);
        }
    }
}
