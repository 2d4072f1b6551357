// Stand-in for Xiaomi MiPush's MiPushClient (com.xiaomi.mipush.sdk): no push server is reached.
// registerPush answers the app's PushMessageReceiver (declared in the manifest for
// com.xiaomi.mipush.RECEIVE_MESSAGE) with a "register" command result: code 0, the regId (derived from the
// app id, key and package) as argument. The user accounts are kept in a set.
// sendPassThroughMessage(context, content) delivers a pass-through message the same way (the push server's part).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {

    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_MESSAGE = "mipush_message";
    static final String EXTRA_COMMAND = "mipush_command";

    private static final Set<String> sUserAccounts = new LinkedHashSet<>();

    public static void registerPush(Context context, String appId, String appKey, PushConfiguration configuration) {
        String regId = UUID.nameUUIDFromBytes((appId + ":" + appKey + ":" + context.getPackageName()).getBytes()).toString();
        MiPushCommandMessage command = new MiPushCommandMessage("register", 0L, Collections.singletonList(regId));
        deliver(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_COMMAND, command));
    }

    public static void sendPassThroughMessage(Context context, String content) {
        deliver(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_MESSAGE, new MiPushMessage(content)));
    }

    private static void deliver(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    public static synchronized List<String> getAllUserAccount(Context context) {
        return new ArrayList<>(sUserAccounts);
    }

    public static synchronized void setUserAccount(Context context, String userAccount, String category) {
        sUserAccounts.add(userAccount);
    }

    public static synchronized void unsetUserAccount(Context context, String userAccount, String category) {
        sUserAccounts.remove(userAccount);
    }
}
