/*
 * Holds an image URL, a name and an integer type read from JSON, ignoring unknown properties, and
 * travels between Android components as a Parcelable.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * @Description: 神评实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class GodComment implements Parcelable {

    /**
     * Values to compare the type field against.
     */
    public static final int NORMAL = 1;
    public static final int GOD = 2;
    public static final int GOD_KNIFE = 3;
    public static final int GOD_TREMBLE = 4;
    public static final int GOD_TRUTH = 5;
    public static final int GOD_HEART = 6;

    public String imgUrl;
    public String name;
    public int type;

    /**
     * Both string getters pass the raw field through ProfileInfo.checkNotNull instead of returning
     * it directly, unlike getType.
     */
    public String getImgUrl() {
        return ProfileInfo.checkNotNull(imgUrl);
    }

    public String getName() {
        return ProfileInfo.checkNotNull(name);
    }

    public int getType() {
        return type;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order imgUrl, name, type must match the read order in the Parcel constructor,
        // since a Parcel carries no field names and a mismatch shifts every later value.
        dest.writeString(this.imgUrl);
        dest.writeString(this.name);
        dest.writeInt(this.type);
    }

    public GodComment() {
    }

    protected GodComment(Parcel in) {
        this.imgUrl = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
    }

    /**
     * The Parcelable contract requires this static field, which Android looks up by name to
     * rebuild instances.
     */
    public static final Creator<GodComment> CREATOR = new Creator<GodComment>() {
        @Override
        public GodComment createFromParcel(Parcel source) {
            return new GodComment(source);
        }

        @Override
        public GodComment[] newArray(int size) {
            return new GodComment[size];
        }
    };
}
