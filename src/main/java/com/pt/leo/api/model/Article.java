/*
 * Text content read from JSON (unknown fields skipped) that can also travel in a Parcel between
 * Android components.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 文字内容
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Article implements Parcelable {
    public String content;

    /**
     * A no-argument constructor is needed by Jackson to create the object before filling its
     * field.
     */
    public Article() {
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor must read fields in the same order they are written here. Null
        // strings survive the trip.
        dest.writeString(this.content);
    }

    protected Article(Parcel in) {
        this.content = in.readString();
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel source) {
            return new Article(source);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
