/*
 * Drives the like, favorite and share buttons at the bottom of a feed detail screen for one
 * FeedItem. The constructor binds the views through ButterKnife and builds the share callback
 * listener. bind(FeedItem) must be called before any click, because every click handler and icon
 * redraw reads mFeedItem. A click flips the item's flags locally and redraws the icons, then sends
 * the change through FeedItemRepository and records an analytics event. Favorite state is read and
 * written through the view model's item, while likes and shares change mFeedItem directly.
 */
package com.pt.leo.ui.itemview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.analytics.O2OAgent;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedItemRepository;
import com.pt.leo.repository.GlobalFeedItemRepository;
import com.pt.leo.share.ShareHelper;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.fragment.FeedDetailItemViewModel;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.NumberTextUtil;
import com.pt.leo.util.ResponseHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class FeedDetailBottomBinder{
    private static final String TAG = "FeedDetailBottomBinder";
    private FeedItem mFeedItem;
    private Context mContext;
    private FeedDetailItemViewModel mContentDetailViewModel;
    /**
     * Handed to ShareHelper so the share panel can read and toggle the favorite state and ask to
     * go back; onFavorViewClicked reuses it for the same server update.
     */
    private ShareHelper.ShareCallBackListener mFavorListener;

    @BindView(R.id.feed_detail_bottom_like)
    ImageView mFeedDetailBottomLike;
    @BindView(R.id.feed_detail_bottom_like_count)
    TextView mFeedDetailBottomLikeCount;
    @BindView(R.id.feed_detail_bottom_favor)
    ImageView mFeedDetailBottomFavor;

    /**
     * ButterKnife.bind fills the three annotated view fields and attaches the click handlers, so
     * it must run before any icon is drawn.
     */
    public FeedDetailBottomBinder(View view,
                                  FeedDetailItemViewModel contentDetailViewModel) {
        mContext = view.getContext();
        ButterKnife.bind(this, view);

        mContentDetailViewModel = contentDetailViewModel;
        initShareListener();
    }

    /**
     * Replaces the current item and redraws both icons and the like count; call it again whenever
     * the item changes outside this binder.
     */
    public void bind(FeedItem feedItem) {
        mFeedItem = feedItem;
        bindLikeView();
        bindFavorView();
    }

    private void bindFavorView() {
        mFeedDetailBottomFavor.setImageResource(mFeedItem.isFavorite ?
                R.drawable.feed_detail_favor_press :
                R.drawable.feed_detail_favor_normal);
    }

    private void bindLikeView() {

        mFeedDetailBottomLike.setImageResource(mFeedItem.isLike ?
                R.drawable.feed_detail_like_press :
                R.drawable.feed_detail_like_normal);
        mFeedDetailBottomLikeCount.setText(NumberTextUtil.formatNumberText(mFeedItem.likeCount));

    }

    private void initShareListener() {
        mFavorListener = new ShareHelper.ShareCallBackListener() {
            @Override
            public boolean checkFavorStatus() {
                // Reads the view model's item, not mFeedItem, so the share panel reflects the
                // state the view model holds.
                return mContentDetailViewModel.getFeedItem().isFavorite;
            }

            @Override
            public void updateFavorStatus(boolean isFavor) {
                FeedItem feedItem = mContentDetailViewModel.getFeedItem();
                // The request is sent first, then the flag is set on the view model's item and
                // that item is stored back in the view model.
                if (isFavor) {
                    // 請求服務增加喜歡
                    FeedItemRepository.updateFeedItemFavoriteStatus(true, new CompositeDisposable(),
                            feedItem);

                    //更新綁定值
                    feedItem.isFavorite = true;
                    mContentDetailViewModel.setFeedItem(feedItem);

                } else {
                    // 請求服務取消喜歡
                    FeedItemRepository.updateFeedItemFavoriteStatus(false,
                            new CompositeDisposable(), feedItem);

                    //更新綁定值
                    feedItem.isFavorite = false;
                    mContentDetailViewModel.setFeedItem(feedItem);
                }
                // The icon is redrawn from mFeedItem, not from the view model's item.
                bindFavorView();
                O2OAgent.addFavoriteEvent(mContext, feedItem.statInfo, isFavor);
            }

            @Override
            public void clickCallBack(int position) {
                // 位置為 1 時通知返回
                if (position == 1) {
                    mContentDetailViewModel.setGoBackLiveData();
                }
            }
        };
    }

    @OnClick(R.id.feed_detail_bottom_like)
    public void onLikeViewClicked() {
        boolean isLike = mFeedItem.isLike; //记录当前点赞状态
        mFeedItem.isLike = !isLike; //改变点赞状态和点赞数
        // Example: a liked item with count 10 becomes unliked with 9, and an unliked item with 10
        // becomes liked with 11.
        if (isLike) {
            mFeedItem.likeCount--;
        } else {
            mFeedItem.likeCount++;
        }
        bindLikeView();
        GlobalFeedItemRepository.setFeedItem(mFeedItem); //同步到全局缓存
        // The server call comes after the local update, so the screen shows the new state without
        // waiting; a failed request is only logged and the local change stays.
        updateFeedItemLikeStatus();
    }

    @OnClick(R.id.feed_detail_bottom_favor)
    public void onFavorViewClicked() {
        // Nothing changes when checkLogin reports that the user is not logged in.
        if (!NavigationHelper.checkLogin(mContext)) {
            return;
        }
        //取消喜欢
        if (mFeedItem.isFavorite) {
            // The toast appears before the server answers, because updateFavorStatus does not wait
            // for the request.
            ToastHelper.show(mContext, R.string.favor_remove_success_hint, Toast.LENGTH_LONG);
            mFavorListener.updateFavorStatus(false);
            mFeedItem.isFavorite = false;
        } else {
            //添加喜欢
            ToastHelper.show(mContext, R.string.favor_add_success_hint, Toast.LENGTH_LONG);
            mFavorListener.updateFavorStatus(true);
            mFeedItem.isFavorite = true;
        }
        bindFavorView();

    }

    @OnClick(R.id.feed_detail_bottom_share)
    public void onShareViewClicked() {
        // Sharing needs the item's share data; without it only a warning is logged.
        if (mFeedItem.share != null) {
            // mContext is cast to Activity, so this binder must be built from a view whose context
            // is an Activity.
            ShareHelper.shareWebUrl((Activity) mContext,
                    mFeedItem,
                    new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            // Only onStart acts: the share count rises as soon as sharing begins,
                            // whatever the later result.
                            onShareStart();
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    }, mFavorListener);
        } else {
            MyLog.w("FeedDetailBottomBinder share no info");
        }
    }

    private void updateFeedItemLikeStatus() {
        // The request runs on the IO scheduler and its result is handled on the main thread; a
        // successful reply is only logged.
        FeedItemRepository.updateFeedItemLikeStatus(mFeedItem.isLike, mFeedItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (ResponseHelper.checkSuccessAuto(result)) {
                        MyLog.d("feed item result: " + result);
                    }
                }, e -> MyLog.e(e, "feedItem like error when parse response"));

        // The like event is recorded right away, not after the server replies.
        O2OAgent.addLikeEvent(mContext.getApplicationContext(), mFeedItem.statInfo, mFeedItem.isLike);
    }

    /**
     * Asks the server to add a share, then raises the local count; a negative count is reset to 0
     * first, so -1 becomes 1 rather than 0.
     */
    public void onShareStart() {
        FeedItemRepository.requestShareAddCount(new CompositeDisposable(), mFeedItem);
        if (mFeedItem.shareCount < 0) {
            mFeedItem.shareCount = 0;
        }
        mFeedItem.shareCount++;
        O2OAgent.addShareEvent(mContext, mFeedItem.statInfo);
    }
}
