/*
 * Named preference accessors on top of BasePrefUtil, each tied to one key from PrefConstantsUtils
 * with a fixed default. Auto-play combines two stored switches with the current network state from
 * NetworkUtil. Daily activity is a stored timestamp compared by calendar day. The device id,
 * permission flag and small-video flag are plain stored values.
 */
package com.pt.leo.util;

import android.content.SharedPreferences;

import java.util.Calendar;

public class PrefUtils extends BasePrefUtil {

    // Auto Play Video
    public static void setAutoPlayVideoInWifi(boolean autoPlay) {
        SharedPreferences.Editor editor = getDefaultSharedPreferencesEditor();
        editor.putBoolean(PrefConstantsUtils.AUTO_PLAY_VIDEO_WIFI, autoPlay).apply();
    }

    public static void setAutoPlayVideoIn4G(boolean autoPlay) {
        SharedPreferences.Editor editor = getDefaultSharedPreferencesEditor();
        editor.putBoolean(PrefConstantsUtils.AUTO_PLAY_VIDEO_4G, autoPlay).apply();
    }

    /**
     * Only ever writes true; nothing in this class resets the flag.
     */
    public static void setAutoPlayVideoIn4GV2HintShown() {
        SharedPreferences.Editor editor = getDefaultSharedPreferencesEditor();
        editor.putBoolean(PrefConstantsUtils.AUTO_PLAY_VIDEO_4G_HINT_SHOWN, true).apply();
    }

    public static void setRefreshWhenBack(boolean refreshWhenBack) {
        SharedPreferences.Editor editor = getDefaultSharedPreferencesEditor();
        editor.putBoolean(PrefConstantsUtils.REFRESH_WHEN_BACK, refreshWhenBack).apply();
    }

    public static boolean isAutoPlayEnabled() {
        // Wi-Fi auto-play (default on) needs a Wi-Fi connection, and 4G auto-play (default off)
        // accepts any connection. With the defaults, a phone on mobile data does not auto-play.
        return (autoPlayInWifi() && NetworkUtil.isWifiConnected())
                || (autoPlayIn4G() && NetworkUtil.isNetConnected());
    }

    public static boolean autoPlayInWifi() {
        return getDefaultSharedPreferences().getBoolean(PrefConstantsUtils.AUTO_PLAY_VIDEO_WIFI, true);
    }

    public static boolean autoPlayIn4G() {
        return getDefaultSharedPreferences().getBoolean(PrefConstantsUtils.AUTO_PLAY_VIDEO_4G, false);
    }

    public static boolean autoPlayIn4GV2HintShown() {
        return getDefaultSharedPreferences().getBoolean(PrefConstantsUtils.AUTO_PLAY_VIDEO_4G_HINT_SHOWN, false);
    }

    public static boolean refreshWhenBack() {
        return getDefaultSharedPreferences().getBoolean(PrefConstantsUtils.REFRESH_WHEN_BACK, true);
    }

    public static boolean isShowFeedDetailPagerGuide() {
        return getDefaultSharedPreferences().getBoolean(PrefConstantsUtils.PREF_GUIDE_FEED_DETAIL_PAGER, true);
    }

    public static void setFeedDetailPagerGuide(boolean show) {
        SharedPreferences.Editor editor = getDefaultSharedPreferencesEditor();
        editor.putBoolean(PrefConstantsUtils.PREF_GUIDE_FEED_DETAIL_PAGER, show).apply();
    }

    public static boolean getActiveToday() {
        // Compares year and day-of-year in the device's current time zone. With nothing stored the
        // time is 0, which falls in 1970, so the result is false. A stamp from the same day number
        // in an earlier year also gives false.
        long lastActiveTime = getLong(PrefConstantsUtils.PREF_LAST_ACTIVE_TIME, 0L);
        Calendar now = Calendar.getInstance();
        Calendar lastActiveTimeCalendar = Calendar.getInstance();
        lastActiveTimeCalendar.setTimeInMillis(lastActiveTime);

        return now.get(Calendar.YEAR) == lastActiveTimeCalendar.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == lastActiveTimeCalendar.get(Calendar.DAY_OF_YEAR);
    }

    public static void setActiveToday() {
        // just set active time
        putLong(PrefConstantsUtils.PREF_LAST_ACTIVE_TIME, System.currentTimeMillis());
    }

    public static void setDeviceId(String deviceId) {
       putString(PrefConstantsUtils.PREF_DEVICE_ID, deviceId);
    }

    public static String getDeviceId() {
        // Returns null when never set; DeviceUtil.getUtdid treats null and empty the same way.
        return getString(PrefConstantsUtils.PREF_DEVICE_ID,null);
    }

    public static void setPermissionConfirmed() {
        putBoolean(PrefConstantsUtils.PREF_PERMISSION_CONFIRMED, true);
    }

    public static boolean getPermissionConfirmed() {
        return getBoolean(PrefConstantsUtils.PREF_PERMISSION_CONFIRMED, false);
    }

    public static String getUseSmallVideo() {
        // "" means never set; otherwise the value is "true" or "false" as text, so callers compare
        // strings.
        return getString(PrefConstantsUtils.PREF_USE_SMALL_VIDEO,"");
    }

    public static void setUseSmallVideo(boolean ensableSmallVideo) {
        putString(PrefConstantsUtils.PREF_USE_SMALL_VIDEO,String.valueOf(ensableSmallVideo));
    }

}
