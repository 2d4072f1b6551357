/*
 * Loads the user's messages of one event type page by page, and the unread reminder state, both by
 * POST through BaseRequest.
 */
package com.pt.leo.api;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.Message;
import com.pt.leo.api.model.MessageUnread;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public class MessageRequest extends BaseRequest {

    public Single<BaseResult<DataList<Message>>> requestMessageList(int eventType, String after) {
        Map<String, String> params = new HashMap<>();
        params.put("eventType", String.valueOf(eventType));
        // after is the paging cursor from the previous page and is sent as given.
        params.put("after", after);
        return requestListResult("POST", "/user/myMessage", params, Message.createListResponseBodyMapper());
    }

    public Single<BaseResult<MessageUnread>> requestMessageUnread() {
        // No parameters are sent; the result is parsed by the MessageUnread mapper.
        return requestDataResult("POST", "user/remindTag", null, MessageUnread.createResponseBodyMapper());
    }
}
