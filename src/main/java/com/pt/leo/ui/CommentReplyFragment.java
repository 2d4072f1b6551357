/*
 * Shows the paged list of replies under one comment and a bar for posting a new reply. onCreate
 * reads the entrance type, top-comment id and comment from the arguments, and onActivityCreated
 * builds CommentReplyViewModel from them. The list loader and two item binders come from that view
 * model, so they depend on it existing first. A tap on the bar, or a comment emitted by the view
 * model's keyboard LiveData, calls publishComment, which keys a draft cache by the target
 * comment's id and opens PublishCommentFragment. A publish request uploads any pictures, posts the
 * reply, and on success reloads the list and clears the draft.
 */
package com.pt.leo.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.Image;
import com.pt.leo.fds.FDSClientUtil;
import com.pt.leo.ui.comment.CommentPublishCache;
import com.pt.leo.ui.comment.PublishCommentFragment;
import com.pt.leo.ui.data.LocalMediaInfo;
import com.pt.leo.ui.itemview.BottomEmptyItemBinder;
import com.pt.leo.ui.itemview.Comment2rdItemViewBinder;
import com.pt.leo.ui.itemview.EmptyItemViewBinder;
import com.pt.leo.ui.itemview.LoadingItemViewBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.util.NumberTextUtil;
import com.pt.leo.util.ResponseHelper;
import com.pt.leo.util.StatusBarUtil;
import com.pt.leo.viewmodel.CommentReplyViewModel;
import com.scwang.smartrefresh.header.MaterialHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyFragment extends RecyclerListLoaderFragment {

    private static final String TAG = "CommentReplyFragment";

    @BindView(R.id.title)
    protected TextView mTitle;

    @BindView(R.id.publish_comment_text)
    protected TextView mPublishCommentText;
    @BindView(R.id.publish_comment_button)
    protected ImageView mPublishCommentButton;

    /**
     * The comment whose replies are shown. initRootView reads its replyCount with no null check,
     * so the arguments must supply "comment_item".
     */
    protected Comment mCommentItem;
    int mEntranceType;
    /**
     * Id of the comment currently being replied to. It is set by publishComment, cleared after
     * each publish result, and must be non-empty for onPublishCommentPost to act.
     */
    String mCurrentContentKey;
    String mComment2TopId;
    private LoaderLayout.LazyLoad mLazyLoad;
    protected CommentReplyViewModel mCommentReplyViewModel;
    /**
     * Created by publishComment for the open composer. onPublishCommentPost sets it to null, so
     * the bar posts at most once per publishComment call.
     */
    private PublishCommentFragment.PublishListener mPublishListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            this.mEntranceType = arguments.getInt("feedDetailEntranceType");
            this.mComment2TopId = arguments.getString("comment2_top_id");
            this.mCommentItem = arguments.getParcelable("comment_item");
        }
        setPageName("CommentReplyFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initRootView(view);
    }

    /**
     * On a notch screen the root gets top padding equal to the status bar height, except when
     * hosted by FeedDetailActivity.
     */
    protected void initRootView(View rootView) {
        final String title = getResources().getString(R.string.comment_reply_count,
                NumberTextUtil.formatNumberText(mCommentItem.replyCount));
        mTitle.setText(title);

        if (StatusBarUtil.isNotchScreen(getContext()) && !(getActivity() instanceof FeedDetailActivity)) {
            rootView.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A factory is needed because the view model takes constructor arguments.
        // ViewModelProviders returns the existing instance if one is already stored for this
        // fragment, and in that case these arguments are not used.
        mCommentReplyViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                //noinspection unchecked
                return (T) new CommentReplyViewModel(
                        mEntranceType, mComment2TopId, mCommentItem);
            }
        }).get(CommentReplyViewModel.class);

        // Each comment the view model emits opens the composer addressed to that comment rather
        // than to mCommentItem.
        mCommentReplyViewModel.getKeyboardLiveData().observe(this, commentItem -> {
            publishComment(commentItem);
        });
    }

    @OnClick(R.id.close)
    public void onCloseClick() {
        exit();
    }

    private void exit() {
        // Pops the top back-stack entry at once instead of scheduling the pop.
        getFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.publish_comment_text)
    void onPublishCommentEdit() {
        // Tapping the bar text replies to the top comment itself.
        publishComment(mCommentItem);
    }

    @OnClick(R.id.publish_comment_button)
    void onPublishCommentPost() {
        // Posting from the bar needs a login, a target key and a live listener, and returns
        // silently when any is missing. The cached draft is sent as it is, or empty text with no
        // media when none is cached. The button then shows its disabled icon, and the listener is
        // dropped so repeat taps do nothing.
        if (!NavigationHelper.checkLogin(getContext())) return;

        if (TextUtils.isEmpty(mCurrentContentKey)) return;

        if (mPublishListener == null) return;

        final CommentPublishCache.PublishCache withoutPublishCache =
                mPublishListener.getWithoutPublishCache();

        mPublishListener.onRequestPublish(withoutPublishCache == null ? "" : withoutPublishCache.text,
                withoutPublishCache == null ? null : withoutPublishCache.mediaData,
                withoutPublishCache == null ? 0 : withoutPublishCache.mediaType);
        mPublishCommentButton.setBackgroundResource(R.drawable.ic_publish_post_disable);
        mPublishListener = null;
    }

    /**
     * A null comment is logged and ignored. The cache methods below use mCurrentContentKey, so
     * drafts are stored per target comment id, while the reply itself goes to the commentItem
     * captured here.
     */
    public void publishComment(Comment commentItem) {
        if (commentItem == null) {
            Log.e(TAG, "publish comment error, commentItem empty!");
            return;
        }

        mCurrentContentKey = commentItem.id;
        Log.i(TAG, "publish comment id is " + mCurrentContentKey);
        mPublishListener = new PublishCommentFragment.PublishListener() {
            @Override
            public CommentPublishCache.PublishCache getWithoutPublishCache() {
                return CommentPublishCache.getWithoutPublishComment(mCurrentContentKey);
            }

            @Override
            public void onCommentEditUpdate(String text, List<LocalMediaInfo> mediaData, int mediaType) {
                CommentPublishCache.cacheWithoutPublishComment(mCurrentContentKey, text, mediaData);
            }

            @Override
            public boolean onRequestPublish(String text, List<LocalMediaInfo> mediaDataList, int mediaType) {
                // Without media the reply is posted at once. With media, every picture URI is
                // uploaded first and the returned URLs become Image objects, in order, before the
                // reply is posted. An upload error shows the failure toast and posts nothing. true
                // is returned as soon as the work starts.
                if (mediaDataList == null || mediaDataList.isEmpty()) {
                    // observeForever has no lifecycle owner, so onPublishSuccess runs whenever the
                    // returned LiveData emits.
                    mCommentReplyViewModel.replyComment(commentItem, text, null)
                            .observeForever(baseResult -> onPublishSuccess(baseResult));
                } else {
                    List<Uri> uriList = new ArrayList<>();
                    for (LocalMediaInfo mediaInfo : mediaDataList) {
                        uriList.add(mediaInfo.uri);
                    }
                    FDSClientUtil.uploadPictures(getContext().getApplicationContext(), uriList, 2)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(urls -> {
                                List<Image> imageList = new ArrayList<>();
                                for (String url : urls) {
                                    final Image image = new Image();
                                    image.url = url;
                                    imageList.add(image);
                                }
                                mCommentReplyViewModel.replyComment(commentItem, text, imageList)
                                        .observeForever(baseResult -> onPublishSuccess(baseResult));
                            }, error -> {
                                ToastHelper.show(getContext(), getContext().getResources().getString(R.string.comment_publish_failed), 0);
                            });
                }
                return true;
            }

            // Handles both outcomes. On success the loader restarts and the draft for the key is
            // cleared. On failure the server's desc is shown, or the generic failure text when
            // desc is empty. The key is nulled only after the cache is cleared, because clearing
            // uses it, and both paths empty the bar text.
            private void onPublishSuccess(BaseResult baseResult) {
                if (ResponseHelper.checkSuccessAuto(baseResult)) {
                    ToastHelper.show(getContext(), R.string.comment_publish_success, 0);
                    mPagingLoader.start(true);
                    CommentPublishCache.clearWithoutPublishCommentCache(mCurrentContentKey);
                } else {
                    ToastHelper.show(getContext(), TextUtils.isEmpty(baseResult.desc) ?
                            getContext().getResources().getString(R.string.comment_publish_failed) : baseResult.desc, 0);
                }
                mCurrentContentKey = null;
                mPublishCommentText.setText("");
            }
        };

        // The composer opens as a child fragment showing the target author's name. Its
        // keyboard-hide callback is forwarded to onKeyBoardHide so subclasses can override that
        // method.
        PublishCommentFragment.showPublishCommentFragment(getChildFragmentManager(),
                mPublishListener, new PublishCommentFragment.UpdateContentListener() {

                    @Override
                    public void onKeyBoardHide(String text, boolean isClosedByPublish) {
                        CommentReplyFragment.this.onKeyBoardHide(text, isClosedByPublish);
                    }
                }, commentItem.author.getAuthorName(), false);
    }

    protected void onKeyBoardHide(String text, boolean isClosedByPublish) {
        // Empty text, or a close caused by publishing, resets the bar with the disabled icon;
        // otherwise the unsent text stays visible with the enabled icon.
        if (TextUtils.isEmpty(text) || isClosedByPublish) {
            mPublishCommentText.setText("");
            mPublishCommentButton.setBackgroundResource(R.drawable.ic_publish_post_disable);
        } else {
            mPublishCommentText.setText(text);
            mPublishCommentButton.setBackgroundResource(R.drawable.ic_publish_comment_btn_enable);
        }
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        super.onInitLoaderLayout(loaderLayout);
        loaderLayout.setEmptyViewData(R.drawable.ic_empty_comment, 0,
                getResources().getString(R.string.empty_comment),
                null);

        //create custom header
        MaterialHeader header = new MaterialHeader(getContext());
        header.setColorSchemeColors(getResources().getColor(R.color.app_theme_color));
        //set header height
        loaderLayout.setHeaderHeight(100.0f);
        loaderLayout.setRefreshHeader(header);
        // The lazy-load handle is kept so that onEnterAnimationEnd can start the first load only
        // after the enter animation. This method must therefore run before that callback.
        this.mLazyLoad = loaderLayout.setUseLazyLoad(true);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        mLazyLoad.loadImmediately();
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        ItemModelPagingAdapter multiTypeAdapter = new ItemModelPagingAdapter();

        multiTypeAdapter.registerRenderer(Comment2rdItemViewBinder.createComment2rdItemViewBinder(
                getContext(), mCommentReplyViewModel));
        multiTypeAdapter.registerRenderer(Comment2rdItemViewBinder.createComment2rdHeaderViewBinder(
                getContext(), mCommentReplyViewModel));
        multiTypeAdapter.registerRenderer(new EmptyItemViewBinder(getContext(),
                getResources().getString(R.string.empty_comment), R.drawable.ic_empty_comment));
        multiTypeAdapter.registerRenderer(new BottomEmptyItemBinder(
                R.layout.card_comment_bottom_empty_item));
        multiTypeAdapter.registerRenderer(new LoadingItemViewBinder(getContext()));
        return multiTypeAdapter;
    }

    @Override
    protected ItemModelLoader createLoader() {
        return mCommentReplyViewModel.getLoader();
    }

    @Override
    public void onSupportVisible() {
        // The null check covers visibility changes that arrive before onActivityCreated has
        // created the view model.
        if (mCommentReplyViewModel != null) {
            mCommentReplyViewModel.setFragmentVisibleState(true);
        }

        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        if (mCommentReplyViewModel != null) {
            mCommentReplyViewModel.setFragmentVisibleState(false);
        }
        super.onSupportInvisible();
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_comment_reply;
    }

    @Override
    protected boolean supportAutoPlay() {
        return false;
    }
}
