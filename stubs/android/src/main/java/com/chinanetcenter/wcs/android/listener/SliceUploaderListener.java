// Replacement of the ChinaNetCenter (Wangsu) WCS Android SDK's SliceUploaderListener (com.chinanetcenter.wcs.android.listener).
package com.chinanetcenter.wcs.android.listener;

import org.json.JSONObject;

import java.util.HashSet;

public interface SliceUploaderListener {

    void onSliceUploadSucceed(JSONObject response);

    void onSliceUploadFailured(HashSet<String> errors);

    void onProgress(long uploaded, long total);
}
