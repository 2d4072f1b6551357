// Stand-in for Xiaomi MiPush's MiPushCommandMessage (com.xiaomi.mipush.sdk): the result of a command.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only command, result code and arguments; MiPush's class also carries reason and category.
 */
public class MiPushCommandMessage implements Serializable {

    private final String mCommand;
    private final long mResultCode;
    private final ArrayList<String> mCommandArguments;

    MiPushCommandMessage(String command, long resultCode, List<String> commandArguments) {
        mCommand = command;
        mResultCode = resultCode;
        mCommandArguments = new ArrayList<>(commandArguments);
    }

    public String getCommand() {
        return mCommand;
    }

    public long getResultCode() {
        return mResultCode;
    }

    public List<String> getCommandArguments() {
        return mCommandArguments;
    }
}
