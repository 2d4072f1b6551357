/*
 * A RecyclerView view holder for a first-level comment card that hands all view work to the nested
 * Comment1stBind. The outer holder keeps the comment from each bind so getStatInfo can report it.
 * The inner binder stores the model, listener, position and lifecycle owner. It then fills in the
 * time, reply count and god-comment image, and sets up a long-press menu offering delete and copy.
 * Every click handler reads mCommentItem, so bind must run before any of them fire.
 */
package com.pt.leo.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.analytics.O2OAgent;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.repository.CommentRepository;
import com.pt.leo.repository.GlobalFeedItemRepository;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.data.CommentItemModel;
import com.pt.leo.ui.fragment.FeedDetailItemViewModel;
import com.pt.leo.ui.itemview.CommentBind;
import com.pt.leo.ui.itemview.FeedItemViewHolder;
import com.pt.leo.ui.itemview.LifecycleViewHolder;
import com.pt.leo.ui.widget.ConfirmationLayout;
import com.pt.leo.ui.widget.PopOptionLayout;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.NumberTextUtil;
import com.pt.leo.util.ResponseHelper;
import com.pt.leo.viewmodel.UserViewModel;

import me.leo.recyclerviewadaper.ItemViewClickListener;

public class CardCommentVH extends LifecycleViewHolder {

    public static final String TAG = "CardCommentVH";

    /**
     * Set on each bind. While it is still null, getStatInfo falls back to the superclass value.
     */
    private Comment mCommentItem;
    private Comment1stBind mCommentBind;

    public CardCommentVH(@NonNull View itemView) {
        super(itemView);
        mCommentBind = new Comment1stBind(itemView);
    }

    /**
     * The adapter position read here is stored by the binder and later passed unchanged to the
     * item click listener.
     */
    public void bind(CommentItemModel viewModel, @Nullable FeedDetailItemViewModel detailItemViewModel, LifecycleOwner lifecycleOwner, UserViewModel mUserViewModel, ItemViewClickListener<Comment> mItemViewClickListener, boolean useDark) {
        mCommentItem = viewModel.mComment;
        mCommentBind.bind(viewModel, detailItemViewModel, lifecycleOwner, mUserViewModel, mItemViewClickListener,getAdapterPosition(), useDark);
    }

    @Override
    public DataItem.StatInfo getStatInfo() {
        if (mCommentItem != null) {
            return mCommentItem.statInfo;
        }
        return super.getStatInfo();
    }


    public static class Comment1stBind extends CommentBind {

        /**
         * The owner used to observe the delete-comment result in showNormalDialog.
         */
        LifecycleOwner mLifecycleOwner;
        @Nullable
        FeedDetailItemViewModel mContentDetailViewModel;
        CommentItemModel mCommentViewModel;

        @BindView(R.id.create_time)
        TextView mCreateTimeView;
        @BindView(R.id.reply_count)
        TextView mReplyCountView;
        @Nullable
        @BindView(R.id.good_comment_image)
        ImageView mGoodCommentImage;

        private View mItemView;
        private UserViewModel mUserViewModel;
        private PopOptionLayout mPopOptionLayout;
        /**
         * The adapter position captured at bind time and reported by onRootClicked.
         */
        private int position;
        private ItemViewClickListener<Comment> mItemViewClickListener;

        public Comment1stBind(View view) {
            super(view);
            mItemView = view;
        }

        /**
         * Same as the full bind, with useDark fixed to false.
         */
        public void bind(CommentItemModel viewModel, @Nullable FeedDetailItemViewModel detailItemViewModel, LifecycleOwner lifecycleOwner, UserViewModel mUserViewModel, ItemViewClickListener<Comment> mItemViewClickListener, int position) {
            bind(viewModel, detailItemViewModel, lifecycleOwner, mUserViewModel, mItemViewClickListener, position, false);
        }

        public void bind(CommentItemModel viewModel, @Nullable FeedDetailItemViewModel detailItemViewModel, LifecycleOwner lifecycleOwner, UserViewModel mUserViewModel, ItemViewClickListener<Comment> mItemViewClickListener, int position, boolean useDark) {
            this.useDark = useDark;
            this.position = position;
            this.mLifecycleOwner = lifecycleOwner;
            this.mUserViewModel = mUserViewModel;
            this.mCommentViewModel = viewModel;
            this.mItemViewClickListener = mItemViewClickListener;
            mContentDetailViewModel = detailItemViewModel;

            // If the model holds no comment, only the fields above change. The views and the
            // long-press listener keep whatever an earlier bind set.
            if (viewModel.mComment != null) {

                // A fresh popup is made on every bind, so the long-press listener registered below
                // always uses the popup for the current comment.
                mPopOptionLayout = new PopOptionLayout(getContext());

                mCommentItem = viewModel.mComment;

                bindNormal(mCreateTimeView);
                bindReplyCountView(mCommentItem, mReplyCountView, null);
                bindGodCommentImageView(mCommentItem, mGoodCommentImage, "god_comment_1st_comment_click");
                bindItemLongClickListener(mPopOptionLayout);

            }
        }


        @Override
        public void bindVideoView() {
            // Releases any player left from an earlier binding before the superclass binds the
            // video again.
            releaseVideoPlayerView();
            super.bindVideoView();
        }

        @Override
        public void bindTextView() {
            // Starts empty, so a missing textCommentInfo and empty content both end in hiding the
            // text view.
            String content = "";

            if (mCommentItem.textCommentInfo != null) {
                content = mCommentItem.textCommentInfo.content;
            }

            if (!TextUtils.isEmpty(content)) {
                mContentTextView.setVisibility(View.VISIBLE);
                mContentTextView.setText(content);
            } else {
                mContentTextView.setVisibility(View.GONE);
            }

        }

        @Override
        public void bindReplyCountView(Comment mCommentItem, TextView replyCountView, View topView) {

            int replyCount = mCommentItem.replyCount;

            // For example, replyCount 0 clears the text and hides the view. A positive count is
            // formatted by NumberTextUtil and inserted into R.string.comment_count.
            if (replyCount > 0) {
                String replyCountStr = getContext().getResources().getString(R.string.comment_count, NumberTextUtil.formatNumberText(replyCount));
                replyCountView.setText(replyCountStr);
                replyCountView.setVisibility(View.VISIBLE);
            } else {
                replyCountView.setText("");
                replyCountView.setVisibility(View.GONE);
            }

        }

        private void showNormalDialog() {
            // Without a detail view model there is no list to remove the comment from, so only a
            // toast is shown.
            if (mContentDetailViewModel == null) {
                ToastHelper.show(getContext(), "fixme!!!!", Toast.LENGTH_SHORT);
                return;
            }

            ConfirmationLayout confirmationLayout = new ConfirmationLayout(getContext());
            confirmationLayout.show(new ConfirmationLayout.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The deletion is tied to the detail view model's disposables and observed
                    // with the stored owner. The comment leaves the local list only when
                    // ResponseHelper reports success.
                    CommentRepository.deleteComment(mContentDetailViewModel.getCompositeDisposable(), mCommentItem).observe(mLifecycleOwner, deleteResponse -> {
                        if (ResponseHelper.checkSuccessAuto(deleteResponse)) {
                            //更新本地ui
                            mContentDetailViewModel.removeItem(mCommentViewModel.mComment);
                        }
                    });
                }

            }, getContext().getResources().getString(R.string.confirm), getContext().getResources().getString(R.string.cancel),
                    getContext().getResources().getString(R.string.comment_dialog_delete));
        }

        private void bindItemLongClickListener(PopOptionLayout popOptionUtil) {

            // The first option starts the delete confirmation and the second copies the text. Each
            // one dismisses the popup after its action.
            popOptionUtil.setOnPopClickEvent(new PopOptionLayout.PopClickEvent() {

                @Override
                public void onPreClick() {
                    showNormalDialog();
                    popOptionUtil.dismiss();
                }

                @Override
                public void onNextClick() {
                    // Copies an empty string when the comment has no text info, so the clipboard
                    // is still overwritten.
                    ClipData clip = ClipData.newPlainText("text", mCommentItem.textCommentInfo != null ? mCommentItem.textCommentInfo.getContent() : "");
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(clip);
                    ToastHelper.show(getContext(), getContext().getResources().getString(R.string.copy_success), Toast.LENGTH_SHORT);
                    popOptionUtil.dismiss();
                }

            });


            mItemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The current user's own comments get the full popup; everyone else gets the
                    // single-option form. Returning true consumes the long press.
                    if (isUserSelf()) {
                        popOptionUtil.show(v);
                    } else {
                        popOptionUtil.showSingle(v);
                    }
                    return true;
                }

                // A logged-out state (null user value) counts as not self. Otherwise the author id
                // must equal the user id.
                private boolean isUserSelf() {
                    return mUserViewModel.getUser().getValue() != null && mCommentItem.author.userId.equals(mUserViewModel.getUser().getValue().getId());
                }
            });
        }

        @OnClick(R.id.comment_root)
        public void onRootClicked() {
            // Clicks do nothing when no listener was supplied at bind.
            if (mItemViewClickListener != null) {
                mItemViewClickListener.onViewClicked(mItemView, mCommentItem, position);
            }
        }

        @OnClick(R.id.header_like_text)
        public void onLikeViewClicked() {
            // The flag is flipped before the count changes. For example, isLike false with
            // likeCount 5 becomes true with 6, and a second tap restores false and 5. bindLikeView
            // runs after both fields change so it shows the new values. Then the change goes to
            // the global repository, the detail view model if present, and analytics.
            boolean isLike = mCommentItem.isLike;
            mCommentItem.isLike = !isLike;

            if (isLike) {
                mCommentItem.likeCount--;
            } else {
                mCommentItem.likeCount++;
            }
            bindLikeView();
            GlobalFeedItemRepository.setComment(mCommentItem);
            if (mContentDetailViewModel != null) {
                mContentDetailViewModel.likeComment(mCommentItem.isLike,mCommentItem);
            }
            O2OAgent.addLikeEvent(getContext(), mCommentItem.statInfo, mCommentItem.isLike);
        }

        @OnClick({R.id.avatar, R.id.user_name})
        public void jumpToUserInfo() {
            // Opens the profile of the comment author, whether tapped from the avatar or the name.
            NavigationHelper.startUserInfoActivity(getContext(), mCommentItem.author.userId);
        }

        @Override
        public void bindVideoPlayerView() {
            // A ViewStub has a parent only until its first inflate. Later binds reuse the view
            // that was inflated then.
            if (mVideoViewStub.getParent() != null) {
                mVideoView = mVideoViewStub.inflate();
            }

            // If inflation never happened and no view exists, the error is logged and video
            // binding stops.
            if (mVideoView == null) {
                MyLog.e(TAG, "bindVideoPlayerView error when init viewStub");
                return;
            }

            mVideoView.setVisibility(View.VISIBLE);
            mVideoContentBind = new FeedItemViewHolder.FeedItemVideoContentBind(mVideoView);
            // Binds only the first video of the comment, so the list must hold at least one entry.
            mVideoContentBind.bind(mCommentItem.videoCommentInfo.videos.get(0));
            // In dark mode the fullscreen control is made invisible but still takes up its space.
            if (useDark) {
                mVideoContentBind.mVideoPlayerView.setFullscreenViewVisibility(View.INVISIBLE);
            }
            mVideoContentBind.startVideo();
        }

    }

}
