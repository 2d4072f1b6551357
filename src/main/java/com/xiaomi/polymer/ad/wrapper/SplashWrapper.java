/*
 * Runs a splash ad through a waterfall of ad platforms configured for one ad space, and shows a
 * skip button with a countdown once an ad is displayed. loadSplash checks its arguments, stores
 * the activity and containers as weak references and may ask for permissions. loadConfigList,
 * loadNextPlatform, loadOneByOne and loadSplashModel then walk the sorted rules list by loadIndex,
 * creating one platform model per attempt. Each model reports back through an inner
 * OnSplashListener, which forwards events to the listener field, posts analytics through
 * AdEventReporter and, on a failure, either stops or moves to the next rule. Display starts a
 * PausableCountDownTimer whose finish tells the caller to launch; release() tears down displayed
 * models, the timer and all references, and is reached from close, launch, a priority-2 failure,
 * the skip button and activity destroy.
 */
package com.xiaomi.polymer.ad.wrapper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.quarivik.adkit.basics.thread.Task;
import com.quarivik.adkit.basics.thread.TaskExecutor;
import com.quarivik.adkit.basics.timer.PausableCountDownTimer;
import com.quarivik.adkit.basics.report.AdEventReporter;
import com.quarivik.adkit.basics.report.AdInfoFactory;
import com.quarivik.adkit.basics.report.RewardInfoHelper;
import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.ADConfigRulesMode;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.models.ADSplashModel;
import com.quarivik.adkit.basics.models.OnSplashListener;
import com.quarivik.adkit.basics.utils.AdLogger;
import com.quarivik.adkit.basics.utils.ContextHolder;
import com.quarivik.adkit.basics.utils.ResourceUtils;
import com.quarivik.adkit.basics.utils.TimeUtils;
import com.quarivik.adkit.basics.utils.TraceIdUtils;
import com.quarivik.utils.permissions.PermissionChecker;
import com.quarivik.utils.permissions.PermissionItem;
import com.quarivik.utils.permissions.PermissionSimpleCallback;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdExtraBean;
import com.xiaomi.polymer.ad.ADTool;
import com.xiaomi.polymer.ad.factory.SplashModelFactory;
import com.xiaomi.polymer.ad.util.MediaVersionChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * loadSplash is the entry point, and the load chain reads the protected fields (listener,
 * loadingMethod, timings, adType, permission settings), so a subclass sets them before calling it.
 */
public class SplashWrapper {
    @NonNull
    private final String logTag = "SplashWrapper-";
    /**
     * The listener the relays forward to; every forward checks it for null because clearReferences
     * sets it to null during release, after which events are still reported but no longer
     * forwarded.
     */
    @Nullable
    protected OnSplashListener listener;
    /**
     * Passed into createAdData and buildOnlineConfig, and its name() goes with most reports; it is
     * dereferenced without a null check, so it must be non-null while a load runs.
     */
    @Nullable
    protected LoadingMethod loadingMethod;
    /**
     * Milliseconds; read only on the timerEnabled path of loadNextPlatform, where the countdown
     * runs for this plus one tickInterval.
     */
    protected long splashTimeout;
    /**
     * Length in milliseconds of the countdown started when an ad is displayed; setupSkipView adds
     * one tickInterval to it.
     */
    protected long displayDuration;
    /**
     * When true, loadNextPlatform starts a countdown and returns before picking any platform.
     */
    protected boolean timerEnabled;
    /**
     * Milliseconds between countdown ticks, also added once to each countdown's total.
     */
    protected long tickInterval;

    // 记录广告在相应渠道的集合
    // key=AdPlatform
    private Map<String, ADSplashModel> splashModels;
    // config数据模型
    private List<ADConfigRulesMode> rulesList;
    /**
     * Index of the next rule in rulesList to try; loadConfigList resets it to 0 and
     * loadNextPlatform post-increments it for each rule it consumes, so once it reaches the list
     * size the waterfall ends with 400926.
     */
    private int loadIndex;
    /**
     * Set when the ad reports a click; the public onResume uses it to end the countdown after the
     * user comes back, and loadSplash resets it.
     */
    private boolean clicked;
    /**
     * Stored by loadSplashModel so the skip button and the timer, which are not handed the config,
     * can build their reports.
     */
    private ADConfigMode configMode;
    /**
     * Same role as configMode, for reports that are built from the online config; each attempt
     * overwrites it.
     */
    private ADOnlineConfig onlineConfig;

    /**
     * Shared ad record passed to every callback and report; loadNextPlatform calls setPlatform on
     * it without a null check, so it must be set before loading, and createAdData builds one.
     */
    protected ADRewardVideoData adData;
    /**
     * Ad type code passed to getAdSpaceConfig, buildOnlineConfig and createAdData; the constructor
     * sets it to 5.
     */
    protected int adType;
    /**
     * Written into adData's platform whenever a rule is skipped, so the record does not keep the
     * skipped channel code; defaults to "none".
     */
    @Nullable
    protected String fallbackPlatform;
    /**
     * Weak references keep this wrapper from holding the activity or views alive; the getters
     * return null once they are collected or cleared by clearReferences, and callers treat that as
     * the activity being gone.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<ViewGroup> adContainerRef;
    /**
     * Points at the skip button made by the latest setupSkipView; updateSkipText does nothing
     * while it is null or collected.
     */
    private WeakReference<TextView> skipViewRef;
    /**
     * Parent that setupSkipView adds the skip button to; set in loadSplash.
     */
    private WeakReference<ViewGroup> skipContainerRef;
    /**
     * Permissions requested in loadSplash; if the list is empty there, storage and phone-state
     * entries are added to it in place, so later loads on the same instance reuse them.
     */
    @NonNull
    protected List<PermissionItem> permissionItems;
    /**
     * When false, loadSplash skips the permission prompt and loads at once.
     */
    protected boolean checkPermissions;

    private ADSplashModel splashModel;

    /**
     * Wall-clock milliseconds when the current ad was displayed, set in onAdDisplay; the
     * play-duration fields of later reports are measured from it.
     */
    protected long displayTime;
    // 倒计时器
    private PausableCountDownTimer countDownTimer;

    /**
     * Defaults: 3000 ms load countdown, 5000 ms display countdown, 500 ms ticks, ad type 5,
     * real-time loading and permission checks on.
     */
    public SplashWrapper() {
        this.permissionItems = new ArrayList<>();
        this.checkPermissions = true;
        this.splashTimeout = 3 * 1000L;
        // 广告展示后的倒计时时长
        this.displayDuration = 5 * 1000L;
        this.tickInterval = 500L;  // 更新时间间隔
        this.loadIndex = 0;
        this.adType = 5;
        this.fallbackPlatform = "none";
        //默认实时加载广告
        this.loadingMethod = LoadingMethod.REAL_TIME_LOADING;
        this.clicked = false;
    }


    /**
     * Rounds to the nearest whole pixel by adding 0.5 before truncating; e.g. 34 dp at density
     * 2.75 gives 93.5 + 0.5 = 94 px.
     */
    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Builds the skip button, adds it to the container and pins it to the top-right corner; it
     * returns null only when the container has no context. A layout named
     * sdk_widget_layout_splash_skip_view is used when it inflates to a TextView, otherwise a
     * TextView is styled in code.
     */
    private TextView createSkipView(@NonNull ViewGroup container) {
        String skipStringTips;
        ViewGroup.MarginLayoutParams layoutParams;
        TextView customSkipTextView = null;
        Context context = container.getContext();
        if (context == null) {
            return null;
        }

        // A lookup or inflate failure, or a root view that is not a TextView (ClassCastException),
        // is caught and leaves the view null, which selects the built-in style below.
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            int resId = ResourceUtils.getLayoutId(context, "sdk_widget_layout_splash_skip_view");
            customSkipTextView = (TextView) layoutInflater.inflate(resId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == customSkipTextView) {
            customSkipTextView = new TextView(context);

            customSkipTextView.setBackgroundResource(ResourceUtils.getDrawableId(context, "sdk_ad_count_cancel"));
            customSkipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            customSkipTextView.setMinHeight(dpToPx(context, 34));
            customSkipTextView.setMinWidth(dpToPx(context, 88));
            customSkipTextView.setGravity(Gravity.CENTER);
            String cancelTips = customSkipTextView.getContext().getString(ResourceUtils.getStringId(customSkipTextView.getContext(), "sdk_ad_cancel"));
            // The cancel string is formatted with 5 as a starting value; updateSkipText replaces
            // the text on the next countdown tick.
            customSkipTextView.setText(String.format(cancelTips, 5));
            customSkipTextView.setTextColor(Color.BLACK);
            customSkipTextView.setPadding(dpToPx(context, 12), dpToPx(context, 4), dpToPx(context, 12), dpToPx(context, 4));

            skipStringTips = "开屏广告未检测到跳过按钮布局文件，使用默认布局！";
        }else {
            skipStringTips = "开屏广告检测到跳过按钮布局文件，使用新布局！";
        }

        AdLogger.info(skipStringTips);

        // Added before its layout params are set, so it first gets the container's default params;
        // the branches below replace them for three container types.
        container.addView(customSkipTextView);
        customSkipTextView.setClickable(true);
        customSkipTextView.setFocusable(true);
        // The skip button closes the ad: the caller is told first, then release() clears the
        // listener and references. The reports below read only fields release leaves intact
        // (adData, onlineConfig, configMode, loadingMethod, displayTime). With no listener,
        // nothing is released and only the reports are sent.
        customSkipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onAdClosed(adData);
                    release();
                }
                int size = getSplashModels().size();
                AdExtraBean extra = new AdExtraBean();
                extra.setVideoBroadcastType("SPLASH_CLOSED");
                extra.setPlayDuration(TimeUtils.elapsedMillisSince(displayTime));
                AdEventReporter.getInstance().onClick(RewardInfoHelper.buildRewardInfoByConfigWithExtra(adData, onlineConfig, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), size, 1), extra), loadingMethod.name(),
                        RewardInfoHelper.buildTraceInfo("-1", "200", "200709", ""));
                AdEventReporter.getInstance().onVideoTime(RewardInfoHelper.buildRewardInfoWithExtra(adData, configMode, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), size, 1), extra),"DURATION",
                        RewardInfoHelper.buildTraceInfo("-1", "200", "200715", ""));
            }
        });

        RelativeLayout.LayoutParams rlp;
        FrameLayout.LayoutParams flp;
        LinearLayout.LayoutParams llp;



        // Each branch uses the container's own LayoutParams type with a 6 dp right margin and a 16
        // dp top margin; RelativeLayout aligns to the parent's right edge, while FrameLayout and
        // LinearLayout use top|end gravity.
        if (container instanceof RelativeLayout) {
            layoutParams = rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            rlp.rightMargin = dpToPx(context, 6);
            rlp.topMargin = dpToPx(context, 16);
        }
        else if (container instanceof FrameLayout) {
            layoutParams = flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            flp.gravity = Gravity.TOP | Gravity.END;

            flp.rightMargin = dpToPx(context, 6);
            flp.topMargin = dpToPx(context, 16);
        }
        else if (container instanceof LinearLayout) {
            layoutParams = llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            llp.gravity = Gravity.TOP | Gravity.END;

            llp.rightMargin = dpToPx(context, 6);
            llp.topMargin = dpToPx(context, 16);
        }else {
            return customSkipTextView;
        }

        customSkipTextView.setLayoutParams(layoutParams);

        return customSkipTextView;
    }

    /**
     * Returns the ad space's sorted rules, or null when the server list is missing or empty;
     * loadNextPlatform treats null as failure 400925 and caches a non-null result in rulesList. An
     * empty list is logged and turned into null, a null list is logged and passed through.
     */
    @NonNull
    private List<ADConfigRulesMode> fetchRulesList(String reqTraceId, ADConfigMode adConfigMode) {
        List<ADConfigRulesMode> sortList = adConfigMode.getSortRulesList();
        LoadingMethod loading = LoadingMethod.REAL_TIME_LOADING;
        Context context = ContextHolder.getContext();

        if (sortList != null) {
            if (sortList.size() <= 0 || sortList.isEmpty()) {
                AdLogger.error(logTag + "服务器数据无广告位id返回");
                return null;
            } else {
                AdLogger.debug("sort:" + sortList.toString() + "|reqTraceId=" + reqTraceId);
            }
        }
        else {
            AdLogger.error("第三方广告位列表为空");
        }

        return sortList;
    }

    /**
     * Replaces countDownTimer with a new timer of totalTime milliseconds ticking every
     * tickInterval and starts it; an earlier timer is not stopped here, so setupSkipView calls
     * stopTimer before it.
     */
    private void startTimer(long totalTime) {
        countDownTimer = new PausableCountDownTimer(totalTime, tickInterval) {
            @Override
            protected void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                // Whole seconds left, truncated: with displayDuration 5000 and tickInterval 500
                // the total is 5500 ms, so a tick at 5400 ms shows 5 and one at 900 ms shows 0.
                int remainingTime = (int) (millisUntilFinished / 1000);

                AdLogger.info("timer--->onTick:" + remainingTime);
                // Once the activity is finishing or the references are cleared, ticks update
                // nothing and send no report.
                if (getActivity() == null) {
                    return;
                }

                SplashWrapper.this.updateSkipText(remainingTime);
                if (null != listener) {
                    listener.onAdTimeTick(adData, remainingTime);
                }
                AdExtraBean extra = new AdExtraBean();
                extra.setVideoBroadcastType("SPLASH_TIME_TICK");
                extra.setPlayDuration(TimeUtils.elapsedMillisSince(displayTime));
                AdEventReporter.getInstance().onVideoTime(RewardInfoHelper.buildRewardInfoWithExtra(adData, configMode, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), getSplashModels().size(), 1), extra),"DURATION",
                        RewardInfoHelper.buildTraceInfo("-1", "200", "200717", "splash tick=" + remainingTime));
            }

            // The end of the countdown tells the caller to launch and releases everything;
            // releaseTimer also calls this directly to end a countdown early. When the activity is
            // gone it returns before notifying or reporting.
            @Override
            public void onFinish() {
                super.onFinish();
                AdLogger.info("timeTick--->onFinish");

                if (getActivity() == null) {
                    return;
                }

                // release() runs only when a listener was present, and it nulls the listener, so a
                // second finish call forwards nothing.
                if (null != listener) {
                    AdLogger.info("倒计时结束跳转");
                    listener.onAdShouldLaunch(adData);
                    release();
                }
                AdExtraBean extra = new AdExtraBean();
                extra.setVideoBroadcastType("SPLASH_SHOULD_LAUNCH");
                extra.setPlayDuration(TimeUtils.elapsedMillisSince(displayTime));
                AdEventReporter.getInstance().onVideoTime(RewardInfoHelper.buildRewardInfoWithExtra(adData, configMode, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), getSplashModels().size(), 1), extra),"DURATION",
                        RewardInfoHelper.buildTraceInfo("-1", "200", "200716", ""));

            }
        };
        countDownTimer.start();
    }

    /**
     * Checks that the activity, ad container and both configs are still available, failing with
     * 400927 otherwise, and then hands loadSplashModel to TaskExecutor as a Task instead of
     * calling it directly.
     */
    private void loadOneByOne(@NonNull ADOnlineConfig adOnlineConfig, String reqTraceId, ADConfigMode adConfigMode) {
        final Activity activity = getActivity();
        final ViewGroup viewGroup = getAdContainer();
        if (activity == null || viewGroup == null || null == adOnlineConfig || null == adConfigMode) {
            if (null != listener) {
                listener.onAdFailed(400, "400927", "loadOneByOne 里回调对象 activity == null || viewGroup == null || null == adOnlineConfig ！！！！！！", this.adData);
            }
            AdEventReporter.getInstance().onResourceAll(RewardInfoHelper.buildRewardInfo(this.adData, adConfigMode, RewardInfoHelper.createCache(System.currentTimeMillis())), loadingMethod.name(),
                    RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "400927", ""));
            return;
        }

        // The attempt itself runs inside the Task, and loadSplashModel repeats the checks because
        // the weak references may be cleared by the time it runs.
        TaskExecutor.execute(new Task() {
            @Override
            public void execute() {
                loadSplashModel(adOnlineConfig, reqTraceId, adConfigMode);
            }
        });
    }

    /**
     * Starts the waterfall for an ad space. An empty id fails with 400923, sent only when a
     * listener is set; otherwise loadIndex is reset to 0 and the ad space config is looked up for
     * adType. rulesList is not reset, so a list fetched earlier on this instance is reused.
     */
    private void loadConfigList(String adSpaceId, String reqTraceId) {
        if (TextUtils.isEmpty(adSpaceId)) {
            if (null != this.listener) {
                this.listener.onAdFailed(400, "400923", "内部回调对象mOnSplashListener == null ！！", this.adData);
                AdLogger.info("400923内部回调对象mOnSplashListener == null ！！！");
                AdEventReporter.getInstance().onResourceAll(RewardInfoHelper.buildRewardInfo(this.adData, (ADConfigMode) null, RewardInfoHelper.createCache(System.currentTimeMillis())), loadingMethod.name(),
                        RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "400923", ""));
            }
            return;
        }

        this.loadIndex = 0;
        ADConfigMode adConfigMode = ADTool.getADTool().getManager().getConfigWrapper().getAdSpaceConfig(this.adType, adSpaceId);
        loadNextPlatform(reqTraceId, adConfigMode);
    }

    /**
     * Writes the remaining seconds into the skip button through View.post, so setText runs on the
     * view's UI thread even though timer ticks call this; without a skip view it does nothing.
     */
    private void updateSkipText(final long remainingTime) {
        final TextView skipView = this.getSkipView();
        if (null == skipView) {
            return;
        }

        skipView.post(new Runnable() {
            @Override
            public void run() {
                Context context = skipView.getContext();
                String disPlayStr = "%ds + 跳过";
                if (context == null) {
                    context = ContextHolder.getContext();
                    AdLogger.error("context = ContextHolder.getContext()");
                }
                // The skip text resource is tried first and the cancel string is the fallback;
                // whichever is used is formatted with the seconds as an int, so it should hold one
                // integer placeholder.
                try {
                    // Clearing first means a failed lookup leaves an empty string, which triggers
                    // the fallback below.
                    disPlayStr = "";
                    disPlayStr = context.getString(ResourceUtils.getStringId(context, "sdk_text_splash_skip"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (TextUtils.isEmpty(disPlayStr)) {
                        disPlayStr = context.getString(ResourceUtils.getStringId(context, "sdk_ad_cancel"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If both lookups fail the format string is empty and the button text becomes
                // empty.
                skipView.setText(String.format(disPlayStr, (int) remainingTime));
            }
        });
    }

    /**
     * One attempt for one platform: it re-checks the activity and views, creates the platform
     * model by name, initialises it with the online config and the shared adData, reports the
     * request and starts the platform load with a listener that relays its events.
     */
    private void loadSplashModel(@NonNull final ADOnlineConfig adOnlineConfig, String reqTraceId, ADConfigMode adConfigMode) {
        final Activity activity = getActivity();
        final ViewGroup viewGroup = getAdContainer();
        if (activity == null || viewGroup == null || null == adOnlineConfig || null == adConfigMode) {
            if (null != listener) {
                listener.onAdFailed(400, "400928", "splashModelLoad 里回调对象 activity == null || viewGroup == null || null == adOnlineConfig || null == adConfigMode ！！！！！！", this.adData);
            }
            AdEventReporter.getInstance().onResourceAll(RewardInfoHelper.buildRewardInfo(this.adData, adConfigMode, RewardInfoHelper.createCache(System.currentTimeMillis())), loadingMethod.name(),
                    RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "400928", ""));
            return;
        }

        // A platform name the factory does not know yields no model and fails with 400929; unlike
        // a platform failure, this does not move on to the next rule.
        final ADSplashModel adSplashModel = SplashModelFactory.create(adOnlineConfig.platform);
        if (null == adSplashModel) {
            if (null != listener) {
                listener.onAdFailed(400, "400929", "splashModelLoad 里回调对象 adSplashModel == null ！！！！！", this.adData);
            }
            AdEventReporter.getInstance().onResourceAll(RewardInfoHelper.buildRewardInfo(this.adData, adConfigMode, RewardInfoHelper.createCache(System.currentTimeMillis())), loadingMethod.name(),
                    RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "400929", ""));
            return;
        }
        // Base time for the elapsed values in this attempt's reports; the relay callbacks below
        // measure from it.
        final long loadingTimeStampEnd = System.currentTimeMillis();

        // Kept on the instance for the skip button and timer reports; each attempt overwrites
        // them.
        configMode = adConfigMode;
        onlineConfig = adOnlineConfig;
        // 初始化广告数据
        adSplashModel.initModel(adOnlineConfig, adData);
        adData.setPlatform(adOnlineConfig.platform);
        int size = getSplashModels().size();

        //初始化成功，加载广告
        AdEventReporter.getInstance().onRequest(RewardInfoHelper.buildRewardInfoByConfigWithExtra(
                adData, adOnlineConfig, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), size, 0), null),
                adData.getLoadingMethod().name(), RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(loadingTimeStampEnd),
                        "200", "200705", ""));

        // Each relay forwards to the listener field when set and reports the event. The last
        // argument of createCacheWithSize is 0 for request, will-load and failure reports, and 1
        // for display, tick, click, close and launch reports.
        adSplashModel.loadSplashAD(activity, viewGroup, new OnSplashListener() {

            // The platform says the app should continue: the call is forwarded and reported, and
            // release() runs last.
            @Override
            public void onAdShouldLaunch(@NonNull ADRewardVideoData adData) {

                if (null != listener) {
                    AdLogger.info("splash closed,platform:" + adOnlineConfig.platform);
                    listener.onAdShouldLaunch(adData);
                }
                AdExtraBean extra = new AdExtraBean();
                extra.setVideoBroadcastType("SPLASH_SHOULD_LAUNCH");
                extra.setPlayDuration(TimeUtils.elapsedMillisSince(displayTime));
                AdEventReporter.getInstance().onVideoTime(RewardInfoHelper.buildRewardInfoWithExtra(adData, adConfigMode, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), getSplashModels().size(), 1), extra), "DURATION",
                        RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(loadingTimeStampEnd), "200", "200711", ""));

                release();
            }

            // Marks the click and pauses the countdown so it does not run out while the user is
            // away; the public onResume then ends it through releaseTimer.
            @Override
            public void onAdClicked(@NonNull ADRewardVideoData adData) {

                AdLogger.info("splash clicked,platform:" + adOnlineConfig.platform);
                if (null != listener) {
                    listener.onAdClicked(adData);
                }
                clicked = true;
                int size = getSplashModels().size();
                AdExtraBean extra = new AdExtraBean();
                extra.setVideoBroadcastType("SPLASH_CLICKED");
                AdEventReporter.getInstance().onClick(RewardInfoHelper.buildRewardInfoByConfigWithExtra(adData, adOnlineConfig, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), size, 1), extra),loadingMethod.name(),
                        RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(loadingTimeStampEnd), "200", "200708",""));

                AdEventReporter.getInstance().onVideoTime(RewardInfoHelper.buildRewardInfoWithExtra(adData, adConfigMode, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), size, 1), extra),"DURATION",
                        RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(loadingTimeStampEnd), "200", "200713", ""));

                pauseTimer();
            }

            // Here release() runs before the reports, which read only fields release leaves in
            // place.
            @Override
            public void onAdClosed(@NonNull ADRewardVideoData adData) {

                AdLogger.info("splash closed,platform:" + adOnlineConfig.platform);
                if (null != listener) {
                    listener.onAdClosed(adData);
                }
                release();
                int size = getSplashModels().size();
                AdExtraBean extra = new AdExtraBean();
                extra.setVideoBroadcastType("SPLASH_CLOSED");
                extra.setPlayDuration(TimeUtils.elapsedMillisSince(displayTime));
                AdEventReporter.getInstance().onClick(RewardInfoHelper.buildRewardInfoByConfigWithExtra(adData, adOnlineConfig, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), size, 1), extra), loadingMethod.name(),
                        RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(loadingTimeStampEnd), "200", "200709", ""));
                AdEventReporter.getInstance().onVideoTime(RewardInfoHelper.buildRewardInfoWithExtra(adData, adConfigMode, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), size, 1), extra),"DURATION",
                        RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(loadingTimeStampEnd), "200", "200715", ""));

            }

            // Display restarts the countdown at displayDuration, creates the skip button and
            // records the model in splashModels under its platform; only displayed models enter
            // that map, so releaseModels releases only those.
            @Override
            public void onAdDisplay(@NonNull ADRewardVideoData adData) {
                final long displayTimeStampStart = System.currentTimeMillis();

                AdLogger.warn("splash display,platform:" + adOnlineConfig.platform);
                setupSkipView();
                if (null != listener) {
                    listener.onAdDisplay(adData);
                }
                getSplashModels().put(adOnlineConfig.platform, adSplashModel);
                // Play-duration values in the later reports for this ad are measured from this
                // moment.
                displayTime = displayTimeStampStart;

                int size = getSplashModels().size();
                AdExtraBean extra = new AdExtraBean();
                extra.setVideoBroadcastType("SPLASH_DISPLAY");
                AdEventReporter.getInstance().onView(RewardInfoHelper.buildRewardInfoByConfigWithExtra(adData, adOnlineConfig, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), size, 1), extra), loadingMethod.name(),
                        RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(loadingTimeStampEnd), "200", "200712", ""));

                AdEventReporter.getInstance().onVideoTime(RewardInfoHelper.buildRewardInfoWithExtra(adData, adConfigMode, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), size, 1), extra),"DURATION",
                        RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(loadingTimeStampEnd), "200", "200713",  ""));

                AdEventReporter.getInstance().onResource(RewardInfoHelper.buildRewardInfoByConfigWithExtra(adData, adOnlineConfig, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), size, 1), extra), loadingMethod.name(),
                        RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(loadingTimeStampEnd), "200", "200714", ""));

                // This resource-all report uses the wrapper's own adData, not the parameter, with
                // elapsed time taken from the trace id's timestamp.
                AdEventReporter.getInstance().onResourceAll(RewardInfoHelper.buildRewardInfo(SplashWrapper.this.adData, adConfigMode, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), size, 1)), loadingMethod.name(),
                        RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "200", "200707", ""));
            }

            // Reports the failure, then branches on priority. Priority 2 stops the waterfall: the
            // caller is told and everything released, but only when a listener is set. Any other
            // priority moves on to the next rule, so the caller sees onAdFailed only for a
            // priority-2 rule or when loadNextPlatform itself fails.
            @Override
            public void onAdFailed(int code, String subCode, String error, @NonNull ADRewardVideoData adData) {
                AdLogger.warn("splash failed,platform:" + adOnlineConfig.platform + ",appkey=" + adOnlineConfig.appKey + "/subkey=" + adOnlineConfig.subKey);
                AdExtraBean extra = new AdExtraBean();
                extra.setVideoBroadcastType("SPLASH_FAILED");
                extra.setPlayDuration(TimeUtils.elapsedMillisSince(displayTime));
                AdEventReporter.getInstance().onVideoTime(RewardInfoHelper.buildRewardInfoWithExtra(adData, adConfigMode, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), getSplashModels().size(), 0), extra), "DURATION",
                RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(loadingTimeStampEnd), "400", subCode, ""));

                AdEventReporter.getInstance().onResource(RewardInfoHelper.buildRewardInfoWithExtra(adData, adConfigMode, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), getSplashModels().size(), 0), extra),loadingMethod.name(), RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)),String.valueOf(code),subCode, error));
                if (2 == adOnlineConfig.priority) {
                    if (null != listener) {
                        listener.onAdFailed(code, subCode, error, adData);
                        AdEventReporter.getInstance().onResourceAll(RewardInfoHelper.buildRewardInfoByConfig(adData, adOnlineConfig, RewardInfoHelper.createCache(System.currentTimeMillis())), LoadingMethod.REAL_TIME_LOADING.name(),
                                AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(loadingTimeStampEnd), "400", "400927", ""));
                        release();
                    }
                } else {
                    loadNextPlatform(reqTraceId, adConfigMode);
                }
            }

            // Platform-side ticks are relayed as they come; they are separate from this wrapper's
            // own countdown ticks, which report 200717 instead of 200710.
            @Override
            public void onAdTimeTick(@NonNull ADRewardVideoData adData, long remainingTime) {

                AdLogger.debug("splash tick:" + remainingTime);
                if (null != listener) {
                    listener.onAdTimeTick(adData, remainingTime);
                }
                AdExtraBean extra = new AdExtraBean();
                extra.setVideoBroadcastType("SPLASH_TIME_TICK");
                extra.setPlayDuration(TimeUtils.elapsedMillisSince(displayTime));
                AdEventReporter.getInstance().onVideoTime(RewardInfoHelper.buildRewardInfoWithExtra(adData, adConfigMode, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), getSplashModels().size(), 1), extra),"DURATION",
                        RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(loadingTimeStampEnd), "200", "200710", "splash tick=" + remainingTime));
            }

            // Relayed before the platform loads, with elapsed time measured from the start of the
            // attempt.
            @Override
            public void onAdWillLoad(@NonNull ADRewardVideoData adData) {
                AdLogger.info("splash willLoad,platform:" + adOnlineConfig.platform + ",appkey=" + adOnlineConfig.appKey + "/subkey=" + adOnlineConfig.subKey);
                if (null != listener) {
                    listener.onAdWillLoad(adData);
                }
                AdExtraBean extra = new AdExtraBean();
                extra.setVideoBroadcastType("SPLASH_WILLLOAD");
                AdEventReporter.getInstance().onVideoTime(RewardInfoHelper.buildRewardInfoWithExtra(adData, adConfigMode, RewardInfoHelper.createCacheWithSize(System.currentTimeMillis(), getSplashModels().size(), 0), extra),"DURATION",
                        RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(loadingTimeStampEnd), "200", "200706", ""));

            }
        });
    }

    /**
     * Picks the next usable rule and starts it, or ends the waterfall with a failure. A rule is
     * skipped when it is null, has no channel code, falls outside its media version range or
     * yields no online config. A skip writes fallbackPlatform into adData and recurses; each pass
     * increments loadIndex, so the recursion stops at the list end with 400926.
     */
    private void loadNextPlatform(String reqTraceId, ADConfigMode adConfigMode) {
        if (null == adConfigMode) {
            if (null != listener) {
                listener.onAdFailed(400, "400924", "内部回调对象 ADConfigMode == null ！！", this.adData);
            }
            AdLogger.error("没有开屏广告配置！！！！");
            AdEventReporter.getInstance().onResourceAll(RewardInfoHelper.buildRewardInfo(this.adData, (ADConfigMode) null, RewardInfoHelper.createCache(System.currentTimeMillis())), loadingMethod.name(),
                    RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "400924", ""));
            return;
        }

        // Fetched once and cached; later calls on the same instance reuse it even when a different
        // config is passed.
        if (null == this.rulesList) {
            this.rulesList = this.fetchRulesList(reqTraceId, adConfigMode);
        }

        if (null == this.rulesList) {
            AdLogger.error("开屏广告配置获取失败！！！！");
            if (null != listener) {
                listener.onAdFailed(400, "400925", "开屏广告配置获取失败！！！！", this.adData);
            }
            AdEventReporter.getInstance().onResourceAll(RewardInfoHelper.buildRewardInfo(this.adData, adConfigMode, RewardInfoHelper.createCache(System.currentTimeMillis())), loadingMethod.name(),
                    RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "400925", ""));
            return;
        } else {
            int total = this.rulesList.size();
            // Reached with an empty list or after every rule has been consumed.
            if (0 == total || this.loadIndex >= total) {
                if (null != listener) {
                    listener.onAdFailed(400, "400926", "开屏广告配置获取失败！！！！", this.adData);
                }
                AdLogger.error("停止加载激开屏广告！！！！ 当前广告位id里一共配置 " + total + "家广告 | 触发加载广告第" + this.loadIndex + "次");
                AdEventReporter.getInstance().onResourceAll(RewardInfoHelper.buildRewardInfo(this.adData, adConfigMode, RewardInfoHelper.createCache(System.currentTimeMillis())), loadingMethod.name(),
                        RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "400926", ""));
                return;
            }
        }

        // With timerEnabled set, only a countdown of splashTimeout plus one tick (3000 + 500 =
        // 3500 ms by default) is started, and the method returns here before any rule is consumed.
        if (timerEnabled) {
            // 倒计时定时器
            startTimer(splashTimeout + tickInterval);
            return;
        }

        Context context = ContextHolder.getContext();
        ADConfigRulesMode rulesMode = this.rulesList.get(this.loadIndex);
        // type is the index before the increment and goes to buildOnlineConfig; e.g. with rules
        // [A, B, C], A is tried with type 0 and loadIndex becomes 1. If A fails with a priority
        // other than 2, B is tried with type 1, and after C fails loadIndex is 3, equal to the
        // size, so the caller gets 400926.
        int type = this.loadIndex ++;
        if (rulesMode != null) {
            String platform = rulesMode.getChannelCode();
            // 广告平台标识
            if (!TextUtils.isEmpty(platform)) {
                adData.setPlatform(platform);
                AdLogger.debug("platform:" + platform);
                // The rule's min and max media version codes are checked against the app through
                // MediaVersionChecker with the current context.
                boolean compatibleFlag = MediaVersionChecker.isVersionInRange(
                        rulesMode.getMediaMinVersionCode(),
                        rulesMode.getMediaMaxVersionCode(),
                        context);

                if (compatibleFlag) {
                    ADOnlineConfig adOnlineConfig = ADTool.getADTool().getManager().getConfigWrapper().buildOnlineConfig(adConfigMode, rulesMode, this.adType, platform, this.loadingMethod, reqTraceId, type);

                    if (adOnlineConfig != null) {
                        //加载广告
                        loadOneByOne(adOnlineConfig, reqTraceId, adConfigMode);
                        return;
                    } else {
                        AdLogger.debug("platform:" + platform + "adOnlineConfig获取失败，加载下一条广告");
                    }
                } else {
                    AdLogger.error("第三方广告位未在白名单允许的版本号码内");
                }
            } else {
                AdLogger.error("第三方广告位类型为空");
            }
        } else {
            AdLogger.error("第三方广告位数据为空");
        }
        // Every skip path above falls through to here and tries the next rule.
        adData.setPlatform(fallbackPlatform);
        //发起继续加载的请求
        loadNextPlatform(reqTraceId, adConfigMode);
    }

    // 计时器状态：0 空闲，1 运行中，2 暂停
    private boolean isTimerRunning() {
        return (null != this.countDownTimer) && (this.countDownTimer.getState() == 1);
    }

    /**
     * A missing timer counts as idle, while the running and paused checks treat it as neither.
     */
    private boolean isTimerIdle() {
        return (null == this.countDownTimer) || (this.countDownTimer.getState() == 0);
    }

    private boolean isTimerPaused() {
        return (null != this.countDownTimer) && (this.countDownTimer.getState() == 2);
    }

    /**
     * Only a running timer is paused, so pausing an idle or already paused timer does nothing;
     * called on activity pause and on ad click.
     */
    private void pauseTimer() {
        if (this.isTimerRunning()) {
            AdLogger.info("timer--->pauseTimer");
            this.countDownTimer.pause();
        }
    }

    /**
     * Only a paused timer resumes; called from the activity's ON_RESUME hook.
     */
    private void resumeTimer() {
        if (this.isTimerPaused()) {
            AdLogger.info("timer--->resumeTimer");
            this.countDownTimer.resume();
        }
    }

    /**
     * Stops the countdown without running onFinish, so the caller is not told to launch; the timer
     * object stays assigned.
     */
    private void stopTimer() {
        if (null != this.countDownTimer) {
            AdLogger.info("timer--->releaseTimer");
            this.countDownTimer.stop();
        }
    }

    /**
     * Ends the countdown early by calling onFinish directly, which tells the caller to launch and
     * releases the wrapper while the activity is still alive.
     */
    private void releaseTimer() {
        if (null != this.countDownTimer) {
            AdLogger.info("timer--->releaseTimer");
            this.countDownTimer.onFinish();
        }
    }

    /**
     * Stops any earlier countdown, such as the timerEnabled one, then starts the display
     * countdown. When the skip container is still there, it creates a new skip button and points
     * skipViewRef at it; without one the countdown still runs but nothing shows the seconds.
     */
    private void setupSkipView() {
        this.stopTimer();
        startTimer(displayDuration + tickInterval);

        TextView customSkipTextView = this.getSkipView();

        ViewGroup skipContainerNew = this.getSkipContainer();
        if (null != skipContainerNew) {
            customSkipTextView = this.createSkipView(skipContainerNew);
            this.skipViewRef = new WeakReference<>(customSkipTextView);
        }
    }

    /**
     * Treats a finishing activity like a collected one, so loads fail and timer callbacks stop
     * once the activity is finishing.
     */
    private Activity getActivity() {
        if (null != this.activityRef) {
            Activity activity = this.activityRef.get();
            if (null == activity || activity.isFinishing()) {
                return null;
            }else {
                return activity;
            }
        }
        return null;
    }

    private ViewGroup getAdContainer() {
        if (null != this.adContainerRef) {
            return this.adContainerRef.get();
        }else {
            return null;
        }
    }

    private ViewGroup getSkipContainer() {
        if (null != this.skipContainerRef) {
            return this.skipContainerRef.get();
        }else {
            return null;
        }
    }

    private TextView getSkipView() {
        if (null != this.skipViewRef) {
            return this.skipViewRef.get();
        }else {
            return null;
        }
    }

    /**
     * Builds an ad record from the current loadingMethod and adType, so those must be set before
     * calling it.
     */
    protected ADRewardVideoData createAdData(String appKey, String subKey, String adSpaceId, String reqTraceId) {
        return new ADRewardVideoData(appKey, subKey, adSpaceId, loadingMethod, this.adType, reqTraceId);
    }

    @Nullable
    protected OnSplashListener getListener() {
        return this.listener;
    }

    /**
     * Entry point. A missing activity or container, or an empty ad space id or trace id, fails
     * with 400930; otherwise it resets per-load state, stores weak references, hooks the activity
     * lifecycle and starts loading, after a permission prompt when checkPermissions is set.
     * splashListener receives only the 400930 and 400922 failures; all other events go to the
     * listener field.
     */
    protected void loadSplash(@NonNull Activity activity, @NonNull ViewGroup adContainer, @NonNull ViewGroup skipContainer,
                              @NonNull OnSplashListener splashListener, String adSpaceId, String reqTraceId) {
        //前置检查传入参数
        if (activity == null || adContainer == null || skipContainer == null || TextUtils.isEmpty(adSpaceId)
                || splashListener == null || TextUtils.isEmpty(reqTraceId)) {
            //参数为空,禁止加载
            splashListener.onAdFailed(400, "400930", "请检查传入的参数是否为空！！！", this.adData);
            AdLogger.info("请检查传入的参数是否为空！！！");
            AdEventReporter.getInstance().onResourceAll(RewardInfoHelper.buildRewardInfo(this.adData, (ADConfigMode) null, RewardInfoHelper.createCache(System.currentTimeMillis())), loadingMethod.name(),
                    RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "400930", ""));
            return;
        }

        // Only an AppCompatActivity gets these hooks: pause and resume follow the activity and
        // destroy releases everything; with other activities none of this happens automatically.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).getLifecycle().addObserver(new LifecycleObserver() {

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                void onResume() {
                    AdLogger.info("onActivityResumed");
                    resumeTimer();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                void onPause() {
                    AdLogger.info("onActivityPaused");
                    pauseTimer();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                void onStop() {
                    AdLogger.info("onActivityStopped");
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                void onDestroy() {
                    AdLogger.info("onActivityDestroyed");
                    release();

                    AdLogger.info("splash destroy ,release SplashADs");
                }

            });
        }
        this.clicked = false;

        // Fresh map per load; before this runs, getSplashModels hands out throwaway empty maps.
        this.splashModels = new HashMap<>();

        // Only a warning; createSkipView still places the button in a LinearLayout with top|end
        // gravity.
        if (skipContainer instanceof LinearLayout) {
            AdLogger.error("不要使用LinearLayout，否则跳过按钮可能不可见");
        }

        this.activityRef = new WeakReference<>(activity);
        this.adContainerRef = new WeakReference<>(adContainer);
        this.skipContainerRef = new WeakReference<>(skipContainer);
        if (this.checkPermissions) {
            // A null list skips the prompt entirely and loads at once.
            if (null == this.permissionItems) {
                loadConfigList(adSpaceId, reqTraceId);
                return;
            }

            // An empty list gets default storage and phone-state entries; the list is changed in
            // place.
            if (this.permissionItems.isEmpty()) {
                this.permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        "存储权限"));
                this.permissionItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE,
                        "手机状态"));
            }
            PermissionChecker permissionChecker = PermissionChecker.create(activity);
            permissionChecker.permissions(this.permissionItems).checkMultiPermission(new PermissionSimpleCallback() {
                private static final long serialVersionUID = 5170045860554631205L;

                // Declining the prompt finishes the activity and fails with 400922 through
                // splashListener; nothing is loaded.
                @Override
                public void onClose() {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                    splashListener.onAdFailed(400, "400922", "请检查所需要的权限是否允许！", SplashWrapper.this.adData);
                    AdLogger.info("请检查所需要的权限是否允许！");
                    AdEventReporter.getInstance().onResourceAll(RewardInfoHelper.buildRewardInfo(SplashWrapper.this.adData, (ADConfigMode) null,
                            RewardInfoHelper.createCache(System.currentTimeMillis())), SplashWrapper.this.loadingMethod.name(),
                            RewardInfoHelper.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400",
                                    "400922", ""));
                }

                // Loading starts only after the permission flow finishes.
                @Override
                public void onFinish() {
                    loadConfigList(adSpaceId, reqTraceId);
                }
            });
        }else {
            loadConfigList(adSpaceId, reqTraceId);
        }


    }

    /**
     * Never null: before loadSplash creates the map it returns a new empty map on each call, so
     * entries put into it then are lost; its size feeds the cache data in the reports.
     */
    @NonNull
    protected Map<String, ADSplashModel> getSplashModels() {
        if (null == this.splashModels) {
            return new HashMap<>();
        }else {
            return this.splashModels;
        }
    }

    /**
     * Calls release on every displayed model and does nothing when no map exists; the map keeps
     * its entries afterwards.
     */
    protected void releaseModels() {
        if (null != this.splashModels) {
            String key;
            Iterator<String> keys = this.splashModels.keySet().iterator();
            while (keys.hasNext()) {
                key = keys.next();
                this.splashModels.get(key).release();
            }
        }
    }

    /**
     * Drops the references to the activity, views, model and listener; afterwards getActivity
     * returns null, so countdown callbacks return early and relays stop forwarding. adData, the
     * configs and splashModels are kept.
     */
    protected void clearReferences() {
        if (null != this.activityRef) {
            this.activityRef.clear();
            this.activityRef = null;
        }

        if (null != this.skipContainerRef) {
            this.skipContainerRef.clear();
            this.skipContainerRef = null;
        }

        if (null != this.adContainerRef) {
            this.adContainerRef.clear();
            this.adContainerRef = null;
        }

        if (null != this.splashModel) {
            this.splashModel = null;
        }

        if (null != this.skipViewRef) {
            this.skipViewRef = null;
        }

        if (null != this.listener) {
            this.listener = null;
        }
    }

    /**
     * Public hook: after an ad click the countdown is ended at once through releaseTimer, which
     * tells the caller to launch; without a click it does nothing.
     */
    public void onResume() {
        if (clicked) {
            releaseTimer();
        }
    }

    /**
     * Releases displayed models while the map is still filled, stops the countdown so no further
     * ticks fire, then clears references and the listener. Calling it again repeats releaseModels
     * on the same entries.
     */
    public void release() {
        this.releaseModels();
        this.stopTimer();
        this.clearReferences();
    }
}
