/*
 * Binds one reply comment into a list row. The holder keeps the current Comment so it can report
 * stat info, and passes all view work to a nested binder. The binder fills the time, reply icon,
 * god-comment image and the quoted source comment, including that source's first picture sized by
 * its orientation. It also wires long-press menus that copy text, or open a delete confirmation
 * for the user's own non-header comment. Likes are changed locally first, then written to the
 * global cache, the view model and analytics. bind must run before any click handler, because
 * those handlers read the stored comment and view model.
 */
package com.pt.leo.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.pt.leo.App;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.analytics.O2OAgent;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.data.User;
import com.pt.leo.repository.CommentRepository;
import com.pt.leo.repository.GlobalFeedItemRepository;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.ui.NineGridImageAdapter;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.itemview.CommentBind;
import com.pt.leo.ui.itemview.FeedItemViewHolder;
import com.pt.leo.ui.itemview.LifecycleViewHolder;
import com.pt.leo.ui.widget.ConfirmationLayout;
import com.pt.leo.ui.widget.PopOptionLayout;
import com.pt.leo.ui.widget.ninegridimageview.NineGridImageView;
import com.pt.leo.util.ResponseHelper;
import com.pt.leo.viewmodel.CommentReplyViewModel;

import java.util.List;

/**
 * Row holder for a reply comment; the nested binder does the binding, and the holder only tracks
 * the comment for stats and forwards stopPlay.
 */
public class CardComment2rdVH extends LifecycleViewHolder {
    public static final String TAG = "CardCommentVH";

    private Comment2ndBind mCommentBind;
    private Comment mCommentItem;

    public CardComment2rdVH(View view) {
        super(view);
        // The lifecycle owner comes from LifecycleViewHolder; the binder later observes the delete
        // request's LiveData with it.
        mCommentBind = new Comment2ndBind(view, mLifecycleOwner);
    }

    public void bind(Comment comment, CommentReplyViewModel viewModel, boolean isHeader, boolean isFloating) {
        // Stored here, and not only in the binder, so getStatInfo can answer for this holder.
        mCommentItem = comment;
        mCommentBind.bind(comment, viewModel, isHeader, isFloating);
    }

    @Override
    public DataItem.StatInfo getStatInfo() {
        // Before the first bind, or after a bind with null, this falls back to the superclass stat
        // info.
        if (mCommentItem != null) {
            return mCommentItem.statInfo;
        }
        return super.getStatInfo();
    }

    public void stopPlay() {
        mCommentBind.stopPlay();
    }

    public static class Comment2ndBind extends CommentBind {
        @BindView(R.id.create_time)
        TextView mCreateTimeView;
        @BindView(R.id.reply_count)
        TextView mReplyCountView;
        @BindView(R.id.comment_replay_stub)
        ViewStub mReplayLayoutStub;
        @BindView(R.id.reply_icon)
        View mReplyIconView;
        @BindView(R.id.good_comment_image)
        @Nullable
        ImageView mGoodCommentImage;
        /**
         * Not bound by annotation; it is looked up only after the reply stub is inflated, so it
         * stays null for rows that never showed a quoted source.
         */
        @Nullable
        NineGridImageView<Image> mCommentImagesReply;

        FeedItemViewHolder.FeedItemVideoContentBind mVideoContentBind;

        CommentReplyViewModel mCommentViewModel;

        @Nullable
        TextView mContentTextViewReply;

        /**
         * Created lazily on the first reply with pictures, then reused by every later bind of this
         * binder.
         */
        private NineGridImageAdapter mAdapterReply;

        //whether this item is the header comment.
        private boolean mIsHeader;

        /**
         * A new popup is created on each bind with a non-null comment, so listeners never point at
         * a previous comment's popup.
         */
        private PopOptionLayout mPopOptionLayout;

        //views for binding the comment reply.
        View mReplyLayout;

        LifecycleOwner mLifecycleOwner;

        public Comment2ndBind(View view, LifecycleOwner owner) {
            super(view);
            mLifecycleOwner = owner;
        }

        /**
         * When comment is null, only the flags and view model are updated and the views keep their
         * previous content. isFloating drives useDark, which picks white or black reply text and
         * hides the video fullscreen control.
         */
        public void bind(Comment comment, CommentReplyViewModel commentViewModel, boolean isHeader, boolean isFloating) {
            useDark = isFloating;
            mCommentViewModel = commentViewModel;
            mIsHeader = isHeader;
            if (comment != null) {
                mPopOptionLayout = new PopOptionLayout(getContext());
                mCommentItem = comment;
                bindNormal(mCreateTimeView);
                bindReplyCountView(mCommentItem, mReplyCountView, mReplyIconView);
                bindGodCommentImageView(mCommentItem, mGoodCommentImage, "god_comment_2nd_comment_click");
                bindTextViewReply();
                // Must run after bindTextViewReply, which inflates mContentTextViewReply;
                // otherwise the quoted text would get no long-press listener on the first bind.
                bindItemLongClickListener(mPopOptionLayout);
            }
        }

        @Override
        public void bindReplyCountView(final Comment comment, TextView countView, View iconView) {
            // The count text is always cleared and hidden. The icon is forced visible only for
            // non-header rows; for the header its visibility is left as it was.
            if (!mIsHeader) {
                iconView.setVisibility(View.VISIBLE);
            }
            countView.setText("");
            countView.setVisibility(View.GONE);
        }

        @Override
        public void bindTextView() {
            super.bindTextView();
            // Tapping the content text acts like tapping the row root and sends the comment to the
            // view model's keyboard LiveData.
            mContentTextView.setOnClickListener((v) -> {
                onRootClicked();
            });
        }

        @Override
        public void bindVideoPlayerView() {
            // Only the first video is played, and playback starts as soon as it is bound.
            if (mCommentItem.videoCommentInfo != null) {
                if (mCommentItem.videoCommentInfo.videos != null && mCommentItem.videoCommentInfo.videos.size() > 0) {
                    mVideoContentBind = new FeedItemViewHolder.FeedItemVideoContentBind(mVideoViewStub.inflate());
                    mVideoContentBind.bind(mCommentItem.videoCommentInfo.videos.get(0));
                    if (useDark) {
                        mVideoContentBind.mVideoPlayerView.setFullscreenViewVisibility(View.INVISIBLE);
                    }
                    mVideoContentBind.startVideo();
                }
            }
        }

        @Override
        public void bindVideoView() {
            // Reply rows never bind video; only the header comment reaches the superclass binding.
            if (!mIsHeader) {
                return;
            }
            super.bindVideoView();
        }

        private void bindTextViewReply() {
            if (mCommentItem.sourceAuthor != null) {
                // The stub is inflated at most once per binder. The text colour is fixed at that
                // moment from useDark, so a later bind with a different isFloating keeps the first
                // colour.
                if (mReplyLayout == null) {
                    mReplyLayout = mReplayLayoutStub.inflate();
                    mContentTextViewReply = mReplyLayout.findViewById(R.id.article_reply);
                    if (useDark) {
                        mContentTextViewReply.setTextColor(getContext().getResources().getColor(R.color.white));
                    } else {
                        mContentTextViewReply.setTextColor(getContext().getResources().getColor(R.color.black));
                    }
                    mCommentImagesReply = mReplyLayout.findViewById(R.id.comment_images_reply);
                }

                // The formatted text takes the source author's name, then the source content. The
                // span then colours the first authorName.length() characters; for a name "Ann"
                // that is characters 0 to 3.
                SpannableStringBuilder ssb = new SpannableStringBuilder(getContext().getResources().getString(R.string.comment_reply_2rd,
                        mCommentItem.sourceAuthor.authorName, mCommentItem.sourceTextCommentInfo.content));
                ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.comment_2rd_username)), 0, mCommentItem.sourceAuthor.authorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mContentTextViewReply.setText(ssb);
                mReplyLayout.setVisibility(View.VISIBLE);

                bindImageViewReply(mCommentItem.sourcePictureCommentInfo);

            } else {
                // A comment without a source author hides the quote block if it was inflated
                // earlier, so a recycled row shows no stale quote.
                if (mReplyLayout != null) {
                    mReplyLayout.setVisibility(View.GONE);
                }
            }
        }

        private void bindImageViewReply(Comment.PictureCommentInfo pictureCommentInfo) {
            // With no picture info, or an empty picture list, the adapter is cleared and the grid
            // hidden.
            if (pictureCommentInfo == null) {
                mCommentImagesReply.setAdapter(null);
                mCommentImagesReply.setVisibility(View.GONE);
                return;
            }
            List<Image> images = pictureCommentInfo != null ? pictureCommentInfo.pictures : null;
            if (images != null && !images.isEmpty()) {
                if (mAdapterReply == null) {
                    mAdapterReply = new NineGridImageAdapter(getContext());
                    ColorDrawable placeholder = new
                            ColorDrawable(getContext().getResources().getColor(R.color.comment_media_placeholder));
                    mAdapterReply.setBackgroundImage(placeholder);
                }
                Image image = images.get(0);
                // A landscape image is scaled so its width equals the max width while keeping its
                // aspect. With a max of 600 and an image of 1200x800, ratio is 2.0, giving
                // 600x400. Portrait and square images use a fixed square size instead.
                if (image.width > image.height) {

                    int maxSize = getContext().getResources().getDimensionPixelSize(R.dimen.comment_item_image_max_width);
                    int imageWidth = image.width;
                    float ratio = imageWidth / (float) maxSize;

                    int width = (int) (image.width / ratio);
                    int height = (int) (image.height / ratio);
                    mCommentImagesReply.setSingleImgSize(width, height, width);
                } else {
                    int size = App.getContext().getResources().getDimensionPixelOffset(R.dimen.comment_item_image_size);
                    mCommentImagesReply.setSingleImgSize(size);
                }
                mCommentImagesReply.setAdapter(mAdapterReply);
                mCommentImagesReply.setImagesData(pictureCommentInfo.pictures);
                mCommentImagesReply.setVisibility(View.VISIBLE);
            } else {
                mCommentImagesReply.setAdapter(null);
                mCommentImagesReply.setVisibility(View.GONE);
            }
        }

        /**
         * Both popup actions dismiss the popup after acting. The pre action opens the delete
         * confirmation; the next action copies text.
         */
        private void bindItemLongClickListener(PopOptionLayout popOptionUtil) {
            popOptionUtil.setOnPopClickEvent(new PopOptionLayout.PopClickEvent() {
                @Override
                public void onPreClick() {
                    showNormalDialog();
                    popOptionUtil.dismiss();
                }

                @Override
                public void onNextClick() {
                    //获取剪贴板管理器

                    ClipData cip = ClipData.newPlainText("text", popOptionUtil.getmCopyContent());
                    // The popup's stored copy text goes to the clipboard as plain text labelled
                    // "text", followed by a success toast.
                    ClipboardManager cm = (ClipboardManager) getContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(cip);
                    ToastHelper.show(getContext(), getContext().getResources().getString(R.string.copy_success), 0);

                    popOptionUtil.dismiss();
                }
            });

            // Both text views share one popup; the listener decides by view id which text to copy
            // and which menu to show.
            mContentTextView.setOnLongClickListener(new Comment2rdOnLongClickListener(popOptionUtil, mIsHeader, mCommentItem));
            if (mContentTextViewReply != null) {
                mContentTextViewReply.setOnLongClickListener(new Comment2rdOnLongClickListener(popOptionUtil, mIsHeader, mCommentItem));
            }
        }

        public void stopPlay() {
            // Does nothing if this binder never bound a video.
            if (mVideoContentBind != null) {
                mVideoContentBind.releaseVideoView();
            }
        }

        @OnClick(R.id.header_like_text)
        public void onLikeViewClicked() {
            // The like state is toggled in place. For example, isLike false with likeCount 5
            // becomes true with 6. The view, global cache, view model and analytics all then
            // receive the new state.
            boolean isLike = mCommentItem.isLike;
            mCommentItem.isLike = !isLike;
            if (isLike) {
                mCommentItem.likeCount--;
            } else {
                mCommentItem.likeCount++;
            }
            //update comment like view
            bindLikeView();
            //update the globally cached comment.
            GlobalFeedItemRepository.setComment(mCommentItem);

            mCommentViewModel.likeComment(mCommentItem.isLike, mCommentItem);

            O2OAgent.addLikeEvent(getContext(), mCommentItem.statInfo, mCommentItem.isLike);
        }

        /**
         * On confirm, the delete request is observed with the holder's lifecycle owner. The view
         * model removes the comment only when checkSuccessAuto passes, so a failed request leaves
         * the list as it is.
         */
        private void showNormalDialog() {
            new ConfirmationLayout(getContext()).show(new ConfirmationLayout.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            //执行删除请求。
                            CommentRepository.deleteComment(mCommentViewModel.getCompositeDisposable(),
                                    mCommentItem).observe(mLifecycleOwner, (result) -> {
                                if (ResponseHelper.checkSuccessAuto(result)) {
                                    mCommentViewModel.deleteComment(mCommentItem);
                                }
                            });
                        }
                    }, getContext().getResources().getString(R.string.confirm),
                    getContext().getResources().getString(R.string.cancel),
                    getContext().getResources().getString(R.string.comment_dialog_delete));
        }

        @OnClick(R.id.comment_root)
        public void onRootClicked() {
            // Guards taps that arrive before any bind has set a view model.
            if (mCommentViewModel != null) {
                mCommentViewModel.setKeyboardLiveData(mCommentItem);
            }
        }

        @OnClick({R.id.avatar, R.id.user_name})
        public void jumpToUserInfo() {
            // Opens the profile of the comment's author, using the stored comment from the last
            // bind.
            NavigationHelper.startUserInfoActivity(getContext(), mCommentItem.author.userId);
        }
    }

    /**
     * Captures the popup, header flag and comment at bind time, so each bind attaches fresh
     * listeners.
     */
    static class Comment2rdOnLongClickListener implements View.OnLongClickListener {
        PopOptionLayout popOptionUtil;
        boolean isHeader;
        Comment commentItem;

        public Comment2rdOnLongClickListener(PopOptionLayout popOpUtil, boolean header, Comment commentItem) {
            this.popOptionUtil = popOpUtil;
            this.isHeader = header;
            this.commentItem = commentItem;
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press on the main text copies this comment's own text. A press on any other
            // view, that is the quoted reply, copies the source comment's text and always gets the
            // single menu.
            if (v.getId() == R.id.article_content) {
                popOptionUtil.setmCopyContent(commentItem.textCommentInfo.getContent());
                // The fuller show() menu, whose pre action leads to deletion, appears only for the
                // user's own non-header comment.
                if (isHeader || !isUserSelf()) {
                    popOptionUtil.showSingle(v);
                } else {
                    popOptionUtil.show(v);
                }
            } else {
                popOptionUtil.setmCopyContent(commentItem.sourceTextCommentInfo.getContent());
                popOptionUtil.showSingle(v);
            }
            // Returning true consumes the long press, so the view's click listener does not also
            // fire.
            return true;
        }

        private boolean isUserSelf() {
            // With no logged-in user the comment is never treated as the user's own.
            User user = (User) UserSelfRepository.getInstance().getUser().getValue();
            if (user != null) {
                return commentItem.author.userId.equals(user.getId());
            }
            return false;
        }
    }
}
