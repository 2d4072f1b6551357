/*
 * Static helpers that build form-field maps and post them to the comment and like endpoints
 * through a Retrofit BaseResultApi service. Posting, replying and deleting wrap the Single from
 * postComment in RequestHelper.simpleRequest, which takes the CompositeDisposable and returns
 * LiveData for the caller to observe. The like update also offers the raw Single.
 * createPostCommentParams reads the content id and type from either a Comment or a FeedItem, then
 * adds the text, JSON-encoded media and, for replies, the parent comment id.
 */
package com.pt.leo.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.pt.leo.api.ApiConstants;
import com.pt.leo.api.BaseResultApi;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.api.model.Video;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentRepository {

    /**
     * Sends text plus pictures on a content item; the parent id is null, so no commentId field is
     * sent.
     */
    public static LiveData<BaseResult> publicCommentPic(CompositeDisposable compositeDisposable, DataItem mContentDataItem, String commentContent, List<Image> images) {
        return RequestHelper.simpleRequest(compositeDisposable, postComment("/comment/add"
                , createPostCommentParams(mContentDataItem, null, commentContent, images, null)));
    }

    /**
     * Works like the picture variant but attaches videos instead of pictures.
     */
    public static LiveData<BaseResult> publicCommentVIdeo(CompositeDisposable compositeDisposable, DataItem mContentDataItem, String commentContent, List<Video> videos) {
        return RequestHelper.simpleRequest(compositeDisposable, postComment("/comment/add"
                , createPostCommentParams(mContentDataItem, null, commentContent, null, videos)));
    }

    /**
     * The main comment supplies the content id, the content type and the parent id, so the reply
     * is filed under the same content as the comment it answers.
     */
    public static LiveData<BaseResult>  replyComment(CompositeDisposable compositeDisposable, Comment mainComment, String commentContent, List<Image> images) {
        return RequestHelper.simpleRequest(compositeDisposable, postComment("/comment/reply"
                , createPostCommentParams(mainComment, mainComment.id, commentContent, images, null)));
    }

    public static LiveData<BaseResult> deleteComment(CompositeDisposable compositeDisposable,Comment comment) {
        return RequestHelper.simpleRequest(compositeDisposable, postComment("/comment/delete"
                , createPostDeleteParams(comment)));
    }


    private static Single<BaseResult> postComment(String url, Map<String, String> params) {
        // A new service object is created on every call; the class keeps no instance state.
        BaseResultApi api = ApiConstants.createRetrofitService(BaseResultApi.class);
        return api.postSingleItem(url, params);
    }

    private static Map<String, String> createPostDeleteParams(Comment dataItem) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", dataItem.contentId);
        params.put("commentId", dataItem.id);
        params.put("contentType", String.valueOf(dataItem.contentType));
        return params;
    }

    /**
     * If dataItem is neither a Comment nor a FeedItem, contentId and contentType are left out and
     * only the text and media fields are sent. Example: a FeedItem with id "a1" whose getType()
     * returns 2 gives contentId "a1" and contentType "2".
     */
    private static Map<String, String> createPostCommentParams(DataItem dataItem, String parentCommentId, String commentContent, List<Image> images, List<Video> videos) {
        Map<String, String> params = new HashMap<>();
        if (dataItem instanceof Comment){
            Comment comment = (Comment) dataItem;
            params.put("contentId", comment.contentId);
            params.put("contentType", String.valueOf(comment.contentType));
        }else if (dataItem instanceof FeedItem){
            FeedItem feedItem = (FeedItem) dataItem;
            params.put("contentId", feedItem.id);
            params.put("contentType", String.valueOf(feedItem.getType()));
        }

        params.put("commentContent", commentContent);
        // A null or empty list adds no field, so a text-only comment sends neither pictures nor
        // videos.
        if (images != null && !images.isEmpty()) {
            String json = Image.toJson(images);
            params.put("pictures", json);
        }
        if (videos != null && !videos.isEmpty()) {
            String json = Video.toJson(videos);
            params.put("videos", json);
        }

        if (!TextUtils.isEmpty(parentCommentId)) {
            params.put("commentId", parentCommentId);
        } //回复评论时 commentId 为被回复评论的 ID

        return params;
    }

    public static LiveData<BaseResult> updateCommentLikeStatus(CompositeDisposable compositeDisposable, Comment comment, boolean isLike) {
        // The receiver id is taken from the comment's author, so author must be set or this call
        // fails.
        return  RequestHelper.simpleRequest(compositeDisposable,updateCommentLikeStatus(isLike, comment.contentId, comment.id, comment.contentType, comment.author.userId));
    }

    public static Single<BaseResult>  updateCommentLikeStatus(boolean isLike, String contentId,
                                                             String commentId, int contentType, String receiveUid) {
        Map<String, String> params = createLikeCommentParams(contentId, commentId, contentType, receiveUid);
        // true picks the add endpoint and false the remove endpoint; both receive the same four
        // fields.
        String url = isLike ? "/like/comment/add" : "/like/comment/remove";

        BaseResultApi api = ApiConstants.createRetrofitService(BaseResultApi.class);
        return api.postSingleItem(url, params);
    }



    private static Map<String, String> createLikeCommentParams(String contentId, String commentId, int contentType, String receiveUId) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", contentId);
        params.put("commentId", commentId);
        params.put("contentType", String.valueOf(contentType));
        params.put("receiveUid", receiveUId);
        return params;
    }
}
