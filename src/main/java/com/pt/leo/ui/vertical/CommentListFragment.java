/*
 * Shows the comment list for one feed item and lets the user write and publish a comment on it.
 * Comment data comes from the activity-scoped VerticalViewModel: a LiveData list feeds a paging
 * adapter, and scrolling to the last row asks the view model for more. Unfinished comment text is
 * kept in CommentPublishCache under mCurrentContentKey, which begins as the feed item id. On
 * publish, any attached media is first uploaded through FDSClientUtil and the returned URLs go
 * into the view model's publish call. Upload subscriptions are collected in mDisposables, and
 * onDestroyView clears them.
 */
package com.pt.leo.ui.vertical;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pt.leo.R;
import com.pt.leo.analytics.O2OAgent;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.fds.FDSClientUtil;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.base.BaseFragment;
import com.pt.leo.ui.comment.CommentPublishCache;
import com.pt.leo.ui.comment.PublishCommentFragment;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.LoadMoreBaseItemModel;
import com.pt.leo.ui.data.LocalMediaInfo;
import com.pt.leo.ui.itemview.CommentItemViewBinder;
import com.pt.leo.ui.itemview.EmptyItemViewBinder;
import com.pt.leo.ui.itemview.LoadingItemViewBinder;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.util.ResponseHelper;
import com.pt.leo.viewmodel.UserViewModel;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import me.leo.recyclerviewadaper.ItemViewClickListener;
import me.leo.recyclerviewadaper.LoadMoreViewRenderer;

public class CommentListFragment extends BaseFragment {

    /**
     * Bundle key for the parcelled FeedItem; newInstance writes it and onCreate reads it.
     */
    private static final String KEY_ARGS_FEED_ITEM = "_args_feed_item";

    /**
     * Its background switches between the enabled and disabled publish icons when the editor's
     * keyboard hides.
     */
    @BindView(R.id.publish_comment_button)
    ImageView mPublishCommentButton;
    /**
     * Looked up by hand in onViewCreated; it shows the draft text and opens the editor when
     * tapped.
     */
    TextView mPublishCommentText;
    VerticalViewModel mViewModel;
    FeedItem mFeedItem;
    private OnClickCommentListener mListener;
    private PublishCommentFragment.PublishListener mPublishListener;
    /**
     * Key for this item's draft in CommentPublishCache; onPublishSuccess sets it to null.
     */
    String mCurrentContentKey;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public static CommentListFragment newInstance(FeedItem feedItem) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_ARGS_FEED_ITEM, feedItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; without a feed item, mCurrentContentKey stays
        // null.
        mFeedItem = getArguments().getParcelable(KEY_ARGS_FEED_ITEM);
        if (mFeedItem == null) {
            return;
        }
        mCurrentContentKey = mFeedItem.id;
    }

    public void setOnClickCommentListener(OnClickCommentListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so the comment list state is shared with anything else in that
        // activity that asks for VerticalViewModel. UserViewModel is scoped to this fragment only.
        mViewModel = ViewModelProviders.of(getActivity()).get(VerticalViewModel.class);
        UserViewModel userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        RecyclerView rv = view.findViewById(R.id.recycler_view);
        ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
        LinearLayoutManager lm = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        rv.setLayoutManager(lm);

        // Ignores the clicked view and position and passes the fragment's feed item along with the
        // tapped comment, but only when a listener is set.
        ItemViewClickListener<Comment> listener = (view1, model, position) -> {
            FeedItem item = mFeedItem;

            if (mListener != null) {
                mListener.onClickCommentItem(item, model);
            }
        };
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // Asks for more only when scrolling stops on the last row; with 10 rows, this
                // happens when the last visible position is 9.
                if (lm.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    mViewModel.loadMoreComment(mFeedItem);
                }
            }
        });
        // The comment and empty-state binders both use their dark layout variants.
        CommentItemViewBinder commentVB = new CommentItemViewBinder(getContext(), null,
                this, userViewModel, listener);
        commentVB.setUseDarkLayout();
        adapter.registerRenderer(commentVB);
        EmptyItemViewBinder emptyVB = new EmptyItemViewBinder(getContext(),
                getResources().getString(R.string.empty_comment),
                R.drawable.ic_empty_comment);
        emptyVB.setUseDarkLayout();
        adapter.registerRenderer(emptyVB);
        adapter.registerRenderer(new LoadingItemViewBinder(getContext()));

        // The load-more model is drawn by the LoadMoreViewRenderer registered next.
        adapter.setLoadMoreModel(new LoadMoreBaseItemModel());
        adapter.registerRenderer(
                new LoadMoreViewRenderer<>(LoadMoreBaseItemModel.class));
        // With no item animator, list replacements from setItems show no change animations.
        rv.setItemAnimator(null);
        rv.setAdapter(adapter);
        // Observing with the view lifecycle owner stops updates after onDestroyView and avoids
        // stacking observers when the view is created again.
        mViewModel.getComments(mFeedItem)
                .observe(getViewLifecycleOwner(), new Observer<List<BaseItemModel>>() {
                    @Override
                    public void onChanged(List<BaseItemModel> baseItemModels) {
                        adapter.setItems(baseItemModels);
                    }
                });
        // The close arrow only notifies the listener; the fragment does not dismiss itself.
        View closeView = view.findViewById(R.id.down_arrow);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickClose();
                }
            }
        });

        mPublishCommentText = view.findViewById(R.id.publish_comment_text);

        mPublishListener = new PublishCommentFragment.PublishListener() {
            @Override
            public CommentPublishCache.PublishCache getWithoutPublishCache() {
                // Drafts are read and written under mCurrentContentKey, so both methods follow
                // whatever key is current.
                return CommentPublishCache.getWithoutPublishComment(mCurrentContentKey);
            }

            @Override
            public void onCommentEditUpdate(String content, List<LocalMediaInfo> mediaInfoList, int type) {
                // The type argument is not used when caching; only the text and media list are
                // stored.
                CommentPublishCache.cacheWithoutPublishComment(mCurrentContentKey, content, mediaInfoList);
            }

            @Override
            public boolean onRequestPublish(String content, List<LocalMediaInfo> mediaInfoList, int type) {
                // The publish result LiveData is observed with observeForever, so onPublishSuccess
                // runs whenever it emits, whatever state the fragment is in.
                if (mediaInfoList == null || mediaInfoList.isEmpty()) {
                    // 没有图片或视频
                    mViewModel.publishComment(mFeedItem, content, null, null).observeForever(this::onPublishSuccess);
                } else if (type == 3) {

                    // Only the type 3 path shows this loading dialog; both the success and error
                    // callbacks dismiss it.
                    QMUITipDialog mPublishTipDialog = new QMUITipDialog.Builder(getContext())
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                            .setTipWord(getContext().getResources().getString(R.string.publish_init))
                            .create();
                    mPublishTipDialog.show();
                    // The progress callback is empty. The subscription goes into mDisposables so
                    // onDestroyView can cancel it, and results arrive on the main thread because
                    // they touch the dialog and the view model.
                    mDisposables.add(FDSClientUtil
                            .uploadVideo(
                                    getContext(),
                                    mediaInfoList,
                                    2,
                                    new FDSClientUtil.FileUploadListener() {
                                        @Override
                                        public void updateUploadProgress(long finished, long total) {

                                        }
                                    }
                            )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(urlList -> {
                                mPublishTipDialog.dismiss();
                                mViewModel.publishComment(mFeedItem, content, null, urlList).observeForever(this::onPublishSuccess);
                            }, throwable -> {
                                // A failed upload shows a toast and publishes nothing; the draft
                                // stays cached.
                                mPublishTipDialog.dismiss();
                                ToastHelper.show(
                                        getContext(),
                                        getContext().getResources().getString(R.string.comment_publish_failed),
                                        0
                                );
                            }));
                } else if (type == 2) {
                    // The pictures are uploaded in the same order as mediaInfoList.
                    List<Uri> fileUris = new ArrayList<>();
                    for (LocalMediaInfo info : mediaInfoList) {
                        fileUris.add(info.uri);
                    }
                    // Unlike the type 3 path, this upload uses the application context and shows
                    // no loading dialog.
                    mDisposables.add(FDSClientUtil
                            .uploadPictures(
                                    getContext().getApplicationContext(),
                                    fileUris,
                                    2
                            )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    urls -> {
                                        // Each returned URL is wrapped in an Image with only its
                                        // url set, in the order the upload returned them.
                                        List<Image> images = new ArrayList<>();
                                        for (String url : urls) {
                                            Image image = new Image();
                                            image.url = url;
                                            images.add(image);
                                        }
                                        mViewModel.publishComment(mFeedItem, content, images, null).observeForever(this::onPublishSuccess);
                                    },
                                    throwable -> {
                                        ToastHelper.show(
                                                getContext(),
                                                getContext().getResources().getString(R.string.comment_publish_failed),
                                                0
                                        );
                                    }
                            ));
                }
                // Returns true on every path, including a non-empty media list whose type is
                // neither 2 nor 3, where no request is sent.
                return true;
            }

            // On success, it shows a toast, reloads the comment list and deletes the cached draft.
            // On failure, it shows the server's desc text, or a generic message when that is
            // empty. In both cases it then clears the key and the prompt text and logs an
            // analytics event.
            private void onPublishSuccess(BaseResult baseResult) {
                if (ResponseHelper.checkSuccessAuto(baseResult)) {
                    ToastHelper.show(getContext(), R.string.comment_publish_success, 0);
                    mViewModel.refreshCommentList(mFeedItem);
                    CommentPublishCache.clearWithoutPublishCommentCache(mCurrentContentKey);
                } else {
                    ToastHelper.show(
                            getContext(),
                            TextUtils.isEmpty(baseResult.desc) ?
                                    getContext().getResources().getString(R.string.comment_publish_failed)
                                    : baseResult.desc,
                            0
                    );
                }
                // After this, later draft reads and writes use a null key instead of the feed id.
                mCurrentContentKey = null;
                mPublishCommentText.setText("");
                O2OAgent.addCommentEvent(getContext(), mFeedItem.statInfo);
            }
        };
        // Puts any unpublished draft for this item back into the prompt when the view is created.
        CommentPublishCache.PublishCache cache = mPublishListener.getWithoutPublishCache();
        if (cache != null) {
            mPublishCommentText.setText(cache.text);
        }
        mPublishCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCommentReplay();
            }
        });
    }

    /**
     * Opens the publish editor through the child fragment manager; its keyboard callback copies
     * the draft into the prompt and updates the button icon.
     */
    private void onClickCommentReplay() {
        PublishCommentFragment.showPublishCommentFragment(
                getChildFragmentManager(),
                mPublishListener,
                new PublishCommentFragment.UpdateContentListener() {
                    @Override
                    public void onKeyBoardHide(String content, boolean exitComment) {
                        // For example, content "hi" with exitComment false shows "hi" and the
                        // enabled icon. Empty content, or exiting the editor, clears the prompt
                        // and shows the disabled icon.
                        if (!TextUtils.isEmpty(content) && !exitComment) {
                            mPublishCommentText.setText(content);
                            mPublishCommentButton.setBackgroundResource(R.drawable.ic_publish_post_enable_dark);
                        } else {
                            mPublishCommentText.setText("");
                            mPublishCommentButton.setBackgroundResource(R.drawable.ic_publish_post_disable_dark);
                        }
                    }
                }, true);
    }

    @Override
    public void onDestroyView() {
        // clear disposes the pending uploads but leaves the container usable, so a newly created
        // view can add to it again.
        mDisposables.clear();
        super.onDestroyView();
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.comment_bottom_sheet_layout;
    }

    /**
     * Lets the host handle taps on a comment (given with its feed item) and on the close arrow.
     */
    public interface OnClickCommentListener {
        void onClickCommentItem(FeedItem item, Comment comment);

        void onClickClose();
    }
}
