/*
 * Holds the string parts of the app's own URIs (the scheme, one UI authority and the paths)
 * together with query and extra keys and a few integer codes; it has no behaviour, only constants.
 */
package com.pt.leo.ui.common;

public class UriConstants {

	/**
	 * Scheme
	 */
	public static final String SCHEME = "leo";
	/**
	 * AUTHORITY
	 */
	public static final String AUTHORITY_UI = "ui";

	/**
	 * Path
	 */
	public static final String PATH_MAIN = "main";// 主段
	public static final String PATH_HOME = "home";// 首页
	public static final String PATH_DISCOVERY = "discovery";// 发现页
	public static final String PATH_VIDEO = "video"; // 视频播放页面
	public static final String PATH_PICTURE = "picture"; // 图片页面
	public static final String PATH_ARTICLE = "article";
	public static final String PATH_MY = "my";// 个人页
	/**
	 * Its value differs from PATH_MY although both carry the same comment, so the two are distinct
	 * paths.
	 */
	public static final String PATH_USER = "user";// 个人页
	public static final String PATH_RPOFILE = "profile";// 个人信息页面
	public static final String PATH_FOLLOW = "follow";// 关注列表页
	public static final String PATH_FANS = "fans";// 粉丝列表
	public static final String PATH_MESSAGE = "message";// 消息
	public static final String PATH_TOPIC = "topic";// 话题页面
	public static final String PATH_COMMENT = "comment"; // 评论页面
	public static final String PATH_CONTENT = "content";// 内容页面，包括video，picture，文章
	public static final String PATH_FAVORITE = "favorite";// 收藏
	public static final String PATH_DETAIL = "detail"; // 详情页面
	/**
	 * The discovery sub-paths put underscores inside one segment rather than using nested path
	 * segments.
	 */
	public static final String PATH_DISCOVERY_HOT_TOPIC = "discovery_topic";//发现页话题专栏
    public static final String PATH_DISCOVERY_MY_FOLLOW_TOPIC = "discovery_my_follow_topic";//发现页我的关注话题列表
    public static final String PATH_RECOMMEND = "recommend";

	/**
	 * Param
	 */
	public static final String PARAM_URL = "param_url";
	/**
	 * Key names mix styles: some carry a param_ prefix and others are bare or camelCase, so each
	 * key has to be used through its exact constant.
	 */
	public static final String PARAM_PUB_TYPE = "param_pub_type";
	public static final String PARAM_VIDEO_ANIMATINO_TAG = "video_animation_tag";
	public static final String PARAM_REF = "ref";
	public static final String PARAM_PAGE_NAME = "param_page_name";
	public static final String PARAM_PAGE_INDEX = "param_page_index";
	public static final String PARAM_SOURCE = "source";
	public static final String PARAM_FEED_ITEM = "feed_item";
	public static final String PARAM_COMMENT_ID = "comment_id";
	public static final String PARAM_COMMENT2_TOP_ID = "comment2_top_id";
	public static final String PARAM_COMMENT_ITEM = "comment_item";
	public static final String PARAM_NEED_LOGIN = "need_login";
    public static final String PARAM_ENABLE_REFRESH = "enable_refresh"; //控制TabLayout中的组件是否支持刷新
    public static final String PARAM_ENABLE_FAB_REFRESH = "enable_fab_refresh";//控制是否启用悬浮按钮刷新
    public static final String PARAM_BACK_HOME = "back_home";//控制按返回后是否返回主页
    public static final String PARAM_TOPIC_PICKER_RESULT = "topic_picker_result";//发送topic的结果
	public static final String PARAM_TOPIC_ID = "topicId";
	public static final String PARAM_TAG_ID = "tagId";

	public static final String PARAM_TITLE = "param_title";// 标题
	public static final String PARAM_CONTENT_ID = "content_id"; // contentId

	/**
	 * These three values repeat the 1 to 3 numbering of the login type codes below, so a bare int
	 * doesn't tell the two groups apart.
	 */
	public static final int PARAM_PUB_TYPE_VIDEO = 1; // type video
	public static final int PARAM_PUB_TYPE_PICTURE = 2; // picture
	public static final int PARAM_PUB_TYPE_TEXT = 3; // text

	/**
	 * The value is camelCase "userId", like the topic and tag id keys and unlike the snake_case
	 * keys elsewhere.
	 */
	public static final String PARAMS_USERID = "userId";
	public static final String PARAM_GALLERY_TRANSITION_IMAGETYPE = "gallery_transition_imagetype";
	public static final String PARAM_GALLERY_POSITION = "gallery_position";
	public static final String PARAM_GALLERY_LIST_DATA = "gallery_list_data";

	/**
	 * login type: 1 微信登录 2 qq登录 3为微博登陆
	 */
	public static final String LOGIN_TYPE = "login_type";
	public static final int WE_CHAT_LOGIN_TYPE = 1; // wechat
	public static final int QQ_LOGIN_TYPE = 2;
	public static final int WEI_BO_LOGIN_TYPE = 3;

	/**
	 * value
	 */
	public static final String VALUE_REF_NORMAL = "normal";

	/**
	 * A separate key from PARAM_PUB_TYPE, so the two hold their values under different names.
	 */
	public static final String PARAM_TYPE = "type";

	public static final String PARAM_RAW_URI = "raw_uri";
}
