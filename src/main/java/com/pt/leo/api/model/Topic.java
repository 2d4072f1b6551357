/*
 * A topic is a DataItem with a name, description, images, fan count and follow flag. JsonTypeInfo
 * NONE means Jackson reads and writes it without a type id. Parceling writes the DataItem fields
 * first through super and then its own fields, and the parcel constructor reads them back in that
 * same order. Two mappers let response parsing decode either one topic or a DataList of topics
 * inside BaseResult.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;

/**
 * 话题
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class Topic extends DataItem implements Parcelable {
    public String topicName;
    public String topicDesc;
    public String icon;
    public String background;
    public long fansNum;
    public boolean followed;

    public Topic() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first, and the constructor starts with super(in), so both sides
        // stay aligned.
        super.writeToParcel(dest, flags);
        dest.writeString(this.topicName);
        dest.writeString(this.topicDesc);
        dest.writeString(this.icon);
        dest.writeString(this.background);
        dest.writeLong(this.fansNum);
        // The flag is stored as one byte, 1 or 0. On reading, any non-zero byte counts as true.
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
    }

    protected Topic(Parcel in) {
        super(in);
        this.topicName = in.readString();
        this.topicDesc = in.readString();
        this.icon = in.readString();
        this.background = in.readString();
        this.fansNum = in.readLong();
        this.followed = in.readByte() != 0;
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel source) {
            return new Topic(source);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    /**
     * For responses whose data is a single Topic.
     */
    public static ResponseBodyMapper<BaseResult<Topic>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<Topic>>() {
            @Override
            public TypeReference<BaseResult<Topic>> createTypeReference() {
                return new TypeReference<BaseResult<Topic>>() {
                };
            }
        };
    }

    /**
     * For paged responses, where data is a DataList<Topic>.
     */
    public static ResponseBodyMapper<BaseResult<DataList<Topic>>> createListResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataList<Topic>>>() {
            @Override
            public TypeReference<BaseResult<DataList<Topic>>> createTypeReference() {
                return new TypeReference<BaseResult<DataList<Topic>>>() {
                };
            }
        };
    }
}
