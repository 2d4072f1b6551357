/*
 * Video metadata read from JSON and passed between components in a Parcel. It derives a download
 * address, an aspect ratio and a full-screen choice from its fields, and can write a list of
 * videos as a JSON array. Parceling writes and reads the seven fields in one fixed order.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.pt.leo.util.JsonHelper;

import org.json.JSONArray;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Video implements Parcelable {
    public String url;
    public String coverUrl;
    public String desc;
    public int width;
    public int height;
    public long duration;
    public String downloadUrl;

    public Video() {
    }

    public String getDownloadUrl() {
        // A null or empty downloadUrl falls back to url. Jackson also uses this getter when
        // writing a Video, so the JSON carries the fallback value.
        return TextUtils.isEmpty(downloadUrl) ? url : downloadUrl;
    }

    /**
     * width / height
     */
    @JsonIgnore
    public float getRatio() {
        // The float cast avoids integer division, e.g. 720×1280 → 0.5625. A height of 0 gives
        // Infinity, or NaN when width is also 0, rather than throwing.
        return width / (float) height;
    }

    /**
     * 竖屏视频铺满显示
     */
    public boolean shouldFullScreen() {
        // True only when strictly taller than wide. A square video returns false.
        return height > width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.coverUrl);
        dest.writeString(this.desc);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.duration);
        dest.writeString(this.downloadUrl);
    }

    protected Video(Parcel in) {
        this.url = in.readString();
        this.coverUrl = in.readString();
        this.desc = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.duration = in.readLong();
        this.downloadUrl = in.readString();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public static String toJson(@NonNull List<Video> videos) {
        try {
            return JsonHelper.writeValueAsString(videos);
        } catch (JsonProcessingException e) {
            Log.e(Video.class.getSimpleName(), "List<Video> JsonProcessingException ", e);
        }
        // If serialization fails, the error is logged and an empty JSON array "[]" is returned, so
        // callers always get valid JSON.
        return new JSONArray().toString();
    }
}
