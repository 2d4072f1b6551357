/*
 * Abstract adapter for a nine-image grid. Subclasses create each cell as an ImageItemView, bind an
 * item to it, and start or stop GIF playback on its image view. The click hook does nothing by
 * default, the long-click hook reports the click as unhandled, and the scale type defaults to
 * center crop.
 */
package com.pt.leo.ui.widget.ninegridimageview;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import java.util.List;

public abstract class NineGridImageViewAdapter<T> {

    /**
     * Set only through setGifHandler for subclasses to use; it stays null until that call.
     */
    protected Handler mGifHandler;

    protected abstract void onDisplayImage(Context context, ImageItemView itemView, T t, int urlListSize);

    protected abstract boolean isGifReady(ImageView imageView);
    protected abstract void onStartPlayGif(Context context, ImageView imageView, T t);
    protected abstract void onStopPlayGif(Context context, ImageView imageView, T t);
    protected abstract ImageItemView generateImageView(Context context);

    protected void onItemImageClick(Context context, ImageView imageView, int index, List<T> list) {

    }

    protected boolean onItemImageLongClick(Context context, ImageView imageView, int index, List<T> list) {
        return false;
    }

    protected void setGifHandler(Handler gifHandler) {
        mGifHandler = gifHandler;
    }

    protected void setImageViewScaleType(ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
