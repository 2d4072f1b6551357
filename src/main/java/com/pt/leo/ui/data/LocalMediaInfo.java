package com.pt.leo.ui.data;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * A picture or a video on the phone, chosen to be uploaded.
 */
public class LocalMediaInfo {
    public String filePath;
    public String mimeType;
    public int width;
    public int height;
    public long duration;
    public Bitmap thumbnail;

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public boolean isGif() {
        return "image/gif".equals(mimeType);
    }

    public static Bitmap createVideoThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
