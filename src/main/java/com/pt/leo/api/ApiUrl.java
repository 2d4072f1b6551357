/*
 * Holds the string constants that the request classes share. Endpoint paths are grouped into
 * nested interfaces by feature, and request parameter keys sit at the top level near the group
 * they serve. Paths are relative to the base URL given to Retrofit, and keys are the names callers
 * put into their parameter maps. PARAM_IS_GIF also serves as a URL query flag that
 * CombineOkHttpFetcher reads to choose its GIF client. Fields of an interface are implicitly
 * public static final, so every value here is a compile-time constant.
 */
package com.pt.leo.api;

public interface ApiUrl {
    /**
     * Keys for device, app build, channel and token values, plus the header and data envelope
     * keys.
     */
    interface CommonParams {
        String PARAM_DEVICE_ID = "deviceId";
        String PARAM_APK_VERSION = "apkVersion";
        String PARAM_APK_CHANNEL = "apkChannel";
        String PARAM_TOKEN = "token";
        String PARAM_HEADER = "header";
        String PARAM_DATA = "data";
    }

    interface UpdateUrl {
        String URL_UPDATE_APK = "/version/getLatestNewVersion";
    }

    String PARAM_WIDTH = "width";
    String PARAM_HEIGHT = "height";

    /**
     * Content endpoints: per-type lists, the followed feed, deletion, recommendations, per-type
     * detail lookups, publishing, reading history, the topic feed, operations content and hot
     * tags.
     */
    interface ContentUrl {
        String URL_VIDEO = "/content/videoList";
        String URL_PICTURE ="/content/pictureList";
        String URL_ARTICLE = "/content/articleList";

        String URL_FOLLOW = "/content/followedContent";
        String URL_DELETE_CONTENT = "/content/deleteContent";
        String URL_RECOMMEND = "/content/recommend";

        String URL_DETAIL_VIDEO = "/content/getVideoInfo";
        String URL_DETAIL_PICTURE = "/content/getPictureInfo";
        String URL_DETAIL_ARTICLE = "/content/getArticleInfo";
        String URL_PUBLISH_CONTENT = "/content/publishContent";
        /**
         * Publishing has a plain path and a signed-parameter path. The presigned URL path sits
         * under /pic rather than /content.
         */
        String URL_PUBLISH_CONTENT_SIGNED = "/content/publishContentParam";
        String URL_SELECT_HISTORY = "/content/history";//已读id集合
        String URL_SELECT_DETAIL_HISTORY = "/content/detailHistory";//根据id集合获取详情列表
        String URL_DELETE_HISTORY = "/content/delHistory";
        String URL_REPORT_HISTORY = "/content/reportHistory";//上传记录的history列表
        String URL_PUBLISH_CONTENT_SIGNED_UNLOGIN = "/pic/presignedUrl";// 获取url

        String URL_FEED_CONTENT_TOPIC = "/content/contentByTopic";

        String URL_YUNYINGWEI = "/content/getContentOperations";

        String URL_FOLLOW_RECOMMEND = "/recommend/hotTag";
    }

    interface ConfigUrl {
        String URL_TAB_CONFIG = "/recommend/topTag";
    }

    interface TopicUrl {
        String URL_HOT_TOPIC = "/topic/hotTopic";
        String URL_MY_FOLLOW_TOPIC = "/user/myTopic";
        String URL_TOPIC_FOLLOW = "/user/followTopic";
        String URL_TOPIC_CANCEL_FOLLOW = "/user/cancelTopic";
        String URL_TOPIC_GROUP = "/topic/topicGroup";
        String URL_TOPIC_LIST_BY_GROUP = "/topic/getTopicByGroupId";
        String URL_TOPIC_DETAIL = "/topic/detail";
    }

    String PARAM_TOPIC_GROUP_ID = "groupId";
    String PARAM_TOPIC_ID = "topicId";
    String PARAM_TOPIC_RECOMMENDED = "recType";

    interface SearchUrl {
        String URL_USER_SEARCH = "/search/userSearch";
        String URL_CONTENT_SEARCH = "/search/contentSearch";
    }

    String PARAM_QUERY = "query";

    /**
     * User endpoints. The fan list, the follower list and the follow-status update sit under the
     * /cloud/web-service/follow prefix, not under /user like the rest.
     */
    interface UserUrl {
        String URL_USER_PROFILE = "/user/userProfile";
        String URL_USER_LIKE = "/user/userLike";
        String USERINFO_COMMENT = "/user/userComment";
        String URL_USER_CONTENT = "/user/userContent";
        String URL_USER_FANS = "/cloud/web-service/follow/getFans";
        String URL_USER_FOLLOW = "/cloud/web-service/follow/getFollowers";

        String URL_THIRD_PART_LOGIN = "/user/thirdPartyLogin";
        String URL_LOGOUT = "/user/logout";
        String URL_FEEDBACK = "/user/addFeedback";
        String URL_UPDATE_USER_INFO = "/user/updatePersonalInfoV2";
        String URL_MY_MESSAGE = "/user/myMessage";
        String URL_MY_PROFILE = "/user/myProfile";

        String URL_MESSAGE_UNREAD = "user/remindTag";

        String URL_UPDATE_FOLLOW_STATUS = "/cloud/web-service/follow/insertOrUpdate";



    }

    String PARAM_FEEDBACK_CONTENT = "content";
    String PARAM_FEEDBACK_CONTACT = "contactMethod";
    String PARAM_FEEDBACK_IMG_URL = "imgUrl";

    /**
     * Third-party login keys. PARAM_TYPE and PARAM_OAUTH_TYPE below share the value "type", so
     * either one names the same map key.
     */
    String PARAM_ACCESS_TOKEN = "accessToken";
    String PARAM_TYPE = "type";
    String PARAM_OPEN_ID = "openId";
    String PARAM_OAUTH_KEY = "oauthKey";
    String PARAM_NICK_NAME = "nickname";
    String PARAM_HEAD_URL = "headUrl";
    String PARAM_SEX = "sex";
    String PARAM_PROFILE = "profile";

    interface LikeUrl {
        String URL_CONTENT_LIKE = "/like/content/add";
        String URL_CONTENT_LIKE_REMOVE = "/like/content/remove";
        String URL_CONTENT_TRAMPLE = "/like/content/dislike";
        String URL_CONTENT_TRAMPLE_REMOVE = "/like/content/cancelDislike";
        String URL_COMMENT_LIKE = "/like/comment/add";
        String URL_COMMENT_LIKE_REMOVE = "/like/comment/remove";
    }

    interface CommentUrl {
        String URL_GOD_COMMENT_FEED = "/comment/getGodCommentFeed";
        String URL_GOD_COMMENT_FEED_INFOS = "/comment/getGodCommentFeedTab";
        String URL_COMMENT_LIST = "/comment/list";
        String URL_COMMENT_REPLY = "/comment/reply";
        String URL_COMMENT_ADD = "/comment/add";
        String URL_COMMENT_DELETE = "/comment/delete";
        String URL_COMMENT_REPLY_LIST  ="/comment/replyList";
    }

    String PARAM_COMMENT_ID = "commentId";
    String PARAM_COMMENT_CONTENT = "commentContent";
    String PARAM_CONTENT_ID = "contentId";
    /**
     * PARAM_REPORT_USER_ID has the same value, "destUserId", so comment replies and user reports
     * use the same key.
     */
    String PARAM_DEST_USER_ID = "destUserId";
    String PARAM_COMMENT_TOP_ID = "topCommentId";

    /**
     * The comment requests send this as the decimal string of an int entrance type.
     */
    String PARAM_FEED_DETAIL_ENTRANCE_TYPE = "feedDetailEntranceType";


    interface FavoriteUrl {
        String URL_FAVOR = "/favorite/list";
        String URL_FAVORITE_ADD = "/favorite/add";
        String URL_FAVORITE_REMOVE = "/favorite/remove";
    }

    String PARAM_PAGE_NUM = "pageNum";
    String PARAM_CONTENT_TYPE = "contentType";
    String PARAM_COVER_LINK = "coverLink";
    String PARAM_PICTURES = "pictures";
    String PARAM_VIDEOS = "videos";
    String PARAM_DURATION = "duration";
    String PARAM_DESC = "desc";
    String PARAM_RECEIVE_UID = "receiveUid";
    String PARAM_TAG_ID = "tagId";
    String PARAM_PICTURE_MIME_TYPE = "pictureType";
    String PARAM_OBJECT_NAME = "objectName";
    /**
     * CombineOkHttpFetcher reads this query parameter with Boolean.parseBoolean. Only a value
     * equal to "true", ignoring case, routes an image URL to the GIF client; a missing parameter
     * counts as false.
     */
    String PARAM_IS_GIF = "is_gif";
    String PARAM_PRE_SIGNS_TYPE = "wsServiceType";
    String PARAM_PICTURE_PRE_SIGNS = "picturePreSigns";
    /**
     * These hold the same strings as PARAM_OBJECT_NAME and PARAM_CONTENT_TYPE, so a map keyed by
     * either pair holds the same entries.
     */
    String PARAM_PICTURE_PRE_SIGNS_OBJECT_NAME = "objectName";
    String PARAM_PICTURE_PRE_SIGNS_PICTURE_TYPE = "contentType";


    String PARAM_OAUTH_TYPE = "type";

    /**
     * Numeric content kinds 0, 1 and 2 for video, picture and article. These are ints, unlike the
     * string keys, so they must be converted before going into a String map.
     */
    int CONTENT_TYPE_VIDEO = 0;
    int CONTENT_TYPE_PICTURE = 1;
    int CONTENT_TYPE_ARTICLE = 2;

    /**
     * Paging cursor key. The comment requests put the caller's after value under it unchanged.
     */
    String PARAM_AFTER = "after";
    String PARAM_NEW_STATUS = "newStatus";
    String PARAM_MESSAGE_EVENT_TYPE = "eventType";

    interface ReportUrl {
        String URL_CONTENT_REPORT = "/report/reportContent";
        String URL_USER_REPORT = "/report/reportUser";
    }
    String PARAM_REPORT_TYPE = "reasonType";
    String PARAM_REPORT_CONTENT_ID = "destContentId";
    String PARAM_REPORT_USER_ID = "destUserId";

    interface ShareUrl {
        String URL_SHARE_ADD_COUNT = "/incrShareCount";
    }

    /**
     * items carries the JSON list of FeedHistory used to fetch history details. history carries
     * the buffered list that FeedHistoryRequest uploads.
     */
    String PARAM_HISTORY_CONTENT_IDS = "items";//历史记录已读content集合
    String PARAM_HISTORY_CONTENT_REPORT = "history";//历史记录已读content集合
}
