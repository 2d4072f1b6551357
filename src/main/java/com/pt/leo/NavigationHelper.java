package com.pt.leo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.loginentry.AuthorizeActivity;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.ui.CommentReplyFragment;
import com.pt.leo.ui.FeedDetailActivity;
import com.pt.leo.ui.FeedbackActivity;
import com.pt.leo.ui.LoginActivity;
import com.pt.leo.ui.MessageActivity;
import com.pt.leo.ui.SettingsActivity;
import com.pt.leo.ui.SplashActivity;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.UserCenterEditActivity;
import com.pt.leo.ui.WebViewActivity;
import com.pt.leo.ui.activity.FeedHistoryActivity;
import com.pt.leo.ui.activity.GodCommentFeedActivity;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.ui.imageviewer.ImageViewerActivity;
import com.pt.leo.util.MyLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import me.leo.base.util.AppMarketUtils;

/**
 * Holds no instance state; every member is static, and each call builds its Intent or Bundle from
 * scratch.
 */
public class NavigationHelper {
    private static final String TAG = "NavigationHelper";

    /**
     * Delegates with a null videoChoice, so "video_animation_tag" is stored as null.
     */
    public static Bundle createDetailFragmentArgs(FeedItem feedItem, String commentTopId) {
        return createDetailFragmentArgs(feedItem, commentTopId, null);
    }

    /**
     * feedItem must be non-null, because feedItem.id and feedItem.entranceType are read directly
     * even though getDetailUrl itself tolerates null.
     */
    public static Bundle createDetailFragmentArgs(FeedItem feedItem, String commentTopId, String videoChoice) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("feed_item", feedItem);
        bundle.putString("content_id", feedItem.id);
        // The endpoint follows whichever info object the item carries; for example, an item with
        // only videoInfo set yields "/content/getVideoInfo".
        bundle.putString("param_url", getDetailUrl(feedItem));
        bundle.putInt("feedDetailEntranceType", feedItem.entranceType);
        // commentTopId is stored even when null or empty, unlike createCommentReplyFragmentArgs,
        // which omits it.
        bundle.putString("comment2_top_id", commentTopId);
        bundle.putString("video_animation_tag", videoChoice);
        return bundle;
    }

    /**
     * Used when only an id and numeric type are known. No "feed_item" parcel, entrance type or
     * comment key is written, so the receiver has only "content_id" and "param_url" to load from.
     */
    public static Bundle createDetailFragmentArgs(String contentId, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("content_id", contentId);
        bundle.putString("param_url", getDetailUrl(type));
        return bundle;
    }

    /**
     * "comment2_top_id" is written only for a non-empty id, so a null or "" value leaves the key
     * absent rather than present with an empty value.
     */
    public static Bundle createCommentReplyFragmentArgs(int enTranceType, String commentTopId, Comment commentItem) {
        Bundle bundle = new Bundle();
        bundle.putInt("feedDetailEntranceType", enTranceType);
        if (!TextUtils.isEmpty(commentTopId)) {
            bundle.putString("comment2_top_id", commentTopId);
        }
        // A new Comment built from commentItem is parcelled instead of the caller's own instance.
        bundle.putParcelable("comment_item", new Comment(commentItem));
        return bundle;
    }

    /**
     * The checks run in a fixed priority: article, then picture, then video. An item carrying both
     * articleInfo and videoInfo therefore maps to the article endpoint, and a null item or one
     * with none set falls back to the article endpoint as well.
     */
    public static String getDetailUrl(FeedItem feedItem) {
        if (feedItem != null) {
            if (feedItem.articleInfo != null) {
                return "/content/getArticleInfo";
            }
            if (feedItem.pictureInfo != null) {
                return "/content/getPictureInfo";
            }
            if (feedItem.videoInfo != null) {
                return "/content/getVideoInfo";
            }
        }
        return "/content/getArticleInfo";
    }

    /**
     * Overload for callers already holding an Activity; it forwards with the list placed before
     * the position, as showImageViewer expects.
     */
    public static void startImageViewerActivity(Activity activity, int position, ArrayList<Image> contentUrlList, View clickView) {
        ImageViewerActivity.showImageViewer(activity, contentUrlList, position, clickView);
    }

    /**
     * Recovers an Activity from the context, either directly or through one ContextThemeWrapper
     * layer. For any other context, such as an application context or a doubly wrapped one,
     * nothing is shown and no error is raised.
     */
    public static void startImageViewerActivity(Context context, int position, ArrayList<Image> contentUrlList, View clickView) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextThemeWrapper) {
            // Only a single level of unwrapping is done; a base context that is itself a wrapper
            // is not followed further.
            Context callingContext = ((ContextThemeWrapper) context).getBaseContext();
            if (callingContext instanceof Activity) {
                activity = (Activity) callingContext;
            }
        }
        if (activity != null) {
            ImageViewerActivity.showImageViewer(activity, contentUrlList, position, clickView);
        }
    }

    /**
     * Opens the detail screen with no top comment and "back_home" false, using the open/exit
     * transition when the context is an Activity.
     */
    public static void startContentDetailActivity(Context context, FeedItem feedItem) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        Bundle bundle = createDetailFragmentArgs(feedItem, null);
        intent.putExtras(bundle);
        intent.putExtra("back_home", false);
        startActivityWithAnimation(context, intent);
    }

    public static void startContentDetailActivityFromMsg(Context context, FeedItem feedItem, String commentTopId) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        // The Bundle is built with a null top id; the putExtra below runs after putExtras, so it
        // replaces that null entry with commentTopId.
        Bundle bundle = createDetailFragmentArgs(feedItem, null);
        intent.putExtras(bundle);
        intent.putExtra("back_home", false);
        intent.putExtra("comment2_top_id", commentTopId);
        startActivityWithAnimation(context, intent);
    }

    /**
     * The transition override applies only when the context is an Activity, and it must come after
     * startActivity to affect this launch; other contexts get the default animation.
     */
    private static void startActivityWithAnimation(Context context, Intent intent) {
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        }
    }

    /**
     * Defaults to the "content" tab, the same as startUserInfoContent.
     */
    public static void startUserInfoActivity(Context context, String userId) {
        startUserInfoActivity(context, userId, "content");
    }

    public static void startUserInfoActivity(Context context, String userId, String tabPage) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        Uri uri = new Uri.Builder().scheme("leo")
                .authority("ui")
                .appendPath("user")
                .appendPath("profile")
                .appendPath(userId)
                .appendPath(tabPage)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Pinning the package limits resolution of this implicit ACTION_VIEW to this app's own
        // activities.
        intent.setPackage(context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Jump to user info page's favorite tab.
     */
    public static void startUserInfoFavorite(Context context, String userId) {
        startUserInfoActivity(context, userId, "favorite");
    }

    /**
     * Jump to user info page's comment tab.
     */
    public static void startUserInfoComment(Context context, String userId) {
        startUserInfoActivity(context, userId, "comment");
    }

    /**
     * Jump to user info page's content tab.
     */
    public static void startUserInfoContent(Context context, String userId) {
        startUserInfoActivity(context, userId, "content");
    }

    public static void startFansActivity(Context context, String userId) {
        if (checkLogin(context)) {
            if (TextUtils.isEmpty(userId)) {
                return;
            }

            Uri uri = new Uri.Builder().scheme("leo")
                    .authority("ui")
                    .appendPath("user")
                    .appendPath("fans")
                    .appendPath(userId)
                    .build();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(context.getPackageName());
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    public static void startFollowActivity(Context context, String userId) {
        if (checkLogin(context)) {
            if (TextUtils.isEmpty(userId)) {
                return;
            }

            Uri uri = new Uri.Builder().scheme("leo")
                    .authority("ui")
                    .appendPath("user")
                    .appendPath("follow")
                    .appendPath(userId)
                    .build();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(context.getPackageName());
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * The numeric type picks the endpoint through getDetailUrl(int): 0 is video, 1 is picture, and
     * 2 or anything else is article.
     */
    public static void startContentDetailActivity(Context context, String contentId, int type) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        Bundle bundle = createDetailFragmentArgs(contentId, type);
        intent.putExtras(bundle);
        intent.putExtra("back_home", false);
        startActivityWithAnimation(context, intent);
    }


    /**
     * Requires a BaseActivity because the reply fragment is pushed with activity.start instead of
     * an Intent.
     */
    public static void showCommentReplyFragment(BaseActivity activity, int enterType, String commentTopId, Comment comment) {
        CommentReplyFragment fragment = new CommentReplyFragment();
        Bundle bundle = NavigationHelper.createCommentReplyFragmentArgs(enterType, commentTopId, comment);
        fragment.setArguments(bundle);
        activity.start(fragment);
    }

    /**
     * Passes pageType under "type"; the no-argument overload below omits that extra, so the
     * receiver falls back to its own default.
     */
    public static void showGodCommentFeedActivity(Context context, int pageType) {
        Intent intent = new Intent(context, GodCommentFeedActivity.class);
        intent.putExtra("type", pageType);
        context.startActivity(intent);
    }

    public static void showGodCommentFeedActivity(Context context) {
        context.startActivity(new Intent(context, GodCommentFeedActivity.class));
    }

    public static void startMessageActivity(Context context) {
        if (checkLogin(context)) {
            context.startActivity(new Intent(context, MessageActivity.class));
        }
    }

    public static void startSettingsActivity(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    public static void startFeedbackActivity(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    public static void startEditUserCenterActivity(Context context) {
        context.startActivity(new Intent(context, UserCenterEditActivity.class));
    }

    /**
     * Being logged in means a non-empty token from the UserSelfRepository singleton. On every
     * false return this also shows a toast and starts LoginActivity, so callers should only abort
     * and not redirect again.
     */
    public static boolean checkLogin(Context context) {
        if (TextUtils.isEmpty(UserSelfRepository.getInstance().getUserToken())) {
            ToastHelper.show(context, context.getResources().getString(R.string.need_login_hint), 1);
            startLoginActivity(context);
            return false;
        }
        return true;
    }

    public static void jumpToAppStore(Context context, String pkg) {
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String pkgName = AppMarketUtils.getSystemMarketPackageName(context, "zsj");
        if (!TextUtils.isEmpty(pkgName)) {
            intent.setPackage(pkgName);
        }
        context.startActivity(intent);
    }

    /**
     * queryIntentActivities checks whether any activity accepts the mimarket comments URI. If none
     * does, the method falls back to the store details page for the fixed package. Both launches
     * sit inside the try, so their failures are logged instead of thrown.
     */
    public static void jumpToMarketCommentPage(Context context) {
        Intent intent = jumpToMiuiMarketComentPage(context);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        try {
            if (list == null || list.isEmpty()) {
                String pkg = "com.pt.leo.yangcong";
                jumpToAppStore(context, pkg);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            MyLog.e(e, "jump to market comment");
        }
    }

    /**
     * Only builds the intent; the caller decides whether it can be resolved before starting it.
     */
    private static Intent jumpToMiuiMarketComentPage(Context context) {
        Uri uri = Uri.parse("mimarket://comments?id=com.pt.leo.yangcong&back=true");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Only types 1, 2 and 3 act; any other value does nothing. Type 1 registers the IWXAPI client
     * with the application context before checking installation, and on success sends a SendAuth
     * request whose result is not returned here. Types 2 and 3 open AuthorizeActivity with
     * "login_type" equal to the type. In every case a missing package ends the call after the
     * store redirect.
     */
    public static void startLoginByThirdPart(Context context, int type) {
        switch (type) {
            case 1:
                final IWXAPI api = WXAPIFactory.createWXAPI(App.getContext(), "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
                String wxPkg = "com.tencent.mm";
                if (ifNeedJumpToAppStore(context, wxPkg)) return;
                SendAuth.Req r2 = new SendAuth.Req();
                r2.scope = "snsapi_userinfo";
                api.sendReq(r2);
                break;
            case 2:
                String qqPkg = "com.tencent.mobileqq";
                if (ifNeedJumpToAppStore(context, qqPkg)) return;
                Intent intent = new Intent(context, AuthorizeActivity.class);
                intent.putExtra("login_type", 2);
                context.startActivity(intent);
                break;
            case 3:
                String wbPkg = "com.sina.weibo";
                if (ifNeedJumpToAppStore(context, wbPkg)) return;
                // Reuses the intent variable declared in case 2; switch cases share one scope, and
                // it is assigned here before use.
                intent = new Intent(context, AuthorizeActivity.class);
                intent.putExtra("login_type", 3);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The page address goes under "param_url", the same key the detail Bundles use for an endpoint
     * path, but here it holds a full URL.
     */
    public static void startWebViewActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("param_url", url);
        intent.putExtra("param_title", title);
        context.startActivity(intent);
    }

    /**
     * This helper and the two below each pass a fixed page address together with a localized title
     * from string resources.
     */
    public static void startAgreementActivity(Context context) {
        startWebViewActivity(context, "http://pages.example/argeement-beiwo", context.getString(R.string.agreement));
    }
    public static void startPrivationActivity(Context context) {
        startWebViewActivity(context, "http://pages.example/privation-beiwo", context.getString(R.string.privation));
    }
    public static void startDestroyAccountActivity(Context context) {
        startWebViewActivity(context, "http://pages.example/logout", context.getString(R.string.destroy_account));
    }

    public static void startMainActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }


    public static void startFeedHistoryActivity(Context context) {
        context.startActivity(new Intent(context, FeedHistoryActivity.class));
    }

    /**
     * Returns true when the caller must stop, because the package is missing and the toast plus
     * store redirect has already been issued; false means the app is installed.
     */
    public static boolean ifNeedJumpToAppStore(Context context, String pkg) {
        if (!appIsInstalled(context, pkg)) {
            ToastHelper.show(context, R.string.third_part_app_install_hint, 1);
            jumpToAppStore(context, pkg);
            return true;
        }
        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an uninstalled package; that case is caught,
     * printed and reported as false.
     */
    private static boolean appIsInstalled(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(pkg, 0);
            if (info != null) return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void startTopicDetail(Context context, String topicId, String source) {
        if (TextUtils.isEmpty(topicId)) {
            return;
        }

        Uri uri = new Uri.Builder().scheme("leo")
                .authority("ui")
                .appendPath("topic")
                .appendPath("detail")
                .appendPath(topicId)
                .appendQueryParameter("source", source)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Logging happens before the empty check, so empty inputs are still logged. No package is set,
     * so the URI may resolve to any installed handler. A missing handler or other exception from
     * startActivity is caught and logged.
     */
    public static void startActivityFromUri(Context context, String uriString) {
        MyLog.d(TAG, "startActivityFromUri, uri is " + uriString);
        if (TextUtils.isEmpty(uriString)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uriString));
            context.startActivity(intent);
        } catch (Exception e) {
            MyLog.e(TAG, "startActivityFromUri error " + uriString);
        }
    }

    public static void startTopicListFragment(Context context) {
        Uri uri = new Uri.Builder().scheme("leo")
                .authority("ui")
                .appendPath("main")
                .appendPath("discovery")
                .appendPath("discovery_topic")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void startSplashActivity(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class));
    }

    /**
     * Maps 0 to video, 1 to picture, and 2 or any other value to article; the endpoints match the
     * FeedItem overload, but the choice comes from a code instead of which info object is set.
     */
    public static String getDetailUrl(int contentType) {
        switch (contentType) {
            case 0:
                return "/content/getVideoInfo";
            case 1:
                return "/content/getPictureInfo";
            case 2:
                return "/content/getArticleInfo";
            default:
                return "/content/getArticleInfo";
        }
    }
}
