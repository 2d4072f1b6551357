/*
 * Answers connectivity checks from the active network that ConnectivityManager reports through
 * App.getContext(). Each check is false when the service is missing, there is no active network,
 * or that network is not connected.
 */
package com.pt.leo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pt.leo.App;

public class NetworkUtil {

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean is4GConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // Any mobile-data network passes, whatever its generation, since only TYPE_MOBILE is
        // tested.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
