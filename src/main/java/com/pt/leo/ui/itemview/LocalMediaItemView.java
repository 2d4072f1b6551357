/*
 * A custom FrameLayout that shows one local media slot: a thumbnail, a close control and, for
 * videos, a duration label. The constructors all chain to the three-argument form, which inflates
 * the content layout and looks up the child views. Click listeners may then be set, and bindMedia
 * fills the views from a LocalMediaInfo. A media item with no URI turns the slot into an add-image
 * placeholder.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.ui.data.LocalMediaInfo;

public class LocalMediaItemView extends FrameLayout {
    private SimpleDraweeView mThumbnail;
    private View mClose;
    private TextView mVideoDuration;
    private LocalMediaInfo mLocalMedia;

    public LocalMediaItemView(@NonNull Context context) {
        this(context, null);
    }

    public LocalMediaItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalMediaItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Children must exist before any setter or bindMedia call, since those touch the looked-up
        // views directly.
        initViews(context);
    }

    private void initViews(Context context) {
        // Attached to this view, so the layout's children become this FrameLayout's children.
        LayoutInflater.from(context).inflate(R.layout.local_media_item_content, this, true);
        mThumbnail = findViewById(R.id.thumbnail);
        mClose = findViewById(R.id.close);
        mVideoDuration = findViewById(R.id.video_duration);
    }

    public void setThumbnailClickListener(OnClickListener l) {
        mThumbnail.setOnClickListener(l);
    }

    public void setCloseClickListener(OnClickListener l) {
        mClose.setOnClickListener(l);
    }

    public void bindMedia(@NonNull LocalMediaInfo media) {
        mLocalMedia = media;

        // Both helpers read the media stored just above, so that assignment must come first.
        setThumbnailView();
        setVideoDurationView();
    }

    private void setThumbnailView() {
        // A null URI marks an empty slot: it shows the add-image icon and hides close, because
        // there is nothing to remove.
        if (mLocalMedia.uri == null) {
            mThumbnail.setImageResource(R.drawable.ic_publish_add_image);
            mClose.setVisibility(View.GONE);
        } else {
            mThumbnail.setImageURI(mLocalMedia.uri);
            mClose.setVisibility(View.VISIBLE);
        }
    }

    private void setVideoDurationView() {
        if (mLocalMedia.isVideo()) {
            mVideoDuration.setVisibility(View.VISIBLE);
            // formatElapsedTime takes seconds, so the duration is treated as seconds; for example,
            // 75 is shown as 01:15.
            mVideoDuration.setText(DateUtils.formatElapsedTime(mLocalMedia.duration));
        } else {
            mVideoDuration.setVisibility(View.GONE);
        }
    }
}
