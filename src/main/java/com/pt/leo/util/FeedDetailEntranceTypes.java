package com.pt.leo.util;

/**
 * Integer codes for where a feed detail page was opened from: the follow, recommend, video,
 * picture and article feeds, search, four user-profile tabs, and codes 11 to 15 for topic,
 * message, history and comment-feed sources. The codes run from 1 to 15 with no repeats.
 */
public class FeedDetailEntranceTypes {
    //从关注页进入
    public static final int FEED_FOLLOW = 1;
    //从推荐页进入
    public static final int FEED_RECOMMENT = 2;
    //从视频页进入
    public static final int FEED_VIDEO = 3;
    //从图片页进入
    public static final int FEED_PICTURE = 4;
    //从文章页进入
    public static final int FEED_ARTICLE = 5;
    //从搜索页进入
    public static final int SEARCH = 6;
    //从用户主页的投稿tab进入
    public static final int USER_CONTENT = 7;
    //从用户主页的评论tab进入
    public static final int USER_COMMENT = 8;
    //从用户主页的like tab进入
    public static final int USER_LIKE = 9;
    //从用户主页的favorite tab进入
    public static final int USER_FAVOR = 10;
    public static final int FEED_CONTENT_TOPIC_RECOMMENDED = 11;
    public static final int FEED_CONTENT_TOPIC_NEWEST = 12;
    public static final int FEED_CONTENT_MESSAGE = 13;
    public static final int FEED_CONTENT_HISTORY = 14;
    public static final int FEED_CONTENT_GOD_COMMENT_FEED = 15;
}
