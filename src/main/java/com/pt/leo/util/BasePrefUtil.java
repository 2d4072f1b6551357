/*
 * Reads and writes typed values in the app's default SharedPreferences, which are fetched through
 * App.getContext() on every call. Setters commit with apply(), so the disk write is asynchronous
 * but the new value is readable at once. Objects are stored as Jackson JSON strings. Lists are
 * stored as a JSONArray whose elements are each the JSON string of one item, so reading a list
 * parses twice. Serialization and parse failures are logged through MyLog and result in no write,
 * or in a null return.
 */
package com.pt.leo.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pt.leo.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BasePrefUtil {

    protected static final String TAG = "BasePrefUtil";

    /**
     * Each call returns a new editor, so every setter below applies only its own single change.
     */
    protected static SharedPreferences.Editor getDefaultSharedPreferencesEditor() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
    }

    protected static SharedPreferences getDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getDefaultSharedPreferencesEditor();
        editor.putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getDefaultSharedPreferences().getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getDefaultSharedPreferencesEditor();
        editor.putString(key, value).apply();
    }

    public static String getString(String key, String defualtValue) {
        return getDefaultSharedPreferences().getString(key, defualtValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getDefaultSharedPreferencesEditor();
        editor.putInt(key, value).apply();
    }

    public static int getInt(String key, int defualtValue) {
        return getDefaultSharedPreferences().getInt(key, defualtValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getDefaultSharedPreferencesEditor();
        editor.putLong(key, value).apply();
    }

    public static long getLong(String key, long defualtValue) {
        return getDefaultSharedPreferences().getLong(key, defualtValue);
    }

    /**
     * Serializes with a new ObjectMapper. On any exception nothing is written, and the value
     * already stored under key is kept.
     */
    public static <T> void putObject(String key, T object) {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String jsonString = objectMapper.writeValueAsString(object);
            SharedPreferences.Editor editor = getDefaultSharedPreferencesEditor();
            editor.putString(key, jsonString).apply();
        } catch (Exception e) {
            MyLog.e(e, "error when put object in PrefUtils!");
        }
    }

    /**
     * Returns null when the key is missing, holds an empty string, or holds JSON that cannot be
     * read as valueType.
     */
    public static <T> T getObject(String key, Class<T> valueType) {
        String jsonString = getDefaultSharedPreferences().getString(key, null);
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            return objectMapper.readValue(jsonString, valueType);
        } catch (Exception e) {
            MyLog.e(e, "error when get object in PrefUtils!");
        }
        return null;
    }

    /**
     * A null or empty list is logged and not written, so an earlier list under key is kept, not
     * cleared. For two items the stored text is an array of two JSON-encoded strings, such as
     * ["{...}","{...}"].
     */
    public static <T> void putObjectList(String key, List<T> list) {
        if (list == null || list.size() < 1) {
            MyLog.e(TAG, "put object list error");
            return;
        }
        JSONArray jsonArr = new JSONArray();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            for (T item : list) {
                String jsonString = objectMapper.writeValueAsString(item);
                jsonArr.put(jsonString);
            }
            SharedPreferences.Editor editor = getDefaultSharedPreferencesEditor();
            editor.putString(key, jsonArr.toString()).apply();
        } catch (Exception e) {
            MyLog.e(e, "error when put object in PrefUtils!");
        }
    }

    /**
     * Returns null for a missing key or any parse failure. Each element is cast to String before
     * Jackson reads it, which matches the nested format putObjectList writes. A non-string element
     * throws and also gives null.
     */
    public static <T> List<T> getObjectList(String key, Class<T> itemType) {
        String jsonString = getDefaultSharedPreferences().getString(key, null);
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        List<T> itemList = new ArrayList<>();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            JSONArray jsonArr = new JSONArray(jsonString);
            if (jsonArr.length() > 0) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    T item = objectMapper.readValue((String)jsonArr.get(i), itemType);
                    itemList.add(item);
                }
            }
            return itemList;
        } catch (Exception e) {
            MyLog.e(e, "error when get object in PrefUtils!");
        }
        return null;
    }
}
