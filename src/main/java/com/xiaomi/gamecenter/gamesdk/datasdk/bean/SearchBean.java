/*
 * A page's search data bean with no fields. Its CREATOR ignores the Parcel and returns a new empty
 * instance, which matches the empty writeToParcel inherited from BaseEntity.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Search information of a page.
 */
public class SearchBean extends BaseEntity {

    public static final Parcelable.Creator<SearchBean> CREATOR = new Parcelable.Creator<SearchBean>() {
        @Override
        public SearchBean createFromParcel(Parcel in) {
            return new SearchBean();
        }

        @Override
        public SearchBean[] newArray(int size) {
            return new SearchBean[size];
        }
    };
}
