/*
 * Renders one message entry in a recycler list. The renderer inflates the row layout and passes
 * each model's message to a view holder. The holder fills in the sender's avatar and name, the
 * title, the time, a body that depends on the event type, and a preview of the attached feed item
 * or comment. It stores the bound message in a field that the row click listener and the
 * avatar/name handler read later, so bindMessageItem must run before any click is handled. A click
 * is routed by the message status and the attachment's status and type to a toast, the sender's
 * page, a content detail screen or the comment reply fragment.
 */
package com.pt.leo.ui.itemview;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.App;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.api.model.Author;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.api.model.Message;
import com.pt.leo.api.model.Video;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.ui.data.MessageItemModel;
import com.pt.leo.ui.view.MessagePreviewView;

import me.leo.recyclerviewadaper.ViewRenderer;

public class MessageItemViewBinder extends ViewRenderer<MessageItemModel, MessageItemViewBinder.MessageItemViewHolder> {

    public MessageItemViewBinder() {
        super(MessageItemModel.class);
    }

    @NonNull
    @Override
    public MessageItemViewHolder createViewHolder(ViewGroup parent) {
        // Inflated without attaching, because the RecyclerView adds the row view itself.
        View root = inflate(R.layout.item_message, parent, false);
        return new MessageItemViewHolder(root);
    }

    @Override
    public void bindView(@NonNull MessageItemModel model, @NonNull MessageItemViewHolder holder) {
        // Only the wrapped message reaches the holder; nothing else on the model is used for
        // display.
        holder.bindMessageItem(model.message);
    }

    static class MessageItemViewHolder extends LifecycleViewHolder {
        @BindView(R.id.avatar)
        SimpleDraweeView mAvatar;

        @BindView(R.id.user_name)
        TextView mUserName;

        @BindView(R.id.icon)
        ImageView mLikeIcon;

        @BindView(R.id.message_tile)
        TextView mMessageTitle;

        @BindView(R.id.message_content)
        TextView mMessageContent;

        @BindView(R.id.message_image)
        SimpleDraweeView mMessageImage;

        @BindView(R.id.video_cover_img)
        ImageView mVideoCoverImg;

        @BindView(R.id.create_time)
        TextView mCreateTime;

        @BindView(R.id.preview)
        MessagePreviewView mPreviewView;

        /**
         * The message currently shown. It is null until the first bind, and both click paths read
         * it.
         */
        Message mMessageItem;

        public MessageItemViewHolder(@NonNull View root) {
            super(root);
            // Injects the annotated views and wires the OnClick handler. The listener below and
            // bindMessageItem both depend on these fields being set.
            ButterKnife.bind(this, root);
            root.setOnClickListener(v -> {
                // Ignores taps that arrive before any message has been bound.
                if (mMessageItem == null) {
                    return;
                }
                // A message with status 2 shows the comment-deleted toast. This is checked before
                // the attachment, so such a message never navigates anywhere.
                if (mMessageItem.status == 2) {
                    ToastHelper.show(root.getContext(), App.getContext().getResources().getString(R.string.comment_deleted), Toast.LENGTH_SHORT);
                    return;
                }

                final DataItem dataItem = mMessageItem.attachData;
                // With no attachment, tapping the row opens the sender's page, the same as tapping
                // the avatar or name.
                if (dataItem == null) {
                    startUserInfoActivity(v);
                    return;
                }
                // Statuses 2 and 4 both count as deleted here, matching the same pair checked when
                // the preview is built.
                if (dataItem.status == 2 || dataItem.status == 4) {
                    ToastHelper.show(root.getContext(), App.getContext().getResources().getString(R.string.article_deleted), Toast.LENGTH_SHORT);
                    return;
                }

                // For a feed item, comment content opens the detail screen with that comment's id.
                // Event type 1 opens the plain detail screen. Any other combination does nothing.
                if (dataItem instanceof FeedItem) {
                    if (mMessageItem.messageContent instanceof Comment) {
                        NavigationHelper.startContentDetailActivityFromMsg(v.getContext(), (FeedItem) dataItem, ((Comment) (mMessageItem.messageContent)).id);
                    } else if (mMessageItem.eventType == 1) {
                        NavigationHelper.startContentDetailActivity(v.getContext(), (FeedItem) dataItem);
                    }
                } else if (dataItem instanceof Comment) {
                    // For a comment attachment with comment content, a non-null firstComment opens
                    // the reply fragment with 13 and the content comment's id. Otherwise it opens
                    // the commented content's detail screen by id and type. The casts require the
                    // view's context to be a BaseActivity.
                    if (mMessageItem.messageContent instanceof Comment) {
                        if (mMessageItem.firstComment != null) {
                            NavigationHelper.showCommentReplyFragment((BaseActivity) v.getContext(), 13, ((Comment) mMessageItem.messageContent).id, mMessageItem.firstComment);
                        } else {
                            Comment comment = (Comment) dataItem;
                            NavigationHelper.startContentDetailActivity(v.getContext(), comment.contentId, comment.contentType);
                        }
                    } else {
                        // Non-comment content on a comment attachment opens the reply fragment for
                        // the attached comment with a null id.
                        NavigationHelper.showCommentReplyFragment((BaseActivity) v.getContext(), 13, null, (Comment) dataItem);
                    }
                }
            });
        }

        /**
         * Bound to the avatar and name views and also called from the row listener. It reads
         * mMessageItem directly, so it relies on a prior bind.
         */
        @OnClick({R.id.avatar, R.id.user_name})
        public void startUserInfoActivity(View view) {
            Author author = mMessageItem.fromUser;
            if (author != null) {
                NavigationHelper.startUserInfoActivity(view.getContext(), author.userId);
            }
        }

        public void bindMessageItem(Message item) {
            // Stored first, so that clicks on a recycled holder act on the latest message.
            mMessageItem = item;
            // 用户头像
            Author author = item.fromUser;
            if (author != null) {
                mAvatar.setImageURI(author.authorAvatarUrl);
                mUserName.setText(author.authorName);
            } else {
                // Empty values clear the avatar and name a recycled holder may still show from an
                // earlier message.
                mAvatar.setImageURI("");
                mUserName.setText("");
            }

            // 展示类别标签
            mMessageTitle.setText(item.messageTitle);
            // 展示时间文字
            String createTime = item.getCreateTimeString();

            // A null or empty time hides the view. Visibility is set in both branches, so a
            // recycled row shows the correct state.
            if (TextUtils.isEmpty(createTime)) {
                mCreateTime.setVisibility(View.GONE);
            } else {
                mCreateTime.setText(createTime);
                mCreateTime.setVisibility(View.VISIBLE);
            }

            // 消息内容，根据事件类型修改展示
            clearVisibleState();
            // clearVisibleState has just hidden the four optional body views, so each branch only
            // turns on what it needs. Event type 1 shows just the icon.
            if (item.eventType == 1) {
                mLikeIcon.setVisibility(View.VISIBLE);
            } else if (item.eventType == 2) {
                // For event type 2, a video cover takes priority over a picture, and comment text
                // is shown alongside either. If the content is not a Comment, the body stays
                // empty.
                if (item.messageContent instanceof Comment) {
                    Comment comment = (Comment) (item.messageContent);
                    if (comment.videoCommentInfo != null
                            && comment.videoCommentInfo.getVideo(0) != null) {
                        Video video = comment.videoCommentInfo.getVideo(0);
                        if (video != null) {
                            mMessageImage.setImageURI(video.coverUrl);
                            mMessageImage.setVisibility(View.VISIBLE);
                            mVideoCoverImg.setVisibility(View.VISIBLE);
                        }
                    } else if (comment.pictureCommentInfo != null
                            && comment.pictureCommentInfo.getImage(0) != null) {
                        Image image = comment.pictureCommentInfo.getImage(0);
                        mMessageImage.setImageURI(image.url);
                        mMessageImage.setVisibility(View.VISIBLE);
                    }
                    if (comment.textCommentInfo != null) {
                        mMessageContent.setText(comment.textCommentInfo.content);
                        mMessageContent.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Any other event type shows messageDetail, with null mapped to an empty string.
                mMessageContent.setText(TextUtils.isEmpty(item.messageDetail) ? "" : item.messageDetail);
                mMessageContent.setVisibility(View.VISIBLE);
            }

            // 被评论内容（文章或评论）
            if (mMessageItem.status == 2) {
                // A deleted message replaces the preview with the comment-deleted text, whatever
                // is attached.
                mPreviewView.bind(App.getContext().getResources().getString(R.string.comment_deleted), null, false);
                mPreviewView.setVisibility(View.VISIBLE);
            } else {
                if (mMessageItem.attachData != null) {
                    // 更新附加内容
                    String previewContent = null;
                    String previewImageUrl = null;
                    boolean isShowVideo = false;
                    // Feed preview precedence is article, then picture, then video. An article
                    // gives text only. A picture gives its description and the first image's URL,
                    // or "" when there is none. A video gives its description and cover and sets
                    // the video flag.
                    if (mMessageItem.attachData instanceof FeedItem) {
                        final FeedItem feedItem = (FeedItem) mMessageItem.attachData;
                        if (feedItem.status == 2 || feedItem.status == 4) {
                            mPreviewView.bind(App.getContext().getResources().getString(R.string.article_deleted), null, false);
                            mPreviewView.setVisibility(View.VISIBLE);
                            // Returning here skips the shared show-or-hide step at the end; the
                            // preview has already been made visible.
                            return;
                        } else {
                            if (feedItem.articleInfo != null) {
                                previewContent = feedItem.articleInfo.content;
                            } else if (feedItem.pictureInfo != null) {
                                previewContent = feedItem.pictureInfo.desc;
                                Image image = feedItem.pictureInfo.getImage(0);
                                previewImageUrl = image != null ? image.url : "";
                            } else if (feedItem.videoInfo != null) {
                                previewContent = feedItem.videoInfo.desc;
                                previewImageUrl = feedItem.videoInfo.coverUrl;
                                isShowVideo = true;
                            }
                        }
                    } else if (mMessageItem.attachData instanceof Comment) {
                        Comment comment = (Comment) mMessageItem.attachData;

                        // A deleted comment attachment (status 2 or 4) shows the comment-deleted
                        // text instead of its content.
                        if (comment.status == 2 || comment.status == 4) {
                            mPreviewView.bind(App.getContext().getResources().getString(R.string.comment_deleted), null, false);
                            mPreviewView.setVisibility(View.VISIBLE);
                            return;
                        }

                        // Comment preview precedence is video cover, then non-empty text, then
                        // first picture. Only one is used, so a comment with both a video and text
                        // previews only the cover.
                        if (comment.videoCommentInfo != null && comment.videoCommentInfo.getVideo(0) != null) {
                            Video video = comment.videoCommentInfo.getVideo(0);
                            if (video != null) {
                                previewImageUrl = video.coverUrl;
                                isShowVideo = true;
                            }
                        } else if (comment.textCommentInfo != null
                                && !TextUtils.isEmpty(comment.textCommentInfo.content)) {
                            previewContent = comment.textCommentInfo.content;
                        } else if (comment.pictureCommentInfo != null && comment.pictureCommentInfo.getImage(0) != null) {
                            Image image = comment.pictureCommentInfo.pictures.get(0);
                            previewImageUrl = image != null ? image.url : null;
                        }
                    }

                    // The preview is hidden when there is neither text nor an image. For example,
                    // an article with empty content leaves both null, so it is hidden.
                    if (TextUtils.isEmpty(previewContent) && TextUtils.isEmpty(previewImageUrl)) {
                        mPreviewView.setVisibility(View.GONE);
                    } else {
                        mPreviewView.bind(previewContent, previewImageUrl, isShowVideo);
                        mPreviewView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no attachment, the preview area is hidden.
                    mPreviewView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Hides only the body views. The time and the preview have their visibility set separately
         * in bindMessageItem.
         */
        private void clearVisibleState() {
            mLikeIcon.setVisibility(View.GONE);
            mVideoCoverImg.setVisibility(View.GONE);
            mMessageContent.setVisibility(View.GONE);
            mMessageImage.setVisibility(View.GONE);
        }

    }
}
