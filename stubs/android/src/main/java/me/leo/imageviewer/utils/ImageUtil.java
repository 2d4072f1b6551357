// Stands in for me.leo.imageviewer.utils.ImageUtil (the maker's image viewer library): loads a URL into a
// SimpleDraweeView, decoded at the given size, with animated images (GIF) playing.
package me.leo.imageviewer.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageUtil {
    public static void setImageURICompatGif(SimpleDraweeView view, int width, int height, String url) {
        ImageRequest request = TextUtils.isEmpty(url) ? null : ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .build());
    }
}
