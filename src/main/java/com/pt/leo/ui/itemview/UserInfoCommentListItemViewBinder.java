/*
 * Renders one comment row on a user's comment list, together with a preview of the feed content
 * that the comment belongs to. The renderer inflates the card and builds a
 * NormalUserInfoCommentViewHolder; that holder's base class wraps the same item view in a
 * UserInfoCommentBind, which fills in the comment's own widgets and handles clicks. A bind goes
 * renderer, then holder, then UserInfoCommentBind, after which the holder fills in the content
 * preview. One CompositeDisposable given to the renderer reaches every row, so each like update a
 * row sends is added to that shared container.
 */
package com.pt.leo.ui.itemview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.analytics.O2OAgent;
import com.pt.leo.api.model.FeedItemCommentItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.repository.CommentRepository;
import com.pt.leo.ui.NineGridImageAdapter;
import com.pt.leo.ui.data.FeedItemCommentItemModel;
import com.pt.leo.ui.widget.ninegridimageview.NineGridImageView;
import com.pt.leo.util.FeedDetailEntranceTypes;
import com.pt.leo.util.NumberTextUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import me.leo.recyclerviewadaper.ViewRenderer;

public class UserInfoCommentListItemViewBinder extends ViewRenderer<FeedItemCommentItemModel, UserInfoCommentListItemViewBinder.NormalUserInfoCommentViewHolder> {
    /**
     * Handed unchanged to every holder this renderer creates, and from there to CommentRepository
     * when a like is toggled.
     */
    private CompositeDisposable mCompositeDisposable;

    public UserInfoCommentListItemViewBinder(CompositeDisposable compositeDisposable) {
        super(FeedItemCommentItemModel.class);
        mCompositeDisposable = compositeDisposable;
    }

    @NonNull
    @Override
    public NormalUserInfoCommentViewHolder createViewHolder(ViewGroup parent) {
        View root = inflate(R.layout.card_comment_userinfo_item, parent, false);
        return new NormalUserInfoCommentViewHolder(root, mCompositeDisposable);
    }

    @Override
    public void bindView(@NonNull FeedItemCommentItemModel model, @NonNull NormalUserInfoCommentViewHolder holder) {
        // Only the wrapped FeedItemCommentItem is passed on; the model wrapper itself is not kept
        // by the holder.
        holder.bind(model.feedItemCommentItem);
    }

    /**
     * Comment-side binding for a row: an inherited CommentBind supplies the common comment
     * widgets, and this subclass adds the reply count, video part, like animation and navigation
     * to the commented content.
     */
    public static class UserInfoCommentBind extends CommentBind{
        @BindView(R.id.comment_count_text)
        TextView mCommentCountText;
        @BindView(R.id.create_time)
        TextView createTimeTV;
        @BindView(R.id.video_layout)
        RelativeLayout mVideoLayout;
        @BindView(R.id.video_bg_img)
        ImageView mVideoBgImg;
        @BindView(R.id.video_duration)
        TextView mVideoDuration;
        @BindView(R.id.header_like_image)
        LottieAnimationView mLikeImageView;
        /**
         * Set on every bind and read by both click handlers, so a click always acts on the item
         * most recently bound to this recycled view.
         */
        FeedItemCommentItem mFeedItemCommentItem;
        private CompositeDisposable mCompositeDisposable;

        public UserInfoCommentBind(View itemView, CompositeDisposable compositeDisposable) {
            super(itemView);
            this.mCompositeDisposable = compositeDisposable;
        }

        public void bind(FeedItemCommentItem feedItemCommentItem) {
            mFeedItemCommentItem = feedItemCommentItem;
            // mCommentItem must be set before bindNormal, since the overridden bindImageView and
            // bindLikeView read it.
            mCommentItem = mFeedItemCommentItem.comment;
            bindNormal(null);
            bindCommentCount();
            bindVideoComment();
        }

        @Override
        public void bindImageView() {
            // Stays null when there is no pictureCommentInfo, which then takes the same hiding
            // path as an empty list.
            List<Image> pictures = null;

            if (null != mCommentItem.pictureCommentInfo) {
                pictures = mCommentItem.pictureCommentInfo.pictures;
            }

            if (null != pictures && !pictures.isEmpty()) {
                // The stub is inflated lazily on the first bind that has pictures; later binds
                // reuse the inflated grid.
                if (null == mCommentImages && null != mCommentImagesStub) {
                    mCommentImages = (NineGridImageView) mCommentImagesStub.inflate();
                }

                if (null != mCommentImages) {
                    mCommentImages.setAdapter(new NineGridImageAdapter(getContext()));
                    // The grid view is given a new NineGridImageAdapter on every bind that has
                    // pictures.
                    mCommentImages.setSingleImgSize(317, 317);
                    mCommentImages.setImagesData(pictures);
                    mCommentImages.setVisibility(View.VISIBLE);
                }
            } else {
                // If the stub was never inflated there is nothing to hide.
                if (null != mCommentImages) {
                    mCommentImages.setAdapter(null);
                    mCommentImages.setVisibility(View.GONE);
                }
            }
        }

        public void bindCommentCount() {
            // Without content there is no reply count, so the generic label is shown instead; a
            // count of zero or below also shows the label, while for example 12 shows the number
            // formatted by NumberTextUtil.
            if(mFeedItemCommentItem.content == null) {
                mCommentCountText.setText(getContext().getResources().getString(R.string.comment));
                return;
            }
            mCommentCountText.setText(mFeedItemCommentItem.content.commentCount > 0 ? NumberTextUtil.formatNumberText(mFeedItemCommentItem.content.commentCount) :
                    getContext().getResources().getString(R.string.comment));
        }

        @Override
        public void bindLikeView() {
            mLikeImageView.setImageResource(mCommentItem.isLike? R.drawable.ic_liked : R.drawable.ic_like_black);
            // Zero or negative likes show the generic "like" label in place of a number.
            mLikeTextView.setText(mCommentItem.likeCount > 0 ? NumberTextUtil.formatNumberText(mCommentItem.likeCount) :
                    getContext().getResources().getString(R.string.like));
        }

        @OnClick(R.id.like_layout)
        public void onLikeViewClicked() {
            // The old state is captured before the flip so both branches know which way the change
            // went. Example: isLike false with likeCount 4 becomes true with 5 and plays the
            // animation, after which bindLikeView shows the liked icon and 5.
            boolean isLike = mFeedItemCommentItem.comment.isLike;
            mFeedItemCommentItem.comment.isLike = !isLike;
            if (isLike) {
                --mFeedItemCommentItem.comment.likeCount;
            } else {
                ++mFeedItemCommentItem.comment.likeCount;
            }
            if (isLike) {
                mFeedItemCommentItem.comment.isLike = false;
                // Unliking redraws at once with no animation.
                bindLikeView();
            } else {
                mLikeImageView.setAnimation(R.raw.animation_like);
                mLikeImageView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // When the Lottie animation ends, the static icon and the updated count
                        // are put back in place.
                        bindLikeView();
                    }
                });
                mLikeImageView.playAnimation();
            }
            // The model was already changed in place, so the server call and the analytics event
            // both get the new state.
            CommentRepository.updateCommentLikeStatus(mCompositeDisposable, mFeedItemCommentItem.comment, mFeedItemCommentItem.comment.isLike);
            O2OAgent.addLikeEvent(getContext().getApplicationContext(),
                    mFeedItemCommentItem.content == null ? null : mFeedItemCommentItem.content.statInfo, mFeedItemCommentItem.comment.isLike);
        }

        @OnClick(R.id.comment_user_info)
        public void jumpToCommentDetailActivity(){
            // Rows with no content have nowhere to go, so a click on them does nothing.
            if (mFeedItemCommentItem.content == null) {
                return;
            }
            // The entrance type is written onto the shared content object before navigation so the
            // detail screen receives it.
            mFeedItemCommentItem.content.entranceType = FeedDetailEntranceTypes.USER_COMMENT;
            NavigationHelper.startContentDetailActivity(getContext(), mFeedItemCommentItem.content);
            O2OAgent.addClickEvent(getContext().getApplicationContext(), mFeedItemCommentItem.content.statInfo);
        }
    }

    /**
     * Holds the UserInfoCommentBind built over this holder's item view and passes each bind to it.
     */
    public class BaseUserInfoCommentViewHolder extends LifecycleViewHolder{
        private UserInfoCommentBind userInfoCommentBind;

        /**
         * The comment binder is built here on the same itemView, so both objects see the same
         * widgets.
         */
        BaseUserInfoCommentViewHolder(@NonNull View itemView, CompositeDisposable compositeDisposable) {
            super(itemView);
            userInfoCommentBind = new UserInfoCommentBind(itemView, compositeDisposable);
        }

        public void bind(FeedItemCommentItem feedItemCommentItem) {
            userInfoCommentBind.bind(feedItemCommentItem);
        }
    }

    /**
     * Adds the content preview (title, cover image, play badge) to the base holder, inflated into
     * the card's content_layout frame.
     */
    public class NormalUserInfoCommentViewHolder extends BaseUserInfoCommentViewHolder {
        SimpleDraweeView contentImage;
        TextView contentTv;
        ImageView playImage;
        @BindView(R.id.content_layout)
        FrameLayout contentFrameLayout;

        public NormalUserInfoCommentViewHolder(@NonNull View itemView, CompositeDisposable compositeDisposable) {
            super(itemView, compositeDisposable);
            LayoutInflater contentInflater = LayoutInflater.from(itemView.getContext());
            // Inflated without attaching, then added to contentFrameLayout, which must already be
            // bound by the superclass constructor chain because this class never assigns it.
            View rootContent = contentInflater.inflate(R.layout.userinfo_comment_content_part, (ViewGroup) itemView,false);
            contentFrameLayout.addView(rootContent);
            // These lookups only succeed after the added part is attached under itemView.
            contentTv = itemView.findViewById(R.id.content_title);
            contentImage = itemView.findViewById(R.id.content_image);
            playImage = itemView.findViewById(R.id.play);
        }

        @Override
        public void bind(FeedItemCommentItem feedItemCommentItem) {
            // The comment side is always bound first; without content the preview is left as it
            // was.
            super.bind(feedItemCommentItem);
            if (feedItemCommentItem.content == null) {
                return;
            }
            // 0: video, 1: picture, 2: article
            switch (feedItemCommentItem.content.getType()){
                case 0:
                    playImage.setVisibility(View.VISIBLE);
                    contentImage.setVisibility(View.VISIBLE);
                    setCornersRadius(contentImage);
                    contentImage.setImageURI(feedItemCommentItem.content.videoInfo.coverUrl);
                    contentTv.setText(feedItemCommentItem.content.videoInfo.desc);
                    break;
                case 1:
                    playImage.setVisibility(View.GONE);
                    contentImage.setVisibility(View.VISIBLE);
                    setCornersRadius(contentImage);
                    // The cover is the first picture, so this branch needs at least one picture;
                    // an empty list would throw IndexOutOfBoundsException.
                    contentImage.setImageURI(feedItemCommentItem.content.pictureInfo.pictures.get(0).url);
                    contentTv.setText(feedItemCommentItem.content.pictureInfo.desc);
                    break;
                case 2:
                    playImage.setVisibility(View.GONE);
                    contentImage.setVisibility(View.GONE);
                    contentTv.setText(feedItemCommentItem.content.articleInfo.content);
                    break;
                default:
                    break;
            }
        }

        private void setCornersRadius(SimpleDraweeView view) {
            // Fresco takes the radii in the order top-left, top-right, bottom-right, bottom-left,
            // so 10, 0, 0, 10 rounds only the two left corners.
            RoundingParams roundingParams = new RoundingParams();
            float[] roundingRadius = { 10, 0, 0, 10 };
            roundingParams.setCornersRadii(roundingRadius[0],roundingRadius[1],roundingRadius[2],roundingRadius[3]);
            // A new hierarchy is built on each call and replaces whatever the view held before.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(contentTv.getContext().getResources()).build();
            hierarchy.setRoundingParams(roundingParams);
            view.setHierarchy(hierarchy);
        }
    }
}
