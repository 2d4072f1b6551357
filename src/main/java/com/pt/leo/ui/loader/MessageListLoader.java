/*
 * Loads messages through a MessageListRepository and wraps each Message in a MessageItemModel for
 * the list. setMessageType forwards the type to the same repository that is handed to the
 * superclass.
 */
package com.pt.leo.ui.loader;

import com.pt.leo.api.model.Message;
import com.pt.leo.repository.MessageListRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.MessageItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageListLoader extends ItemModelLoader<Message> {
    MessageListRepository mMessageListRepository;

    public MessageListLoader(MessageListRepository MessageListRepository) {
        super(MessageListRepository);
        mMessageListRepository = MessageListRepository;
    }

    public void setMessageType(int type) {
        mMessageListRepository.setMessageType(type);
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<Message> input) {
        if (input == null || input.isEmpty()) {
            return Collections.emptyList();
        }

        List<BaseItemModel> result = new ArrayList<>(input.size());
        for (Message message : input) {
            result.add(new MessageItemModel(message));
        }
        return result;
    }
}
