package com.pt.leo.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pt.leo.api.model.MessageUnread;

/**
 * Unread messages (red point and count), as the push pass-through reports them.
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
        MessageUnread messageUnread = new MessageUnread();
        messageUnread.showRedPoint = showRedPoint;
        messageUnread.unReadCount = unReadCount;
        mMessageUnreadLiveData.postValue(messageUnread);
    }
}
