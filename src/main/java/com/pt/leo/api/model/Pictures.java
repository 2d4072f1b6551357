/*
 * Parcelable holder for a description and a list of Image entries, so a set of pictures can pass
 * between Android components.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Pictures implements Parcelable {
    public String desc;
    public List<Image> pictures;

    /**
     * Returns null when the list is null or the index is at or past its size; for example, index 3
     * on a three-item list gives null.
     */
    public Image getImage(int index) {
        if (pictures != null && index < pictures.size()) {
            return pictures.get(index);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeTypedList(this.pictures);
    }

    public Pictures() {
    }

    /**
     * Reads in the order writeToParcel writes: desc, then the typed Image list. Changing one order
     * without the other corrupts the parcel.
     */
    protected Pictures(Parcel in) {
        this.desc = in.readString();
        this.pictures = in.createTypedArrayList(Image.CREATOR);
    }

    public static final Creator<Pictures> CREATOR = new Creator<Pictures>() {
        @Override
        public Pictures createFromParcel(Parcel source) {
            return new Pictures(source);
        }

        @Override
        public Pictures[] newArray(int size) {
            return new Pictures[size];
        }
    };
}
