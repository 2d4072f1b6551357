/*
 * Holds the unread-message state in one shared LiveData. requestMessageUnread asks the server on
 * an IO thread and, on success, posts the red-point flag and count through updateMessageUnRead,
 * which other callers can also use directly.
 */
package com.pt.leo.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pt.leo.api.MessageRequest;
import com.pt.leo.api.model.MessageUnread;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Unread messages (red point and count), as the server (user/remindTag) and the push pass-through report them.
 */
public class MessageRepository {
    private static final MessageRepository sInstance = new MessageRepository();

    private final MutableLiveData<MessageUnread> mMessageUnreadLiveData = new MutableLiveData<>();

    public static MessageRepository getInstance() {
        return sInstance;
    }

    public LiveData<MessageUnread> getMessageUnreadLiveData() {
        return mMessageUnreadLiveData;
    }

    public void updateMessageUnRead(boolean showRedPoint, int unReadCount) {
        // Each update builds a new MessageUnread, so a value posted earlier is not changed.
        MessageUnread messageUnread = new MessageUnread();
        messageUnread.showRedPoint = showRedPoint;
        messageUnread.unReadCount = unReadCount;
        // postValue works from any thread; when several posts come before the main thread runs,
        // observers only get the last one.
        mMessageUnreadLiveData.postValue(messageUnread);
    }

    /**
     * Asks the server for the unread messages of the signed-in user.
     */
    public void requestMessageUnread() {
        new MessageRequest().requestMessageUnread()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Unsuccessful answers and errors leave the last posted state unchanged.
                    if (ResponseHelper.checkSuccessAuto(result)) {
                        updateMessageUnRead(result.data.showRedPoint, result.data.unReadCount);
                    }
                }, throwable -> MyLog.e(throwable, "MessageRepository requestMessageUnread error"));
    }
}
