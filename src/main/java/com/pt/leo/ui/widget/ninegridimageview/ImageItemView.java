/*
 * Shows one cell of an image grid. It inflates a layout supplied by the caller, and that layout
 * must hold views with the ids watermark and image. setImageController gives the image view its
 * Drawee controller and records whether the image is a GIF, so that showGifTag shows the watermark
 * only for GIF images. onLayout places the watermark in the bottom-end corner of the image after
 * every layout pass, using large or small size resources chosen from the image width.
 */
package com.pt.leo.ui.widget.ninegridimageview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.Image;
import com.pt.leo.util.ScreenSizeUtils;

public class ImageItemView extends FrameLayout {

    private ImageView mWaterMarkView;
    private SimpleDraweeView mImageView;
    private boolean mIsGif;

    public ImageItemView(@NonNull Context context, int layoutRid) {
        super(context);
        init(context, layoutRid);
    }

    private void init(@NonNull Context context, int layoutRid) {
        // inflate attaches the layout to this FrameLayout, so the findViewById calls below search
        // this view's own children; if a layout lacks either id, that field stays null.
        inflate(context, layoutRid, this);
        mWaterMarkView = findViewById(R.id.watermark);
        mImageView = findViewById(R.id.image);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setImageController(DraweeController controller, Image image) {
        mImageView.setController(controller);
        // The flag is set before showGifTag(true) so that the watermark matches the new image; a
        // later showGifTag(false) hides it whatever the image is.
        mIsGif = image.gif;
        showGifTag(true);
    }


    @Override
    protected void onLayout(boolean changed, int paramLeft, int paramTop, int paramRight, int paramBottom) {
        super.onLayout(changed, paramLeft, paramTop, paramRight, paramBottom);

        // watermark position
        final int left = mImageView.getLeft();
        final int right = mImageView.getRight();
        final int bottom = mImageView.getBottom();
        final int watermarkMarginEnd = getResources().getDimensionPixelSize(R.dimen.gif_watermark_margin_end);
        final int watermarkMarginBottom = getResources().getDimensionPixelSize(R.dimen.gif_watermark_margin_bottom);
        // The large watermark is used when the image is wider than half the screen; on a 1080 px
        // wide screen, a 600 px image gets the large one and a 500 px image gets the small one.
        final boolean showLargeWatermark = right - left > ScreenSizeUtils.getInstance(getContext()).getScreenWidth() / 2;
        final int watermarkWidth = getResources().getDimensionPixelSize(
                showLargeWatermark ? R.dimen.gif_watermark_width_large : R.dimen.gif_watermark_width_small);
        final int watermarkHeight = getResources().getDimensionPixelSize(
                showLargeWatermark ? R.dimen.gif_watermark_height_large : R.dimen.gif_watermark_height_small);
        // This runs after super.onLayout, so it replaces the position FrameLayout gave the
        // watermark; the right and bottom edges are inset from the image by the margins, and the
        // left and top edges come from subtracting the width and height.
        mWaterMarkView.layout(right - watermarkMarginEnd - watermarkWidth, bottom - watermarkMarginBottom - watermarkHeight,
                right - watermarkMarginEnd, bottom - watermarkMarginBottom);
    }

    public void showGifTag(boolean shouldShow) {
        if (mIsGif && shouldShow) {
            mWaterMarkView.setVisibility(VISIBLE);
        } else {
            mWaterMarkView.setVisibility(GONE);
        }
    }
}
