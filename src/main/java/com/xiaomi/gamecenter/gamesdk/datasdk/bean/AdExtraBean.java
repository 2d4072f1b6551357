/*
 * Carries extra measurements for an ad event and moves them between processes as a Parcelable:
 * play and video durations, a remainder count, a minimum time and three string labels.
 * writeToParcel and the Parcel constructor handle the seven fields in one fixed order, and the
 * CREATOR passes Android's unmarshalling to that constructor. The getters and setters only read
 * and replace the fields, with no checks.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告额外信息
 */
public class AdExtraBean extends BaseEntity {

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel, so
     * renaming or removing it breaks unmarshalling.
     */
    public static final Parcelable.Creator<AdExtraBean> CREATOR = new Parcelable.Creator<AdExtraBean>() {
        @Override
        public AdExtraBean createFromParcel(Parcel in) {
            return new AdExtraBean(in);
        }

        @Override
        public AdExtraBean[] newArray(int size) {
            return new AdExtraBean[size];
        }
    };
    private long playDuration;
    private long videoDuration;
    private String videoBroadcastType;
    private int remainder;
    private long minTime;
    private String categoryType;
    private String loadingMethod;

    public AdExtraBean() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel writes them: long, long, String,
     * int, long, String, String. Moving or adding a field in one method but not the other shifts
     * every later read.
     */
    protected AdExtraBean(Parcel in) {
        super();
        playDuration = in.readLong();
        videoDuration = in.readLong();
        videoBroadcastType = in.readString();
        remainder = in.readInt();
        minTime = in.readLong();
        categoryType = in.readString();
        loadingMethod = in.readString();
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getLoadingMethod() {
        return loadingMethod;
    }

    public long getMinTime() {
        return minTime;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public int getRemainder() {
        return remainder;
    }

    public String getVideoBroadcastType() {
        return videoBroadcastType;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setLoadingMethod(String loadingMethod) {
        this.loadingMethod = loadingMethod;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public void setRemainder(int remainder) {
        this.remainder = remainder;
    }

    public void setVideoBroadcastType(String videoBroadcastType) {
        this.videoBroadcastType = videoBroadcastType;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base class data goes first, then the seven fields in the order the Parcel constructor
        // expects.
        super.writeToParcel(dest, flags);
        dest.writeLong(playDuration);
        dest.writeLong(videoDuration);
        dest.writeString(videoBroadcastType);
        dest.writeInt(remainder);
        dest.writeLong(minTime);
        dest.writeString(categoryType);
        dest.writeString(loadingMethod);
    }
}
