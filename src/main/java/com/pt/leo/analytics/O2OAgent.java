/*
 * Reports user actions on a content item to an address carried in that item's stat info. Each
 * public method picks a fixed event name and an optional string value, such as a flag, a duration
 * in ms or a video position, and passes them to addEvent. If the item has a textual "url" in
 * o2o_action, the event is sent there asynchronously through a lazily built Retrofit service.
 * Otherwise it is only logged. Items with no stat info or no o2o_action send nothing. Results and
 * failures are logged, with no retry.
 */
package com.pt.leo.analytics;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.pt.leo.api.ApiConstants;
import com.pt.leo.api.HttpClient;
import com.pt.leo.api.O2OApi;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.util.MyLog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Third-party (O2O) stats of a content item, driven by its {@link DataItem.StatInfo#o2o_action}:
 * when that carries an "url", the event is sent there with {@link O2OApi}; otherwise it is logged.
 */
public class O2OAgent {
    private static final String TAG = "O2OAgent";

    /**
     * Holder class: the JVM builds the Retrofit service once, on first access, and safely across
     * threads, so events that are only logged never build it.
     */
    private static final class ApiHolder {
        static final O2OApi sApi = new Retrofit.Builder()
                .baseUrl(ApiConstants.URL)
                .addConverterFactory(JacksonConverterFactory.create())
                .client(HttpClient.createDefaultOkHttpClient())
                .build()
                .create(O2OApi.class);
    }

    /**
     * The flag becomes "true" or "false" in the value param.
     */
    public static void addFavoriteEvent(Context context, DataItem.StatInfo statInfo, boolean favorite) {
        addEvent(statInfo, "favorite", String.valueOf(favorite));
    }

    public static void addShareEvent(Context context, DataItem.StatInfo statInfo) {
        addEvent(statInfo, "share", null);
    }

    public static void addLikeEvent(Context context, DataItem.StatInfo statInfo, boolean like) {
        addEvent(statInfo, "like", String.valueOf(like));
    }

    public static void addDislikeEvent(Context context, DataItem.StatInfo statInfo, boolean dislike) {
        addEvent(statInfo, "dislike", String.valueOf(dislike));
    }

    /**
     * The duration goes out as a decimal string of milliseconds, e.g. 1500 → "1500".
     */
    public static void addExposureEvent(Context context, DataItem.StatInfo statInfo, long durationMs) {
        addEvent(statInfo, "exposure", String.valueOf(durationMs));
    }

    public static void addViewEvent(Context context, DataItem.StatInfo statInfo, long durationMs) {
        addEvent(statInfo, "view", String.valueOf(durationMs));
    }

    public static void addClickEvent(Context context, DataItem.StatInfo statInfo) {
        addEvent(statInfo, "click", null);
    }

    public static void addCommentEvent(Context context, DataItem.StatInfo statInfo) {
        addEvent(statInfo, "comment", null);
    }

    /**
     * The position is passed through unchanged as a decimal string.
     */
    public static void addVideoPlayEvent(Context context, DataItem.StatInfo statInfo, long position) {
        addEvent(statInfo, "video_play", String.valueOf(position));
    }

    public static void addVideoPauseEvent(Context context, DataItem.StatInfo statInfo, long position) {
        addEvent(statInfo, "video_pause", String.valueOf(position));
    }

    public static void addVideoCompleteEvent(Context context, DataItem.StatInfo statInfo, long position) {
        addEvent(statInfo, "video_complete", String.valueOf(position));
    }

    public static void addVideoStopEvent(Context context, DataItem.StatInfo statInfo, long position) {
        addEvent(statInfo, "video_stop", String.valueOf(position));
    }

    public static void addVideoRePlayEvent(Context context, DataItem.StatInfo statInfo, long position) {
        addEvent(statInfo, "video_replay", String.valueOf(position));
    }

    private static void addEvent(DataItem.StatInfo statInfo, String event, String value) {
        // A null stat info or action drops the event silently, not even logged.
        if (statInfo == null || statInfo.o2o_action == null) {
            return;
        }
        JsonNode url = statInfo.o2o_action.get("url");
        // A missing or non-string url, e.g. a number, falls back to the debug log, along with the
        // whole action.
        if (url == null || !url.isTextual()) {
            MyLog.d(TAG, event + " " + value + " " + statInfo.getO2oActionString());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        // share, click and comment pass null, so they send only the "event" param.
        if (value != null) {
            params.put("value", value);
        }
        // enqueue sends in the background and returns at once. The callbacks only log.
        ApiHolder.sApi.applyToStat(url.asText(), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                MyLog.d(TAG, event + " stat " + response.code());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MyLog.e(t, TAG + " " + event + " stat failed");
            }
        });
    }
}
