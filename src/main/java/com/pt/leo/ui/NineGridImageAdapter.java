/*
 * Supplies the nine-grid image view with its cells: each cell is an ImageItemView inflated from a
 * layout and holding a Fresco drawee, filled with a controller for the image URL that does not
 * auto-play animations. GIF playback is started and stopped by hand through the controller's
 * Animatable, and a tap opens the image viewer at the tapped index with a copy of the list.
 */
package com.pt.leo.ui;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.api.model.Image;
import com.pt.leo.ui.widget.ninegridimageview.ImageItemView;
import com.pt.leo.ui.widget.ninegridimageview.NineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格中的图片：Fresco 加载，gif 可播放，点击查看大图
 */
public class NineGridImageAdapter extends NineGridImageViewAdapter<Image> {
    /**
     * Fresco scale type applied to each displayed cell; CENTER_CROP unless setImageScaleType chose
     * another.
     */
    private ScalingUtils.ScaleType mScaleType = ScalingUtils.ScaleType.CENTER_CROP;
    private Drawable mBackgroundImage;

    /**
     * The context is not kept; each callback receives its own.
     */
    public NineGridImageAdapter(Context context) {
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        // Only three ImageView scale types are mapped to their Fresco counterpart; any other, such
        // as FIT_XY or MATRIX, falls back to CENTER_CROP.
        switch (scaleType) {
            case CENTER_INSIDE:
                mScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
                break;
            case FIT_CENTER:
                mScaleType = ScalingUtils.ScaleType.FIT_CENTER;
                break;
            case FIT_START:
                mScaleType = ScalingUtils.ScaleType.FIT_START;
                break;
            default:
                mScaleType = ScalingUtils.ScaleType.CENTER_CROP;
                break;
        }
    }

    public void setBackgroundImage(Drawable backgroundImage) {
        mBackgroundImage = backgroundImage;
    }

    @Override
    protected void onDisplayImage(Context context, ImageItemView itemView, Image image, int urlListSize) {
        SimpleDraweeView draweeView = (SimpleDraweeView) itemView.getImageView();
        draweeView.getHierarchy().setActualImageScaleType(mScaleType);
        // Without a background image the hierarchy's current placeholder is kept.
        if (mBackgroundImage != null) {
            draweeView.getHierarchy().setPlaceholderImage(mBackgroundImage);
        }
        // Passing the view's current controller as the old one lets Fresco reuse it when a cell is
        // rebound.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(image.url)
                .setAutoPlayAnimations(false)
                .setOldController(draweeView.getController())
                .build();
        itemView.setImageController(controller, image);
    }

    @Override
    protected boolean isGifReady(ImageView imageView) {
        // The Animatable is null for still images and until an animated image has loaded, so this
        // is false in those cases.
        return getAnimatable(imageView) != null;
    }

    @Override
    protected void onStartPlayGif(Context context, ImageView imageView, Image image) {
        // Start and stop do nothing while no Animatable is available.
        if (isGifReady(imageView)) {
            getAnimatable(imageView).start();
        }
    }

    @Override
    protected void onStopPlayGif(Context context, ImageView imageView, Image image) {
        if (isGifReady(imageView)) {
            getAnimatable(imageView).stop();
        }
    }

    private static Animatable getAnimatable(ImageView imageView) {
        // The cast holds only for drawee views, the same cast onDisplayImage makes on the cell's
        // image view.
        DraweeController controller = ((SimpleDraweeView) imageView).getController();
        return controller != null ? controller.getAnimatable() : null;
    }

    @Override
    protected ImageItemView generateImageView(Context context) {
        // Each cell comes from nine_grid_image_item; its image view must be a SimpleDraweeView for
        // the casts above.
        return new ImageItemView(context, R.layout.nine_grid_image_item);
    }

    @Override
    protected void onItemImageClick(Context context, ImageView imageView, int index, List<Image> list) {
        NavigationHelper.startImageViewerActivity(context, index, new ArrayList<>(list), imageView);
    }
}
