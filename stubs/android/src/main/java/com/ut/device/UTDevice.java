// Stand-in for Alibaba's UTDID (com.ut.device): a device id, made once (a random UUID) and kept in the app's
// SharedPreferences.
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {

    private static final String PREFS = "utdid";
    private static final String KEY_UTDID = "utdid";

    public static synchronized String getUtdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String utdid = prefs.getString(KEY_UTDID, null);
        if (utdid == null) {
            utdid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UTDID, utdid).apply();
        }
        return utdid;
    }
}
