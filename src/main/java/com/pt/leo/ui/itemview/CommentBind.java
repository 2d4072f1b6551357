/*
 * Binds the shared parts of one comment row: author, time, like count, text, a nine-grid of
 * pictures, and either an inline video player or a video cover. Subclasses set mCommentItem and
 * useDark, then call bindNormal, which runs the like, text, image and video steps in turn.
 * Optional views are skipped when the layout lacks them. The picture grid and video player come
 * from ViewStubs that are inflated on first need and reused on later binds. Reply counts and the
 * god-comment badge are bound by separate calls that take the comment directly.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.Image;
import com.pt.leo.api.model.Video;
import com.pt.leo.ui.NineGridImageAdapter;
import com.pt.leo.ui.widget.ninegridimageview.NineGridImageView;
import com.pt.leo.util.NumberTextUtil;
import com.pt.leo.util.TimeUtil;
import com.pt.leo.video.VideoPlayerView;

import java.util.List;

/**
 * 一条评论的公共部分：作者、时间、点赞数、文字、图片和视频。
 * 子类（信息流神评、详情页一级/二级评论、个人页评论）各自处理点击和回复。
 */
public class CommentBind {
    /**
     * Kept for its context and for the findViewById lookups in bindVideoComment.
     */
    private final View mItemView;

    /**
     * Must be set before any bind method runs, since every step reads it.
     */
    protected Comment mCommentItem;
    /**
     * Chooses white text over black in bindTextView.
     */
    protected boolean useDark;

    @Nullable
    SimpleDraweeView mAvatarView;
    @Nullable
    TextView mUserNameView;
    protected TextView mContentTextView;
    protected TextView mLikeTextView;
    @Nullable
    protected ViewStub mCommentImagesStub;
    /**
     * Null until the stub is first inflated, then reused for every later comment bound to this
     * row.
     */
    protected NineGridImageView<Image> mCommentImages;
    @Nullable
    protected ViewStub mVideoViewStub;
    /**
     * The inflated video layout, reused after the first inflate.
     */
    protected View mVideoView;
    /**
     * Video binder for the current comment; null when the row has no video or after release.
     */
    protected FeedItemViewHolder.FeedItemVideoContentBind mVideoContentBind;

    public CommentBind(View itemView) {
        mItemView = itemView;
        // Resolves the view binding for the runtime class against itemView, so subclass fields are
        // filled as well.
        ButterKnife.bind(this, itemView);
    }

    public Context getContext() {
        return mItemView.getContext();
    }

    public void bindNormal(@Nullable TextView createTimeView) {
        // The avatar, name and time views are optional and skipped when absent.
        if (mAvatarView != null) {
            mAvatarView.setImageURI(mCommentItem.getAuthor().authorAvatarUrl);
        }
        if (mUserNameView != null) {
            mUserNameView.setText(mCommentItem.getAuthor().getAuthorName());
        }
        if (createTimeView != null) {
            createTimeView.setText(TimeUtil.calucateDateDistance2now(mCommentItem.createTime));
        }
        bindLikeView();
        bindTextView();
        bindImageView();
        bindVideoView();
    }

    public void bindLikeView() {
        mLikeTextView.setSelected(mCommentItem.isLike);
        // A positive count shows the formatted number; zero or less shows the like label instead.
        mLikeTextView.setText(mCommentItem.likeCount > 0 ? NumberTextUtil.formatNumberText(mCommentItem.likeCount)
                : getContext().getResources().getString(R.string.like));
    }

    public void bindTextView() {
        // The color is set on every bind, whether or not there is text.
        mContentTextView.setTextColor(getContext().getResources().getColor(useDark ? R.color.white : R.color.black));
        if (mCommentItem.hasTextComment()) {
            mContentTextView.setText(mCommentItem.textCommentInfo.content);
            mContentTextView.setVisibility(View.VISIBLE);
        } else {
            mContentTextView.setVisibility(View.GONE);
        }
    }

    public void bindImageView() {
        List<Image> images = mCommentItem.pictureCommentInfo != null ? mCommentItem.pictureCommentInfo.pictures : null;
        // No pictures: an inflated grid is cleared and hidden, and a grid never inflated is left
        // alone.
        if (images == null || images.isEmpty()) {
            if (mCommentImages != null) {
                mCommentImages.setAdapter(null);
                mCommentImages.setVisibility(View.GONE);
            }
            return;
        }
        if (mCommentImages == null) {
            // The first comment with pictures inflates the stub, which the layout must then
            // provide.
            mCommentImages = (NineGridImageView<Image>) mCommentImagesStub.inflate();
        }
        // A new adapter is made for each bind.
        bindImageDatas(mCommentImages, new NineGridImageAdapter(getContext()), images);
    }

    public void bindImageDatas(NineGridImageView<Image> imageView, NineGridImageAdapter adapter, List<Image> images) {
        imageView.setAdapter(adapter);
        imageView.setImagesData(images);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * 评论带视频时在列表中显示播放器，否则释放它
     */
    public void bindVideoView() {
        if (getVideo() != null) {
            bindVideoPlayerView();
        } else {
            releaseVideoPlayerView();
        }
    }

    /**
     * 视频评论以封面和时长显示（个人页评论列表）
     */
    public void bindVideoComment() {
        // Views are looked up on each call, so the layout must include video_layout, video_bg_img
        // and video_duration.
        View videoLayout = mItemView.findViewById(R.id.video_layout);
        Video video = getVideo();
        if (video == null) {
            videoLayout.setVisibility(View.GONE);
            return;
        }
        videoLayout.setVisibility(View.VISIBLE);
        ImageView cover = mItemView.findViewById(R.id.video_bg_img);
        Glide.with(cover).load(video.coverUrl).into(cover);
        TextView duration = mItemView.findViewById(R.id.video_duration);
        // The duration is in seconds here, e.g. 75 is shown as 01:15.
        duration.setText(DateUtils.formatElapsedTime(video.duration));
    }

    @Nullable
    private Video getVideo() {
        Comment.VideoCommentInfo info = mCommentItem.videoCommentInfo;
        // Only the first video is used. A missing info, a missing list or an empty list all give
        // null.
        return info != null && info.videos != null && !info.videos.isEmpty() ? info.videos.get(0) : null;
    }

    public void bindVideoPlayerView() {
        // Layouts without a video stub show no player.
        if (mVideoViewStub == null) {
            return;
        }
        // A ViewStub leaves its parent once inflated, so inflation happens only on the first call
        // and later calls reuse mVideoView.
        if (mVideoViewStub.getParent() != null) {
            mVideoView = mVideoViewStub.inflate();
        }
        mVideoView.setVisibility(View.VISIBLE);
        // A new video binder is created for each bind.
        mVideoContentBind = new FeedItemViewHolder.FeedItemVideoContentBind(mVideoView);
        mVideoContentBind.bind(getVideo());
    }

    public void releaseVideoPlayerView() {
        // Releases the player before dropping the binder, then hides the layout but keeps it for
        // reuse.
        if (mVideoContentBind != null) {
            mVideoContentBind.releaseVideoView();
            mVideoContentBind = null;
        }
        if (mVideoView != null) {
            mVideoView.setVisibility(View.GONE);
        }
    }

    @Nullable
    public VideoPlayerView getVideoPlayerView() {
        return mVideoContentBind != null ? mVideoContentBind.mVideoPlayerView : null;
    }

    public void bindReplyCountView(Comment comment, TextView replyCountView, @Nullable View replyIconView) {
        // Zero or fewer replies hide the count view.
        replyCountView.setText(comment.replyCount > 0 ? NumberTextUtil.formatNumberText(comment.replyCount) : "");
        replyCountView.setVisibility(comment.replyCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 神评标识：点击进入该类神评的信息流
     */
    public void bindGodCommentImageView(Comment comment, @Nullable ImageView godCommentImage, String analyticsEvent) {
        // No badge view in this layout: nothing to do.
        if (godCommentImage == null) {
            return;
        }
        // Hidden unless the comment is marked as a good comment.
        if (!comment.isGoodComment) {
            godCommentImage.setVisibility(View.GONE);
            return;
        }
        godCommentImage.setVisibility(View.VISIBLE);
        setGodCommentBg(comment, godCommentImage);
        // A tap logs the analytics event, using its name also as the label, then opens the feed
        // for this comment's god-comment type.
        godCommentImage.setOnClickListener(v -> {
            AnalyticsAgent.onEvent(getContext(), analyticsEvent, analyticsEvent);
            NavigationHelper.showGodCommentFeedActivity(getContext(), comment.getGodCommentType());
        });
    }

    public void setGodCommentBg(Comment comment, ImageView godCommentImage) {
        // Uses the server image when one is given, otherwise the built-in badge drawable.
        if (comment.godCommentDetail != null && !TextUtils.isEmpty(comment.godCommentDetail.imgUrl)) {
            Glide.with(godCommentImage).load(comment.godCommentDetail.imgUrl).into(godCommentImage);
        } else {
            godCommentImage.setImageResource(R.drawable.ic_good_comment);
        }
    }
}
