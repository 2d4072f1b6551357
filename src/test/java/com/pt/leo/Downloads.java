package com.pt.leo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;

/**
 * The system's DownloadManager for the app: its provider installed, the external storage writable.
 */
public final class Downloads {

    public static void allow(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo provider = new PackageInfo();
        // Robolectric's package manager starts with no packages. This makes the downloads
        // provider's package appear installed.
        provider.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(provider);
    }
}
