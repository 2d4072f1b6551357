/*
 * One instance per process registers a change listener on the default preferences. getSPLiveData
 * hands out one SPLiveData per key, cached in a map and seeded with the stored value. Setting or
 * posting that LiveData writes to the preferences as well. The listener, which also sees changes
 * made elsewhere, finds the key's LiveData and reloads it from storage. Map access is synchronized
 * on the store, and reloads run outside that lock.
 */
package com.xiaomi.exlivedata.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Values of the default SharedPreferences as LiveData: one LiveData a key, whose value is written back
 * to the preferences when it is set, and follows the preferences when they are changed elsewhere.
 * Boolean, Integer, Long, Float and String are stored as such; other types as JSON (fastjson).
 */
public class SPLiveDataStore {
    private static volatile SPLiveDataStore sInstance;

    private final SharedPreferences mPreferences;
    private final Map<String, SPLiveData<?>> mLiveDataMap = new HashMap<>();
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so a
     * lambda passed inline could be garbage collected and stop receiving changes.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mChangeListener = (sp, key) -> {
        SPLiveData<?> liveData;
        // Only the map lookup is done under the store's lock; reload runs after the lock is
        // released.
        synchronized (this) {
            liveData = mLiveDataMap.get(key);
        }
        if (liveData != null) {
            liveData.reload();
        }
    };

    private SPLiveDataStore(Context context) {
        // The application context is used, so the singleton never keeps an activity alive.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        mPreferences.registerOnSharedPreferenceChangeListener(mChangeListener);
    }

    public static SPLiveDataStore getInstance(Context context) {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (sInstance == null) {
            synchronized (SPLiveDataStore.class) {
                if (sInstance == null) {
                    sInstance = new SPLiveDataStore(context);
                }
            }
        }
        return sInstance;
    }

    public <T> MutableLiveData<T> getSPLiveData(String key, T defaultValue) {
        return getSPLiveData(key, defaultValue, null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> getSPLiveData(String key, T defaultValue, TypeReference<T> type) {
        SPLiveData<T> liveData = (SPLiveData<T>) mLiveDataMap.get(key);
        if (liveData == null) {
            liveData = new SPLiveData<>(key, defaultValue, type);
            mLiveDataMap.put(key, liveData);
        }
        return liveData;
    }

    private class SPLiveData<T> extends MutableLiveData<T> {
        private final String mKey;
        private final T mDefaultValue;
        private final TypeReference<T> mType;

        SPLiveData(String key, T defaultValue, TypeReference<T> type) {
            // Seeds the initial value from storage. read belongs to the outer store, so it can run
            // before this object's fields are assigned.
            super(read(key, defaultValue, type));
            mKey = key;
            mDefaultValue = defaultValue;
            mType = type;
        }

        @Override
        public void setValue(T value) {
            // The preference is written before observers are notified, so an observer that reads
            // the preferences already sees the new value.
            write(mKey, value);
            super.setValue(value);
        }

        @Override
        public void postValue(T value) {
            // The preference is written at once on the calling thread, while the LiveData update
            // reaches observers later on the main thread.
            write(mKey, value);
            super.postValue(value);
        }

        void reload() {
            T value = read(mKey, mDefaultValue, mType);
            // When the stored value equals the current one, nothing is sent. For types stored as
            // JSON this relies on T's equals; without an override, every reload counts as a
            // change.
            if (Objects.equals(value, getValue())) {
                return;
            }
            // The super methods are called so the reloaded value is not written back to storage.
            // setValue is allowed only on the main thread, so other threads post instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.setValue(value);
            } else {
                super.postValue(value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T read(String key, T defaultValue, TypeReference<T> type) {
        // Reading through getAll() fetches any stored type without picking a typed getter; a
        // missing key returns the default.
        Object value = mPreferences.getAll().get(key);
        if (value == null) {
            return defaultValue;
        }
        // JSON is parsed only when a TypeReference was given and the stored value is a String; a
        // parse failure falls back to the default.
        if (type != null && value instanceof String) {
            try {
                return JSON.parseObject((String) value, type);
            } catch (RuntimeException e) {
                return defaultValue;
            }
        }
        // Without a type the stored object is returned as is, so T must match the type that was
        // stored under the key.
        return (T) value;
    }

    private void write(String key, Object value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        if (value == null) {
            // Removing the key makes later reads return the caller's default.
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            // Any other type is stored as its JSON text, so reading it back needs the overload
            // that takes a TypeReference.
            editor.putString(key, JSON.toJSONString(value));
        }
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }
}
