/*
 * Copies a Uri's query into a Bundle of strings, and returns a new Uri with one extra query
 * parameter.
 */
package com.pt.leo.ui.common;

import android.net.Uri;
import android.os.Bundle;

import java.util.Set;

public class UriUtils {

    public static Bundle parseUriParamsToBundle(Uri uri) {
        Bundle bundle = new Bundle();

        Set<String> names = uri.getQueryParameterNames();
        for (String name : names) {
            // For a repeated name, only the first value is stored.
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return bundle;
    }

    public static Uri appendParam(Uri uri, String key, String value) {
        return uri.buildUpon().appendQueryParameter(key, value).build();
    }
}
