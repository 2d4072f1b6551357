/*
 * Publishes posts in the background and keeps the items returned for successful ones, reporting
 * each outcome through a Boolean LiveData. addPendPost records a non-text post as pending and
 * starts requestUploadPost. On a computation thread, that method uploads pictures or a video
 * first, or nothing for other posts, and then sends the publish request through actualPublishPost.
 * The resulting FeedItem, or an error, comes back on the main thread to onPublishPostComplete,
 * which drops the pending entry, stores a successful item and posts true or false. Video posts
 * continue through VideoPostUploadListener after their upload finishes.
 */
package com.pt.leo.repository;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.pt.leo.App;
import com.pt.leo.api.PictureUploadRequest;
import com.pt.leo.api.PublishRequest;
import com.pt.leo.api.VideoUploadRequest;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.PublishPostInfo;
import com.pt.leo.ui.data.LocalMediaInfo;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PublishPostManager {

    /**
     * Class initialization runs once, on the first getInstance call, so concurrent first callers
     * all receive the same instance.
     */
    private static class Holder {
        protected static final PublishPostManager sInstance = new PublishPostManager();
    }

    public static PublishPostManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * Each list has its own lock, and every access to a list in this class happens inside that
     * list's lock, so pending and uploaded lists can be used at the same time.
     */
    private static final Object sUploadedListLock = new Object();
    private static final Object sPendListLock = new Object();

    /**
     * FeedItems returned for successful publishes, in completion order; they stay until
     * clearUploadedPostFeedItemCache runs.
     */
    private List<FeedItem> mUploadedPostList;
    private List<PublishPostInfo> mPendPostList;
    /**
     * Gets true after a successful publish and false after a failed one or a cache clear;
     * postValue allows setting it from any thread.
     */
    private MutableLiveData<Boolean> mPublishStateLiveData;

    public PublishPostManager() {
        mUploadedPostList = new ArrayList<>();
        mPendPostList = new ArrayList<>();
        mPublishStateLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<Boolean> getPublishStateLiveData() {
        return mPublishStateLiveData;
    }

    /**
     * A non-empty result is a new ArrayList copied under the lock, so callers can iterate while
     * publishes add items; the empty result is the immutable Collections.emptyList.
     */
    public List<FeedItem> getUploadedPostFeedItem() {
        MyLog.d(TAG + " getUploadedPostFeedItem start");
        synchronized (sUploadedListLock) {
            if (mUploadedPostList.isEmpty()) {
                MyLog.d(TAG + " getUploadedPostFeedItem end: empty");
                return Collections.emptyList();
            }
            List<FeedItem> result = new ArrayList<>(mUploadedPostList);
            MyLog.d(TAG + " getUploadedPostFeedItem end:" + result.size());
            return result;
        }
    }

    public void clearUploadedPostFeedItemCache() {
        synchronized (sUploadedListLock) {
            mUploadedPostList.clear();
            // Posts false, the same value observers get after a failed publish.
            mPublishStateLiveData.postValue(false);
        }
    }

    private void addUploadPostFeedItem(@NonNull FeedItem item) {
        MyLog.d(TAG + " addUploadPostFeedItem start");
        synchronized (sUploadedListLock) {
            mUploadedPostList.add(item);
            MyLog.d(TAG + " addUploadPostFeedItem end");
        }
    }

    public List<PublishPostInfo> getPendPostList() {
        MyLog.d(TAG + " getPendPostList start");
        synchronized (sPendListLock) {
            if (mPendPostList.isEmpty()) {
                MyLog.d(TAG + " getPendPostList end: empty");
                return Collections.emptyList();
            }
            // A copy is returned, so later additions or removals do not change the caller's list.
            List<PublishPostInfo> result = new ArrayList<>(mPendPostList);
            MyLog.d(TAG + " getPendPostList end: " + result.size());
            return result;
        }
    }

    public void addPendPost(@NonNull final PublishPostInfo info) {
        MyLog.d(TAG + " addPendPost start");
        synchronized (sPendListLock) {
            // Text posts are never listed as pending, but they are still published below.
            if (!info.isTextPost()) {
                mPendPostList.add(info);
            }
            MyLog.d(TAG + " addPendPost end");
        }
        // requestUploadPost runs after the lock is released, so the pending lock is not held while
        // the upload chain is set up.
        requestUploadPost(info);
    }

    private void removePendPost(@NonNull PublishPostInfo info) {
        MyLog.d(TAG + " removePendPost start");
        synchronized (sPendListLock) {
            // List.remove matches by equals; for a text post nothing was added, so this logs false
            // and changes nothing.
            MyLog.d(TAG + " removePendPost end: " + mPendPostList.remove(info));
        }
    }

    /**
     * Called on the main thread; a null data means failure. The pending entry is removed before
     * the result is stored and posted, so observers reacting to the LiveData no longer find the
     * post pending.
     */
    private void onPublishPostComplete(PublishPostInfo PublishPostInfo, @Nullable FeedItem data) {
        MyLog.d(TAG + " onPublishPostComplete ");
        boolean isPublishSuccess = (data != null);
        removePendPost(PublishPostInfo);
        if (data != null) {
            addUploadPostFeedItem(data);
        }
        mPublishStateLiveData.postValue(isPublishSuccess);
    }

    @SuppressLint("CheckResult")
    private void requestUploadPost(PublishPostInfo publishPostInfo) {
        // This lambda does not finish the emitter directly; actualPublishPost or the video
        // listener calls onNext, onComplete or onError on it.
        Observable.create((ObservableOnSubscribe<FeedItem>) emitter -> {
            MyLog.d(TAG + " requestUploadPost start");
            Context context = App.getContext();
            if (publishPostInfo.isPicturesPost()) {
                MyLog.d(TAG + " requestUploadPost upload pictures");
                PictureUploadRequest request = new PictureUploadRequest(context, publishPostInfo.getPendingPublishFiles(),
                        publishPostInfo.getPublishSignResult().picturePreSigns);
                // On failure, the emitter fails with a message-less Throwable, which the error
                // handler below turns into a failed completion.
                boolean successUpload = request.startUpload();
                if (successUpload) {
                    List<String> uploadedStorageUrls = request.getUploadedUrls();
                    // URLs are copied by index, so pictures must hold at least as many entries as
                    // there are URLs, and entry i must belong to the i-th file passed to the
                    // request.
                    for (int i = 0; i < uploadedStorageUrls.size(); i++) {
                        publishPostInfo.pictures.get(i).url = uploadedStorageUrls.get(i);
                    }
                    MyLog.d(TAG + " upload pictures success");
                    actualPublishPost(emitter, publishPostInfo);
                } else {
                    emitter.onError(new Throwable());
                }
            } else if (publishPostInfo.isVideoPost()) {
                MyLog.d(TAG + " requestUploadPost upload video");
                LocalMediaInfo localMediaInfo = publishPostInfo.getFirstLocalMediaInfo();
                VideoUploadRequest request = new VideoUploadRequest(context, publishPostInfo.getFirstPendingUploadFile(),
                        localMediaInfo.thumbnail, publishPostInfo.getPublishSignResult());
                // The lambda returns right after startUpload; the listener later publishes the
                // post or fails the emitter.
                request.setUploadListener(new VideoPostUploadListener(this, publishPostInfo, request, emitter));
                request.startUpload();
            } else {
                // Posts that are neither pictures nor video are published with no upload step.
                actualPublishPost(emitter, publishPostInfo);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedItems -> {
                    // Runs on the main thread with the single FeedItem that actualPublishPost
                    // emitted.
                    onPublishPostComplete(publishPostInfo, feedItems);
                }, (Throwable throwable) -> {
                    MyLog.e(throwable, TAG + " requestUploadPost error");
                    // Any failure, whether from an upload or the publish request, is treated as an
                    // unsuccessful publish.
                    onPublishPostComplete(publishPostInfo, null);
                });
    }

    /**
     * Package-private so VideoPostUploadListener can call it once the video is uploaded. No
     * scheduler is set here, so the callbacks run on whatever thread the request's Observable
     * uses.
     */
    @SuppressLint("CheckResult")
    final void actualPublishPost(ObservableEmitter<FeedItem> emitter, PublishPostInfo publishPostInfo) {
        MyLog.d(TAG + " actualPublishPost start");
        (new PublishRequest())
                .requestPublishPost(publishPostInfo)
                .subscribe(baseResult -> {
                    if (ResponseHelper.checkSuccessAuto(baseResult)) {
                        MyLog.d(TAG + " actualPublishPost success");
                        FeedItem feedItem = baseResult.data;
                        // For video posts, the local width, height and duration are copied onto
                        // the server item. The local file path is used as the URL when the
                        // server's URL is null or empty.
                        if (publishPostInfo.isVideoPost()) {
                            feedItem.videoInfo.width = publishPostInfo.width;
                            feedItem.videoInfo.height = publishPostInfo.height;
                            LocalMediaInfo mediaInfo = publishPostInfo.getFirstLocalMediaInfo();
                            if (mediaInfo != null) {
                                feedItem.videoInfo.duration = mediaInfo.duration;
                                if (TextUtils.isEmpty(feedItem.videoInfo.url)) {
                                    feedItem.videoInfo.url = mediaInfo.filePath;
                                }
                            }
                        }
                        // onComplete follows the single onNext, ending the Observable that
                        // requestUploadPost subscribed to.
                        emitter.onNext(baseResult.data);
                        emitter.onComplete();
                    } else {
                        MyLog.i(TAG + " actualPublishPost failed: " + baseResult.code);
                        // The server's desc becomes the error message logged by requestUploadPost.
                        emitter.onError(new Throwable(baseResult.desc));
                    }
                }, throwable -> {
                    MyLog.i(TAG + " actualPublishPost error");
                    emitter.onError(throwable);
                });
    }

    private static final String TAG = "PublishPostManager";
}
