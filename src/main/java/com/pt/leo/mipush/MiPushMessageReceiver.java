package com.pt.leo.mipush;

import android.content.Context;

import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.util.MyLog;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {

    private static final String TAG = "MiPush";

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        MyLog.d("MiPush onNotificationMessageArrived");
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        MyLog.d("MiPush onNotificationMessageClicked");
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        MyLog.d(TAG, " onReceiveRegisterResult: " + message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                MyLog.d(TAG, " onReceiveRegisterResult: reg id = " + cmdArg1);
                UserSelfRepository.getInstance().pushRegId.postValue(cmdArg1);
            }
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        MyLog.d(TAG, "onReceivePassThroughMessage" + message);
        PassThroughHelper.parsePassThroughMessage(message);
    }

}
