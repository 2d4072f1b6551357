/*
 * A vertical view that shows the first comment of a list: its author name, its text, and one media
 * thumbnail. The thumbnail prefers the first video's cover over the first picture. Clicks on the
 * text and on the thumbnail go to a listener. A thumbnail click opens the video when there is one,
 * otherwise the picture list. The displayed content and the click handling both read mComment,
 * which updateGodComment sets.
 */
package com.pt.leo.ui.vertical;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.Image;
import com.pt.leo.api.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖版视频上的神评: 作者, 文字, 第一张图或视频封面
 */
public class GodCommentView extends LinearLayout {

    private final TextView mAuthorView;
    private final TextView mTextView;
    private final SimpleDraweeView mMediaView;
    /**
     * The comment currently shown; it is null when the last update had no comments.
     */
    private Comment mComment;
    private GodCommentOnClickListener mListener;

    public GodCommentView(Context context) {
        this(context, null);
    }

    public GodCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.god_comment_view, this);
        mAuthorView = findViewById(R.id.god_comment_author);
        mTextView = findViewById(R.id.god_comment_text);
        mMediaView = findViewById(R.id.god_comment_media);
        mTextView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickText();
            }
        });
        mMediaView.setOnClickListener(this::onClickMedia);
    }

    public void setOnGodCommentListener(GodCommentOnClickListener listener) {
        mListener = listener;
    }

    public void updateGodComment(List<Comment> comments, int position) {
        mComment = comments == null || comments.isEmpty() ? null : comments.get(0);
        // A null or empty list returns early without touching the views, and mComment is null, so
        // thumbnail clicks are ignored.
        if (mComment == null) {
            return;
        }
        mAuthorView.setText(mComment.getAuthor().getAuthorName());
        // A comment without text gets an empty string, so text from an earlier comment is cleared.
        mTextView.setText(mComment.hasTextComment() ? mComment.textCommentInfo.content : "");
        String mediaUrl = null;
        // The video wins: a comment that has both a first video and a first picture shows the
        // video cover.
        Video video = mComment.videoCommentInfo != null ? mComment.videoCommentInfo.getVideo(0) : null;
        if (video != null) {
            mediaUrl = video.coverUrl;
        } else if (mComment.pictureCommentInfo != null && mComment.pictureCommentInfo.getImage(0) != null) {
            mediaUrl = mComment.pictureCommentInfo.getImage(0).url;
        }
        // With no URL, whether from no media or an empty cover or picture url, the thumbnail is
        // hidden.
        mMediaView.setVisibility(TextUtils.isEmpty(mediaUrl) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(mediaUrl)) {
            mMediaView.setImageURI(mediaUrl);
        }
    }

    private void onClickMedia(View view) {
        if (mListener == null || mComment == null) {
            return;
        }
        // Uses the same order as updateGodComment, video first; otherwise the whole picture list
        // is copied into a new ArrayList for the listener.
        if (mComment.videoCommentInfo != null && mComment.videoCommentInfo.getVideo(0) != null) {
            mListener.onClickVideo(mComment);
        } else if (mComment.pictureCommentInfo != null && mComment.pictureCommentInfo.pictures != null) {
            mListener.onClickImage(view, new ArrayList<>(mComment.pictureCommentInfo.pictures));
        }
    }

    public interface GodCommentOnClickListener {
        void onClickVideo(Comment comment);

        void onClickImage(View view, ArrayList<Image> images);

        void onClickText();
    }
}
