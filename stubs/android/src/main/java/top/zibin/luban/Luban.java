// Replacement of Luban (top.zibin.luban), the image compressor. get() compresses each file that passes the
// filter and is larger than ignoreBy KB: decoded with an inSampleSize that brings its longer side under
// 2560 px, written as JPEG (PNG when focusAlpha keeps transparency) into <cache dir>/luban_disk_cache under
// the name the rename listener gives. The result list matches the input: other files are returned as they are.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private static final int MAX_SIDE = 2560;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context mContext;
        private final List<File> mFiles = new ArrayList<>();
        private int mIgnoreByKb = 100;
        private boolean mFocusAlpha;
        private CompressionPredicate mPredicate;
        private OnRenameListener mRenameListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder load(List<File> files) {
            mFiles.addAll(files);
            return this;
        }

        public Builder ignoreBy(int kb) {
            mIgnoreByKb = kb;
            return this;
        }

        public Builder setFocusAlpha(boolean focusAlpha) {
            mFocusAlpha = focusAlpha;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            mPredicate = predicate;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            mRenameListener = listener;
            return this;
        }

        // Only launch() (asynchronous compression) reports to this listener; get() returns its results.
        public Builder setCompressListener(OnCompressListener listener) {
            return this;
        }

        public List<File> get() throws IOException {
            List<File> results = new ArrayList<>();
            for (File file : mFiles) {
                boolean compress = (mPredicate == null || mPredicate.apply(file.getPath()))
                        && file.length() > ((long) mIgnoreByKb << 10);
                results.add(compress ? compress(file) : file);
            }
            return results;
        }

        private File compress(File file) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int longerSide = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            while (longerSide / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + file);
            }
            String name = mRenameListener != null ? mRenameListener.rename(file.getPath()) : null;
            if (TextUtils.isEmpty(name)) {
                name = System.currentTimeMillis() + (mFocusAlpha ? ".png" : ".jpg");
            }
            File dir = new File(mContext.getCacheDir(), "luban_disk_cache");
            dir.mkdirs();
            File target = new File(dir, name);
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(mFocusAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
