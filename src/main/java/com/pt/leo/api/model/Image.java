/*
 * Holds image metadata decoded from JSON, passes it between Android components as a Parcelable,
 * and writes one image or a list back to a JSON string. Parceling carries only url, height, width,
 * deepLinkUrl, title and gif, and the Parcel constructor reads them back in that same order.
 * createListResponseBodyMapper supplies the type a ResponseBodyMapper uses to decode a BaseResult
 * holding a DataList of images.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;
import com.pt.leo.util.JsonHelper;

import java.util.List;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Image implements Parcelable {
    public String url;
    public String coverUrl;
    public String format;
    public boolean gif;
    public String title;
    public int height;
    public int width;
    public String deepLinkUrl;

    public Image() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these exact types in this sequence, so reordering or
        // retyping one write without the matching read corrupts every field after it.
        dest.writeString(this.url);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.deepLinkUrl);
        dest.writeString(this.title);
        // The boolean goes out as a byte, 1 for true and 0 for false, and on reading any nonzero
        // byte counts as true.
        dest.writeByte(this.gif ? (byte) 1 : (byte) 0);
    }

    protected Image(Parcel in) {
        this.url = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
        this.deepLinkUrl = in.readString();
        this.title = in.readString();
        this.gif = in.readByte() != 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * Serializes through JsonHelper, and on JsonProcessingException it logs the error and returns
     * the empty-object string "{}", so callers get a string instead of an exception for that
     * failure.
     */
    public static String toJson(@NonNull Image image) {
        try {
            return JsonHelper.writeValueAsString(image);
        } catch (JsonProcessingException e) {
            Log.e(Image.class.getSimpleName(), "Image JsonProcessingException ", e);
        }
        return new JSONObject().toString();
    }

    /**
     * Uses the same fallback as the single-image version, so a failed list serialization also
     * yields "{}" rather than "[]".
     */
    public static String toJson(@NonNull List<Image> images) {
        try {
            return JsonHelper.writeValueAsString(images);
        } catch (JsonProcessingException e) {
            Log.e(Image.class.getSimpleName(), "List<Image> JsonProcessingException ", e);
        }
        return new JSONObject().toString();
    }


    /**
     * The anonymous TypeReference keeps the nested generic type available at runtime so Jackson
     * can build the DataList of Image objects.
     */
    public static ResponseBodyMapper<BaseResult<DataList<Image>>> createListResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataList<Image>>>() {
            @Override
            public TypeReference<BaseResult<DataList<Image>>> createTypeReference() {
                return new TypeReference<BaseResult<DataList<Image>>>() {
                };
            }
        };
    }

}
