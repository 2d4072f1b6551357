/*
 * Builds the parameter maps for publishing flows (picture upload signing, post publishing and
 * feedback) and passes them to the inherited requestDataResult or requestSimpleResult along with
 * an HTTP method, a path and, for typed results, a response-body mapper. Every method wraps its
 * work in Single.defer, so nothing is built or sent until subscription, and each subscription
 * rebuilds the map from the current arguments. The signing methods turn each file's extension into
 * a MIME type. Apart from the TAG constant, the methods share no state and need no call order.
 */
package com.pt.leo.api;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.FeedBackItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.api.model.PictureUploadSign;
import com.pt.leo.api.model.PublishPostInfo;
import com.pt.leo.api.model.PublishSignResult;
import com.pt.leo.util.MyLog;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PublishRequest extends BaseRequest {

    private static final String TAG = "PublishRequest";

    /**
     * A negative type omits contentType. Type 1 with at least one file adds a JSON list of
     * per-file signing entries. Type 0 adds wsServiceType from contentType, which is unused for
     * every other type.
     */
    public Single<BaseResult<PublishSignResult>> requestPublishSign(int type, List<File> files,
                                                                    int contentType) {
        return Single.defer(() -> {
            MyLog.i(TAG + " requestPublishSign");
            Map<String, String> params = new HashMap<>();
            if (type >= 0) {
                params.put("contentType", String.valueOf(type));
            }
            if (type == 1 && files != null && files.size() > 0) {
                List<PictureUploadSign> picturePreSigns = new ArrayList<>();
                for (File file : files) {
                    String fileName = file.getName();
                    int dot = fileName.lastIndexOf(".");
                    String extension = "";
                    if (dot >= 0) {
                        extension = fileName.substring(dot);
                    }
                    String pictureType;
                    if (TextUtils.isEmpty(extension)) {
                        pictureType = "image/*";
                    } else {
                        pictureType = MimeTypeMap.getSingleton().getMimeTypeFromExtension
                                (extension.substring(1).toLowerCase(Locale.ROOT));
                        // Extensions MimeTypeMap does not know, including the empty one left by a
                        // trailing dot, fall back to the wildcard image type.
                        if (pictureType == null) {
                            pictureType = "image/*";
                        }
                    }
                    PictureUploadSign sign = new PictureUploadSign();
                    sign.objectName = fileName;
                    sign.pictureType = pictureType;
                    picturePreSigns.add(sign);
                }
                params.put("picturePreSigns", PictureUploadSign.toJson(picturePreSigns));
            }
            if (type == 0) {
                params.put("wsServiceType",String.valueOf(contentType));
            }
            return requestDataResult("GET", "/content/publishContentParam", params,
                    PublishSignResult.createResponseBodyMapper());
        });
    }

    /**
     * Every file gets a MIME type, but only the first entry is sent. files must be non-null and
     * non-empty; otherwise the exception thrown inside the deferred lambda reaches the subscriber
     * as an error.
     */
    public Single<BaseResult<PictureUploadSign>> requestPublishSignUnLogin( List<File> files
                                                                    ) {
        return Single.defer(() -> {
            MyLog.i(TAG + " requestPublishSign");
            Map<String, String> params = new HashMap<>();
            List<PictureUploadSign> picturePreSigns = new ArrayList<>();
                for (File file : files) {
                    String fileName = file.getName();
                    int dot = fileName.lastIndexOf(".");
                    String extension = "";
                    if (dot >= 0) {
                        extension = fileName.substring(dot);
                    }
                    String pictureType;
                    if (TextUtils.isEmpty(extension)) {
                        pictureType = "image/*";
                    } else {
                        pictureType = MimeTypeMap.getSingleton().getMimeTypeFromExtension
                                (extension.substring(1).toLowerCase(Locale.ROOT));
                        if (pictureType == null) {
                            pictureType = "image/*";
                        }
                    }
                    PictureUploadSign sign = new PictureUploadSign();
                    sign.objectName = fileName;
                    sign.pictureType = pictureType;
                    picturePreSigns.add(sign);
                }
            params.put("objectName", picturePreSigns.get(0).objectName);
            // contentType here carries the MIME type, unlike the numeric contentType sent by
            // requestPublishSign.
            params.put("contentType", picturePreSigns.get(0).pictureType);
            return requestDataResult("POST", "/pic/presignedUrl", params,
                    PictureUploadSign.createResponseBodyMapper());
        });
    }

    /**
     * contentId, contentType and the three media dimensions are always sent. desc, coverLink,
     * topicId and pictures are added only when present, so the server sees them as missing rather
     * than empty.
     */
    public Single<BaseResult<FeedItem>> requestPublishPost(@NonNull PublishPostInfo
                                                                   postInfo) {
        return Single.defer(() -> {
            MyLog.i(TAG + " requestPublishPost");
            Map<String, String> params = new HashMap<>();
            params.put("contentId", postInfo.contentId);
            params.put("contentType", String.valueOf(postInfo.contentType));
            if (!TextUtils.isEmpty(postInfo.desc)) {
                params.put("desc", postInfo.desc);
            }
            if (!TextUtils.isEmpty(postInfo.coverLink)) {
                params.put("coverLink", postInfo.coverLink);
            }
            if (postInfo.topic != null) {
                params.put("topicId", postInfo.topic.id);
            }
            // An empty picture list is treated the same as null and omitted, not sent as an empty
            // JSON array.
            if (!(postInfo.pictures == null || postInfo.pictures.isEmpty())) {
                params.put("pictures", Image.toJson(postInfo.pictures));
            }
            // Numeric fields are sent even when zero, for example "0" for duration.
            params.put("width", String.valueOf(postInfo.width));
            params.put("height", String.valueOf(postInfo.height));
            params.put("duration", String.valueOf(postInfo.duration));
            return requestDataResult("POST", "/content/publishContent", params,
                    FeedItem.createResponseBodyMapper());
        });
    }

    /**
     * All three fields go into the map as they are, with no emptiness check. The call uses
     * requestSimpleResult because no typed payload is mapped.
     */
    public Single<BaseResult> requestPublishFeedbackPost(@NonNull FeedBackItem post) {
        return Single.defer(() -> {
            MyLog.i(TAG + " requestPublishPost");
            Map<String, String> params = new HashMap<>();
            params.put("contactMethod", post.contactMethod);
            params.put("content", post.content);
            params.put("imgUrl",post.imgUrl);
            return requestSimpleResult("POST", "/user/addFeedback", params);
        });
    }

}
