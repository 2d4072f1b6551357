/*
 * One row of viewing history, keyed by content id, so the same content is stored only once. The
 * time field orders rows in the DAO's paged query. toJson writes a list of rows as a JSON array.
 */
package com.pt.leo.data;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.pt.leo.util.JsonHelper;

import org.json.JSONArray;

import java.util.List;

/**
 * 浏览历史：看过的内容
 */
@Entity(tableName = "feed_history")
public class FeedHistory {
    @PrimaryKey
    @NonNull
    public String contentId;
    public long time;
    public String userId;
    /**
     * 0：视频，1：图片，2：文字
     */
    public int type;

    public FeedHistory(@NonNull String contentId, long time, String userId, int type) {
        this.contentId = contentId;
        this.time = time;
        this.userId = userId;
        this.type = type;
    }

    /**
     * If serialization fails, the error is logged and an empty JSON array "[]" is returned
     * instead.
     */
    public static String toJson(@NonNull List<FeedHistory> histories) {
        try {
            return JsonHelper.writeValueAsString(histories);
        } catch (JsonProcessingException e) {
            Log.e(FeedHistory.class.getSimpleName(), "List<FeedHistory> JsonProcessingException ", e);
        }
        return new JSONArray().toString();
    }
}
