/*
 * Holds the views of an in-progress post row, injected by ButterKnife through @BindView, and shows
 * a preview of the post being published. bind stores the post info and shows one of two things:
 * the text description, or the thumbnail of the first local media with a play marker for videos.
 * The progress bar is bound but not touched in this class.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.PublishPostInfo;
import com.pt.leo.ui.data.LocalMediaInfo;
import com.pt.leo.ui.data.PublishPostItemModel;

public class PublishPostProgressViewHolder extends LifecycleViewHolder {

    @BindView(R.id.preview_text)
    TextView mPreviewText;
    @BindView(R.id.icon)
    SimpleDraweeView mIcon;
    @BindView(R.id.preview_play_icon)
    View mVideoPreviewIcon;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    private PublishPostInfo mPublishPostInfo;

    public PublishPostProgressViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(@NonNull PublishPostItemModel model) {
        // 发帖信息
        PublishPostInfo info = model.publishPostInfo;
        mPublishPostInfo = info;

        // 获取第一个媒体信息
        LocalMediaInfo firstMediaInfo = info.getFirstLocalMediaInfo();

        // With no media, only the description text is shown and both image views are hidden.
        if (firstMediaInfo == null) {
            mIcon.setVisibility(View.GONE);
            mVideoPreviewIcon.setVisibility(View.GONE);
            mPreviewText.setText(info.desc);
            mPreviewText.setVisibility(View.VISIBLE);
        } else {
            mPreviewText.setVisibility(View.GONE);
            mIcon.setImageURI(firstMediaInfo.uri);
            mIcon.setVisibility(View.VISIBLE);

            // Video media gets the play marker drawn over its thumbnail.
            if (firstMediaInfo.isVideo()) {
                mVideoPreviewIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called from PublishPostProgressViewBinder.viewRecycled when the row is recycled; it
     * currently does nothing.
     */
    public void onRecycled() {

    }
}
