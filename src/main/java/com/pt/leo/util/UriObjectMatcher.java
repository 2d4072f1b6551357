/*
 * Maps URIs to objects. Each add registers a pattern under the next integer code and stores the
 * object at that same list index, so get can turn a matched code straight into its object.
 */
package com.pt.leo.util;

import android.content.UriMatcher;
import android.net.Uri;

import java.util.ArrayList;

/**
 * use to match uri to callable object.
 */
public class UriObjectMatcher<T> {
    private final UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private final ArrayList<T> mCallables = new ArrayList<>();
    private int mCode = 0;

    public void add(T callable, String authority, Object... segments) {
        // With no segments the path is null, which matches the bare authority; otherwise the
        // segments are joined with "/".
        mMatcher.addURI(authority, segments.length > 0 ? concat("/", segments) : null, mCode);
        mCallables.add(callable);
        ++mCode;
    }

    public T get(Uri uri) {
        final int code = mMatcher.match(uri);
        // NO_MATCH is -1, so a negative code gives null.
        return code >= 0 ? mCallables.get(code) : null;
    }

    private static String concat(String separator, Object... array) {
        final StringBuilder stringBuilder = new StringBuilder();
        if (null != array && array.length > 0) {
            for (Object object : array) {
                if (null != object) {
                    stringBuilder.append(object);
                }
                // A null segment still adds a separator: ("a", null, "#") gives "a//#" after the
                // trailing "/" is deleted.
                stringBuilder.append(separator);
            }
            final int lastIndex = stringBuilder.length();
            final int sepLength = separator.length();
            stringBuilder.delete(lastIndex - sepLength, lastIndex);
        }
        return stringBuilder.toString();
    }
}
