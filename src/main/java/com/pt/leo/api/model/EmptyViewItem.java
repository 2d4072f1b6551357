/*
 * List element for an empty-state card. Its ui type is fixed to the card_empty_view marker, and it
 * carries an image resource id, a hint text and a show flag, written to a Parcel after the base
 * fields.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class EmptyViewItem extends DataItem {
    public static final String CARD_EMPTY_VIEW = "card_empty_view";

    public boolean show;
    public int imageRes;
    public String emptyHint;

    public EmptyViewItem(int imageRes, String emptyHint) {
        // The card starts hidden until show is set.
        show = false;
        uiType = new DataItem.UIType();
        uiType.type = CARD_EMPTY_VIEW;
        this.imageRes = imageRes;
        this.emptyHint = emptyHint;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first so the constructor can read them back in the same order.
        super.writeToParcel(dest, flags);
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
        dest.writeInt(this.imageRes);
        dest.writeString(this.emptyHint);
    }

    protected EmptyViewItem(Parcel in) {
        super(in);
        this.show = in.readByte() != 0;
        this.imageRes = in.readInt();
        this.emptyHint = in.readString();
    }

    public static final Parcelable.Creator<EmptyViewItem> CREATOR = new Parcelable.Creator<EmptyViewItem>() {
        @Override
        public EmptyViewItem createFromParcel(Parcel source) {
            return new EmptyViewItem(source);
        }

        @Override
        public EmptyViewItem[] newArray(int size) {
            return new EmptyViewItem[size];
        }
    };
}
