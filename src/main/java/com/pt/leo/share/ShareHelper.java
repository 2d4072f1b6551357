/*
 * Shows a bottom sheet of share targets and actions for one feed item, then carries out the tapped
 * entry. Each entry carries an integer tag, and the click handler switches on it. Depending on the
 * tag it shares the item's Share data through Umeng (WeChat, Moments, QQ or Qzone, via
 * beginShare), toggles the favorite, opens a report view, confirms and deletes the content, or
 * downloads its video. Favorite state and the post-delete notice go through the caller's
 * ShareCallBackListener, so the caller owns that state. init registers the WeChat and QQ platform
 * keys in Umeng's global PlatformConfig, which the share actions use.
 */
package com.pt.leo.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Share;
import com.pt.leo.repository.FeedItemRepository;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.view.ReportViewHelper;
import com.pt.leo.ui.widget.ConfirmationLayout;
import com.pt.leo.ui.widget.MyQMUIBottomSheet;
import com.pt.leo.update.FileDownloadManager;
import com.pt.leo.util.AndroidUtils;
import com.pt.leo.util.ResponseHelper;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShareHelper {

    private static final String TAG = "ShareHelper";

    /**
     * Stores the WeChat and QQ/Qzone app credentials in Umeng's PlatformConfig so later
     * ShareAction calls can reach those platforms.
     */
    public static void init(Context context) {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * The sheet is filled in two steps. The four share targets and the favor toggle come first,
     * and report or delete plus the optional download entry are appended after the click listener
     * is set. build() runs last, so all entries are shown. The favor icon and label reflect
     * checkStatus at the moment the sheet opens, so a logged-out user always sees the plain favor
     * entry.
     */
    public static void shareWebUrl(final Activity activity, final FeedItem feedItem, final UMShareListener listener, final ShareCallBackListener callBackListener) {
        final Share share = feedItem.share;
        final String contentId = feedItem.id;
        String userId = feedItem.author.userId;
        boolean isFavor = checkStatus(callBackListener);
        Resources resources = activity.getResources();
        MyQMUIBottomSheet.BottomGridSheetBuilder builder = new MyQMUIBottomSheet.BottomGridSheetBuilder(activity);
        // The third addItem argument is the tag read back in onClick (Moments 0, WeChat 1, favor
        // 2, QQ 3, Qzone 4). The share targets pass 0 as the last argument and the actions pass 1.
        builder.setItemTextColor(R.color.black_50_transparent)
               .addItem(R.drawable.ic_share_wechat, resources.getString(R.string.wechat), 1, 0)
               .addItem(R.drawable.ic_share_moments, resources.getString(R.string.wechat_friends), 0, 0)
               .addItem(R.drawable.ic_share_qq, resources.getString(R.string.qq), 3, 0)
               .addItem(R.drawable.ic_share_qzone, resources.getString(R.string.qq_space), 4, 0)
               .addItem(isFavor ? R.drawable.ic_share_favor : R.drawable.ic_share_unfavor,
                       resources.getString(isFavor ? R.string.remove_favor : R.string.favor),
                       2, 1)
               .setButtonText(activity.getResources().getText(R.string.cancel))
               .setOnSheetItemClickListener(new MyQMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                   @Override
                   public void onClick(MyQMUIBottomSheet dialog, View itemView) {
                       // Dismissing first closes the sheet before any toast, dialog or share
                       // screen appears.
                       dialog.dismiss();
                       // The tag is unboxed directly, so every item view must carry an Integer
                       // tag.
                       int tag = (Integer) itemView.getTag();
                       switch (tag) {
                           case 0:
                               ShareHelper.beginShare(share, activity, listener, SHARE_MEDIA.WEIXIN_CIRCLE);
                               break;
                           case 1:
                               ShareHelper.beginShare(share, activity, listener, SHARE_MEDIA.WEIXIN);
                               break;
                           case 2:
                               if (NavigationHelper.checkLogin(activity)) {
                                   // The status is read again from the listener rather than taken
                                   // from isFavor. The toast names the new state before
                                   // updateFavorStatus receives the opposite value, e.g. true
                                   // leads to the remove hint and updateFavorStatus(false).
                                   if (callBackListener.checkFavorStatus()) {
                                       ToastHelper.show(activity, R.string.favor_remove_success_hint, 1);
                                       callBackListener.updateFavorStatus(false);
                                   } else {
                                       ToastHelper.show(activity, R.string.favor_add_success_hint, 1);
                                       callBackListener.updateFavorStatus(true);
                                   }
                               }
                               break;
                           case 3:
                               ShareHelper.beginShare(share, activity, listener, SHARE_MEDIA.QQ);
                               break;
                           case 4:
                               ShareHelper.beginShare(share, activity, listener, SHARE_MEDIA.QZONE);
                               break;
                           case 5:
                               if (NavigationHelper.checkLogin(activity)) {
                                   new ReportViewHelper(activity, contentId, 1).show();
                               }
                               break;
                           case 6:
                               if (NavigationHelper.checkLogin(activity)) {
                                   // Deletion goes through a confirmation dialog, and the listener
                                   // hears DELETE_CONTENT only after the server reports success.
                                   showDeleteDialog(activity, callBackListener, contentId, feedItem.getType());
                               }
                               break;
                           case 7: {
                               if (feedItem.videoInfo != null) {
                                   // Without storage permission the handler shows a toast and
                                   // returns from onClick, so no download starts.
                                   if (!AndroidUtils.hasExternalStoragePermission(activity)) {
                                       ToastHelper.show(activity, R.string.permission_denied_storage, 0);
                                       return;
                                   }
                                   FileDownloadManager.download(activity, feedItem.videoInfo.getDownloadUrl(), -1, null, true);
                               }
                               break;
                           }
                           default:
                               break;
                       }
                   }
               });
        // Report is offered for other users' items and delete for the viewer's own, decided by the
        // author's user id, so exactly one of the two is appended.
        if (!UserSelfRepository.getInstance().isUserSelf(userId)) {
            builder.addItem(R.drawable.ic_share_report, resources.getString(R.string.report), 5, 1);
        } else {
            builder.addItem(R.drawable.ic_share_delete, resources.getString(R.string.delete), 6, 1);
        }
        // The download entry (tag 7) appears only when the item has video info, matching the null
        // check in case 7.
        if (feedItem.videoInfo != null) {
            builder.addItem(R.drawable.icon_download_video, resources.getString(R.string.download_video),
                    7, 1);
        }
        builder.build().show();
    }

    /**
     * On confirm, the delete request runs on the io scheduler and its reply is handled on the main
     * thread, where the toasts and the callback run. An unsuccessful result and a stream error
     * both show the network error toast; only a successful result reaches clickCallBack.
     */
    private static void showDeleteDialog(final Context context, final ShareCallBackListener shareCallBackListener, final String contentId, final int contentType) {
        ConfirmationLayout confirmationLayout = new ConfirmationLayout(context);
        confirmationLayout.show(new ConfirmationLayout.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        FeedItemRepository.createInstance("/content/deleteContent", contentId).deleteContent(contentType)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result -> {
                                            if (ResponseHelper.checkSuccessAuto(result)) {
                                                ToastHelper.show(context, R.string.article_deleted, 0);
                                                shareCallBackListener.clickCallBack(ShareCallBackListener.DELETE_CONTENT);
                                            } else {
                                                ToastHelper.show(context, R.string.empty_network_error, 0);
                                            }
                                        }, e -> {
                                            ToastHelper.show(context, R.string.empty_network_error, 0);
                                            Log.e(TAG, e.getMessage());
                                        });

                    }
                }, context.getResources().getString(R.string.confirm),
                context.getResources().getString(R.string.cancel),
                context.getResources().getString(R.string.article_deleted_confirm));
    }

    /**
     * Asks the listener only when a user token is stored; with a null or empty token it returns
     * false.
     */
    private static boolean checkStatus(ShareCallBackListener listener) {
        String userToken = UserSelfRepository.getInstance().getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            return listener.checkFavorStatus();
        }
        return false;
    }

    /**
     * Tags the shared link with a ref query parameter naming the target, then launches the Umeng
     * share with title, subtitle and thumbnail. appendQueryParameter keeps any existing query,
     * e.g. a url ending in "?id=9" shared to QQ gains "&ref=" plus the string form of
     * SHARE_MEDIA.QQ.
     */
    public static void beginShare(Share share, Activity activity, UMShareListener listener, SHARE_MEDIA shareMedia) {
        Uri uri = Uri.parse(share.url);
        String url = uri.buildUpon().appendQueryParameter("ref", String.valueOf(shareMedia)).build().toString();
        UMWeb web = new UMWeb(url);
        web.setTitle(share.title);
        web.setDescription(share.subtitle);
        web.setThumb(new UMImage(activity, share.thumb));
        new ShareAction(activity).withText(share.title)
                                 .withMedia(web)
                                 .setPlatform(shareMedia)
                                 .setCallback(listener).share();
        // The analytics event is logged as soon as the share is launched, not when the listener
        // reports its outcome.
        AnalyticsAgent.onEvent(activity.getApplicationContext(), "share", "share_" + shareMedia);
    }

    /**
     * Implemented by the screen that opened the sheet. It holds the favor state and is told
     * through clickCallBack(DELETE_CONTENT) when its content has been deleted.
     */
    public interface ShareCallBackListener {
        //点击回掉
        int DELETE_CONTENT = 1;
        void clickCallBack(int type);

        boolean checkFavorStatus();

        void updateFavorStatus(boolean newStatus);
    }
}
