// Stands in for me.leo.base.util.AppMarketUtils (the maker's base library): the package of the pre-installed
// (system) app that opens market:// links, or null.
package me.leo.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

public class AppMarketUtils {
    /** {@code channel} is not used by this stand-in. */
    public static String getSystemMarketPackageName(Context context, String channel) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return info.activityInfo.packageName;
            }
        }
        return null;
    }
}
