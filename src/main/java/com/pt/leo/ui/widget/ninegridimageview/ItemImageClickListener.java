/*
 * Callback for a tap on one grid image, given that image's index in the item list.
 */
package com.pt.leo.ui.widget.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public interface ItemImageClickListener<T> {
    void onItemImageClick(Context context, ImageView imageView, int index, List<T> list);
}
