// Replacement of fresco-processors' BlurPostprocessor (jp.wasabeef.fresco.processors): scales the image down
// by `sampling` and blurs it with a box blur of `radius` pixels (a horizontal, then a vertical pass).
package jp.wasabeef.fresco.processors;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class BlurPostprocessor extends BasePostprocessor {

    private final int mRadius;
    private final int mSampling;

    public BlurPostprocessor(Context context, int radius, int sampling) {
        mRadius = radius;
        mSampling = sampling;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap source, PlatformBitmapFactory bitmapFactory) {
        CloseableReference<Bitmap> ref = bitmapFactory.createScaledBitmap(source,
                Math.max(1, source.getWidth() / mSampling), Math.max(1, source.getHeight() / mSampling), true);
        Bitmap bitmap = ref.get();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, width, height, 1, width);
        blur(pixels, height, width, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return ref;
    }

    // Replaces each pixel of `lines` lines of `length` pixels (pixel i of line l at l * lineStep + i * step)
    // with the mean of the pixels within mRadius of it on its line.
    private void blur(int[] pixels, int length, int lines, int step, int lineStep) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[l * lineStep + i * step];
            }
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - mRadius);
                int to = Math.min(length - 1, i + mRadius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int j = from; j <= to; j++) {
                    a += line[j] >>> 24;
                    r += (line[j] >> 16) & 0xff;
                    g += (line[j] >> 8) & 0xff;
                    b += line[j] & 0xff;
                }
                int n = to - from + 1;
                pixels[l * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
