package com.pt.leo.ui.fragment;

import androidx.lifecycle.ViewModel;

import com.pt.leo.repository.MessageListRepository;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.MessageListLoader;

public class MessageListViewModel extends ViewModel {
    private static final String TAG = "MessageListViewModel";

    private MessageListRepository mMessageListRepository;
    private MessageListLoader mMessageListLoader;

    public ItemModelLoader getMessageLoader(int eventType) {
        if (mMessageListLoader == null) {
            mMessageListRepository = new MessageListRepository(eventType);
            mMessageListLoader = new MessageListLoader(mMessageListRepository);
        }

        mMessageListLoader.setMessageType(eventType);
        return mMessageListLoader;
    }

    public void changeMessageType(int eventType) {
        if (mMessageListLoader != null) {
            mMessageListLoader.setMessageType(eventType);
        }
    }
}
