/*
 * Resolves a Uri to a File. A file: Uri maps straight to its path. A content: Uri is looked up in
 * MediaStore for its data column. When that lookup yields no path, the last segment of the Uri is
 * tried under the public Pictures directory and then under the app's own external Pictures
 * directory. A null Uri, a null scheme or any other scheme gives null.
 */
package com.pt.leo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class FileHelper {
    private static final String TAG = "FileHelper";

    public static File getFileByContentUri(Context context, Uri uri) {
        File file = null;
        if (uri == null || uri.getScheme() == null) {
            return null;
        }

        switch (uri.getScheme()) {
            case ContentResolver.SCHEME_FILE:
                return new File(uri.getPath());
            case ContentResolver.SCHEME_CONTENT:
                String[] projection = {MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DISPLAY_NAME};
                // Both DATA and DISPLAY_NAME are requested, but only DATA is read below. If the
                // query returns a null cursor, the method returns null.
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                try {
                    if (null != cursor) {
                        if (cursor.moveToFirst()) {
                            int index = cursor.getColumnIndex(projection[0]);
                            if (index > -1) {
                                String path = cursor.getString(index);
                                if (!TextUtils.isEmpty(path)) {
                                    file = new File(path);
                                }
                            }
                        }

                        if (file == null) {
                            MyLog.i("FileHelper MediaStore is null");
                            String uriString = uri.toString();
                            int index = uriString.lastIndexOf(File.separator);
                            String name = uriString.substring(index);

                            File picturesDirectory
                                    = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                            File newFile = new File(picturesDirectory, name);
                            // The app-specific directory is used without checking whether the file
                            // exists there, so the returned File may name a missing file.
                            if (!newFile.exists()) {
                                File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                newFile = new File(externalFilesDir, name);
                            }
                            file = newFile;
                        }
                    }
                } catch (Exception e) {
                    MyLog.w("getFileByContentUri ", e);
                }
                finally {
                    // The cursor is closed in every case, including after an exception.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            default:
                break;
        }
        return file;
    }
}
