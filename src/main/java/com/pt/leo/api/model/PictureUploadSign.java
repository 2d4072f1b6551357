/*
 * Describes one picture upload slot sent by the server: a picture type, an object name and a
 * pre-signed URL. A list of these can be turned back into JSON. Static factories give Jackson the
 * full generic type for decoding either one sign or a DataList of signs inside a BaseResult.
 */
package com.pt.leo.api.model;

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
public class PictureUploadSign {
    public String pictureType;
    public String objectName;
    public String preSignUrl;

    @Override
    public String toString() {
        return "PicturePreSign{" +
                "pictureType='" + pictureType + '\'' +
                ", objectName='" + objectName + '\'' +
                ", preSignUrl='" + preSignUrl + '\'' +
                '}';
    }

    /**
     * Serializes the list through JsonHelper. If Jackson throws, the error is logged under the
     * Image class name and the JSON string of an empty JSONObject, "{}", is returned instead, so
     * the caller gets a string rather than an exception.
     */
    public static String toJson(@NonNull List<PictureUploadSign> signs) {
        try {
            return JsonHelper.writeValueAsString(signs);
        } catch (JsonProcessingException e) {
            Log.e(Image.class.getSimpleName(), "List<PicturePreSign> JsonProcessingException ", e);
        }
        return new JSONObject().toString();
    }

    public static ResponseBodyMapper<BaseResult<PictureUploadSign>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<PictureUploadSign>>() {
            @Override
            public TypeReference<BaseResult<PictureUploadSign>> createTypeReference() {
                return new TypeReference<BaseResult<PictureUploadSign>>() {
                };
            }
        };
    }


    /**
     * Same as createResponseBodyMapper, but for replies whose payload is a DataList of signs
     * rather than a single sign.
     */
    public static ResponseBodyMapper<BaseResult<DataList<PictureUploadSign>>> createListResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataList<PictureUploadSign>>>() {
            @Override
            public TypeReference<BaseResult<DataList<PictureUploadSign>>> createTypeReference() {
                return new TypeReference<BaseResult<DataList<PictureUploadSign>>>() {
                };
            }
        };
    }
}
