/*
 * Common base for list content items decoded from JSON, where the dataType property picks the
 * concrete subclass. Each item carries an id, a ui type, a status and stat info. Equality rests on
 * the id alone, while areContentsTheSame also needs matching ui type strings. Items cross Android
 * Parcels field by field: each constructor reads in the order writeToParcel wrote, and nested
 * UIType and StatInfo travel as Parcelables.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * 最基本的内容数据元素
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes({
        @JsonSubTypes.Type(name = "feedItem", value = FeedItem.class),
        @JsonSubTypes.Type(name = "commentItem", value = Comment.class),
        @JsonSubTypes.Type(name = "topicItem", value = Topic.class),
})
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "dataType", use = JsonTypeInfo.Id.NAME)
public abstract class DataItem implements Parcelable {
    public static final int ITEM_INVALID = 2;
    public static final int ITEM_DELETED = 4;

    public UIType uiType;
    public String id;
    public int status;
    public StatInfo statInfo;

    // Returns true only when the ids match and both ui types exist with equal type strings.
    // TextUtils.equals counts two null strings as equal, so two items with null ids and null type
    // strings match. A null uiType on either side never matches.
    public boolean areContentsTheSame(DataItem other) {
        if (other != null && TextUtils.equals(this.id, other.id)) {
            if (uiType != null && other.uiType != null
                    && TextUtils.equals(uiType.type, other.uiType.type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares ids only, so two items with the same id but different content are equal.
        return obj != null && obj instanceof DataItem && TextUtils.equals(this.id, ((DataItem) obj).id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: ui type, id, status, then stat info.
        dest.writeParcelable(this.uiType, flags);
        dest.writeString(this.id);
        dest.writeInt(this.status);
        dest.writeParcelable(this.statInfo, flags);
    }

    public DataItem() {
    }

    protected DataItem(Parcel in) {
        // Each nested class loader is passed so the nested Parcelable can be rebuilt from the
        // parcel.
        this.uiType = in.readParcelable(UIType.class.getClassLoader());
        this.id = in.readString();
        this.status = in.readInt();
        this.statInfo = in.readParcelable(StatInfo.class.getClassLoader());
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public final static class UIType implements Parcelable {
        public String type;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
        }

        public UIType() {
        }

        protected UIType(Parcel in) {
            this.type = in.readString();
        }

        public static final Parcelable.Creator<UIType> CREATOR = new Parcelable.Creator<UIType>() {
            @Override
            public UIType createFromParcel(Parcel source) {
                return new UIType(source);
            }

            @Override
            public UIType[] newArray(int size) {
                return new UIType[size];
            }
        };
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public final static class StatInfo implements Parcelable {
        public String desc;
        public JsonNode o2o_action;

        /**
         * Returns the action node as JSON text, or an empty string when there is none.
         */
        public String getO2oActionString() {
            return o2o_action != null ? o2o_action.toString() : "";
        }

        public void setO2oAction(JsonNode node) {
            o2o_action = node;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the action node is carried, as its JSON text; desc is not written.
            String jsonString = getO2oActionString();
            dest.writeString(jsonString);
        }

        public StatInfo() {

        }

        protected StatInfo(Parcel in) {
            // The text that writeToParcel wrote is parsed back into a tree; a parse failure leaves
            // the action null.
            final ObjectMapper mapper = new ObjectMapper();
            try {
                JsonNode node = mapper.readTree(in.readString());
                setO2oAction(node);
            } catch (IOException e) {
                o2o_action = null;
            }
        }

        public static final Parcelable.Creator<StatInfo> CREATOR = new Parcelable.Creator<StatInfo>() {
            @Override
            public StatInfo createFromParcel(Parcel source) {
                return new StatInfo(source);
            }

            @Override
            public StatInfo[] newArray(int size) {
                return new StatInfo[size];
            }
        };
    }
}
