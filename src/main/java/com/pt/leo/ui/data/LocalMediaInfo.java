/*
 * Describes media the user picked for upload and builds those descriptions from content URIs.
 * createLocalMediaInfos walks the URIs in order and fills in the type and file path first. For
 * videos it then reads size, duration and a first frame through MediaMetadataRetriever; for
 * pictures it reads only the image bounds through BitmapFactory. Any URI whose read throws is
 * dropped, so the result can be shorter than the input but keeps its order.
 */
package com.pt.leo.ui.data;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A picture or a video on the phone, chosen to be uploaded.
 */
public class LocalMediaInfo {
    public Uri uri;
    public String filePath;
    public String mimeType;
    public int width;
    public int height;
    /**
     * Whole seconds, set only for videos; stays 0 for pictures.
     */
    public long duration;
    /**
     * First video frame taken in createLocalMediaInfos; null for pictures.
     */
    public Bitmap thumbnail;

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public boolean isGif() {
        return "image/gif".equals(mimeType);
    }

    public static Bitmap createVideoThumbnail(String path) {
        // Returns a small thumbnail for a file path; the platform call gives null when no frame
        // can be read.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * The chosen pictures or videos: type, path, size, and for a video its duration (seconds) and first frame.
     */
    public static List<LocalMediaInfo> createLocalMediaInfos(Context context, List<Uri> uris, boolean isVideo) {
        List<LocalMediaInfo> infos = new ArrayList<>();
        for (Uri uri : uris) {
            LocalMediaInfo info = new LocalMediaInfo();
            info.uri = uri;
            String type = context.getContentResolver().getType(uri);
            // The resolver's type wins; when it is null, the caller's isVideo flag picks a
            // wildcard type, which keeps isVideo() consistent with that flag.
            info.mimeType = type != null ? type : isVideo ? "video/*" : "image/*";
            // Resolved outside the try, so a null path does not drop the item.
            info.filePath = getPath(context, uri);
            try {
                if (isVideo) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(context, uri);
                    info.width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    info.height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    // Metadata duration is in milliseconds and integer division truncates it, e.g.
                    // 2500 ms becomes 2. A missing value parses to 0, while a non-numeric one
                    // throws and drops the item.
                    info.duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
                    info.thumbnail = retriever.getFrameAtTime();
                    retriever.release();
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only the header dimensions without allocating pixels.
                    options.inJustDecodeBounds = true;
                    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                        BitmapFactory.decodeStream(in, null, options);
                    }
                    // BitmapFactory sets these to -1 when the stream cannot be decoded, and the
                    // item is still kept.
                    info.width = options.outWidth;
                    info.height = options.outHeight;
                }
            } catch (IOException | RuntimeException e) {
                // not readable: left out
                continue;
            }
            infos.add(info);
        }
        return infos;
    }

    private static String getPath(Context context, Uri uri) {
        // file: URIs carry the path directly. Other URIs ask the resolver for the DATA column, and
        // a null cursor, an empty cursor or an absent column gives null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            int column = cursor != null && cursor.moveToFirst() ? cursor.getColumnIndex(MediaStore.MediaColumns.DATA) : -1;
            return column >= 0 ? cursor.getString(column) : null;
        }
    }

    private static int parseInt(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }
}
