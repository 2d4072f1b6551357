/*
 * String cache on top of a private SharedPreferences file. Each key may have a companion
 * key_expiry entry holding an absolute expiry time in milliseconds. put writes both entries,
 * putString writes the value and removes any expiry, and getString deletes an expired pair when it
 * is read and returns null for it.
 */
package com.quarivik.adkit.basics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的键值缓存，可设置有效时长（秒）
 */
public class CacheStore {
    private static final String EXPIRY_SUFFIX = "_expiry";
    private final SharedPreferences prefs;

    private CacheStore(Context context) {
        prefs = context.getSharedPreferences("ad_cache_store", Context.MODE_PRIVATE);
    }

    public static CacheStore getInstance(Context context) {
        // Returns a new wrapper on each call; all of them work on the same named preferences file.
        return new CacheStore(context);
    }

    public static CacheStore get(Context context) {
        return getInstance(context);
    }

    /**
     * @return 值；不存在或已过期时为 null
     */
    public String getString(String key) {
        long expiry = prefs.getLong(key + EXPIRY_SUFFIX, 0L);
        // An expiry of 0, which is also the result when none is stored, means the value never
        // expires.
        if (expiry > 0L && System.currentTimeMillis() > expiry) {
            prefs.edit().remove(key).remove(key + EXPIRY_SUFFIX).apply();
            return null;
        }
        return prefs.getString(key, null);
    }

    public void put(String key, String value, int seconds) {
        prefs.edit().putString(key, value)
                .putLong(key + EXPIRY_SUFFIX, System.currentTimeMillis() + seconds * 1000L).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).remove(key + EXPIRY_SUFFIX).apply();
    }
}
