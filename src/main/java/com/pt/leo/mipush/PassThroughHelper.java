package com.pt.leo.mipush;

import com.pt.leo.api.model.MessageUnread;
import com.pt.leo.repository.MessageRepository;
import com.pt.leo.util.JsonHelper;
import com.pt.leo.util.MyLog;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

public class PassThroughHelper {
    private static final String TAG = "PassThroughHelper";

    private static final int PASS_THROUGH_TYPE_MESSAGE_UNREAD = 1;//未读消息

    public static String PASS_THROUGH_TYPE = "passThroughType";
    public static String PASS_THROUGH_DATA = "data";

    public static void parsePassThroughMessage(MiPushMessage message) {
        try {
            JSONObject jsonObject = new JSONObject(message.getContent());
            String data = jsonObject.getJSONObject(PASS_THROUGH_DATA).toString();
            int passType = Integer.parseInt(jsonObject.getString(PASS_THROUGH_TYPE));
            switch (passType) {
                case PASS_THROUGH_TYPE_MESSAGE_UNREAD:
                    showMessageUnRead(data);
                    break;
            }
        } catch (Exception e) {
            MyLog.e("PassThroughHelper parse PassThrough message error, " + e.getMessage());
        }
    }

    public static void showMessageUnRead(String data) throws Exception {
        MessageUnread messageUnread = JsonHelper.readValue(data, MessageUnread.class);
        if (messageUnread != null) {
            MessageRepository.getInstance().updateMessageUnRead(messageUnread.showRedPoint, messageUnread.unReadCount);
        } else
            MyLog.e("PassThroughHelper parse error,post message unread info error");
    }
}
