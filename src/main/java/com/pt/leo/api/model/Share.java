/*
 * Share data read from JSON that can also be passed in a Parcel. The four strings are written and
 * read back in one fixed order.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 分享数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Share implements Parcelable {
    public String url;
    public String title;
    public String subtitle;
    public String thumb;

    public Share() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (url, title, subtitle, thumb) must match the parcel constructor exactly,
        // or fields come back shifted.
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.thumb);
    }

    protected Share(Parcel in) {
        this.url = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.thumb = in.readString();
    }

    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel source) {
            return new Share(source);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
