/*
 * Preference key names. Each value is the literal key stored in the default SharedPreferences, so
 * changing a value leaves data saved under the old key unread.
 */
package com.pt.leo.util;

/**
 * Pref constants
 */
public class PrefConstantsUtils {

    public static final String PREF_PERSONAL_RECOMMEND = "personal_recommend";

    /**
     * PrefUtils reads the Wi-Fi key with default true and the 4G key with default false.
     */
    public static final String AUTO_PLAY_VIDEO_WIFI = "auto_play_video_wifi";
    public static final String AUTO_PLAY_VIDEO_4G = "auto_play_video_4g";
    public static final String AUTO_PLAY_VIDEO_4G_HINT_SHOWN = "auto_play_video_4g_hint_shown";
    /**
     * PrefUtils reads this key and the feed-detail guide key with default true.
     */
    public static final String REFRESH_WHEN_BACK = "refresh_when_back";
    /**
     * Holds the device id that DeviceUtil.getUtdid reads and writes through PrefUtils.
     */
    public static final String PREF_DEVICE_ID = "device_id";
    /**
     * Stored as the text "true" or "false", not as a boolean.
     */
    public static final String PREF_USE_SMALL_VIDEO = "use_small_video";
    public static final String PREF_GUIDE_FEED_DETAIL_PAGER = "guide_feed_detail_pager";
    public static final String PREF_COMMENT_GUIDE_SHOWN_THIS_VERSION = "comment_guide_shown_this_version";
    public static final String PREF_COMMENT_GUIDE_CLOSE_COUNT = "comment_guide_close_count";
    public static final String PREF_COMMENT_GUIDE_HIDE_START_TIME = "comment_guide_hide_start_time";

    public static final String SP_UPDATE = "update_request";
    public static final String SP_GOD_COMMENT_FEED_LIST = "god_comment_list";
    public static final String PREF_GOD_COMMENT_FEED_INFOS = "god_comment_feed_info_list";

    /**
     * Holds epoch millis, which PrefUtils compares by calendar day.
     */
    public static final String PREF_LAST_ACTIVE_TIME = "last_active_time";
    public static final String PREF_ACTIVE_COUNT_IN_THIS_VERSION = "active_count_in_this_version";
    public static final String PREF_LAST_ACTIVE_VERSION_CODE = "last_active_version_code";
    public static final String PREF_LAST_APP_LAUNCH_TIME = "last_app_launch_time";
    /**
     * PrefUtils uses this key for the permission-confirmed flag, default false.
     */
    public static final String PREF_PERMISSION_CONFIRMED = "permission_guide_confirmed";

}
