/*
 * Holds an author's name, avatar URL and user ID as read from JSON, with unknown properties
 * ignored, and carries them across Android Parcels. The getters pass each field through
 * ProfileInfo.checkNotNull, and writeToParcel writes the three strings in the order the Parcel
 * constructor reads them back.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class Author implements Parcelable {
    public String authorName;
    public String authorAvatarUrl;
    public String userId;

    public String getAuthorName() {
        return ProfileInfo.checkNotNull(authorName);
    }

    public String getAuthorAvatarUrl() {
        return ProfileInfo.checkNotNull(authorAvatarUrl);
    }

    public String getUserId() {
        return ProfileInfo.checkNotNull(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; swapping two writes would swap those
        // fields on the reading side.
        dest.writeString(this.authorName);
        dest.writeString(this.authorAvatarUrl);
        dest.writeString(this.userId);
    }

    public Author() {
    }

    protected Author(Parcel in) {
        this.authorName = in.readString();
        this.authorAvatarUrl = in.readString();
        this.userId = in.readString();
    }

    public static final Parcelable.Creator<Author> CREATOR = new Parcelable.Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel source) {
            return new Author(source);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };
}
