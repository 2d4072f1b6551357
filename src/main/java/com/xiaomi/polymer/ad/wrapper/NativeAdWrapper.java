/*
 * Loads a third-party ad for an ad space on a background task, then hands the result to a listener
 * or, for real-time loads, to a subclass view builder on the main thread. loadAd reports a request
 * event, and loadAdWithRules looks up the space's config and its sorted channel rules. It then
 * either tries each rule in order (pre-loading) or passes the whole config to AdLoader
 * (real-time). Every lookup that passes the config checks also posts supplementCachePool, which
 * walks the same rules from the first one and tops up the cache, moving to the next rule only
 * after a top-up fails. Outcomes are reported through AdEventReporter with a status code pair.
 */
package com.xiaomi.polymer.ad.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarivik.adkit.basics.thread.TaskExecutor;
import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.ADConfigRulesMode;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.models.ADNativeModel;
import com.quarivik.adkit.basics.models.OnNativeListener;
import com.quarivik.adkit.basics.models.OnSuppleCacheListener;
import com.quarivik.adkit.basics.report.AdEventReporter;
import com.quarivik.adkit.basics.report.AdInfoFactory;
import com.quarivik.adkit.basics.report.AdLoadInfo;
import com.quarivik.adkit.basics.utils.AdCacheManager;
import com.quarivik.adkit.basics.utils.AdLogger;
import com.quarivik.adkit.basics.utils.TraceIdUtils;
import com.quarivik.adkit.basics.utils.TimeUtils;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdInfoBean;
import com.xiaomi.polymer.ad.ADTool;
import com.xiaomi.polymer.ad.file.RealTimeLoader;
import com.xiaomi.polymer.ad.util.MediaVersionChecker;
import com.xiaomi.polymer.ad.loader.AdLoader;
import com.xiaomi.polymer.ad.model.NativeModelFactory;

import java.util.List;

public abstract class NativeAdWrapper {

    /**
     * Type codes serve both as the adType matched in loadAd's switch and as the config type for
     * lookups. Every non-splash request is looked up as TYPE_INTERSTITIAL.
     */
    protected static final int TYPE_NATIVE = 0;//原生广告类型
    protected static final int TYPE_INTERSTITIAL = 1;
    protected static final int TYPE_BANNER = 2;//banner
    protected static final int TYPE_SPLASH = 3;
    protected static final int TYPE_FEED = 4;//信息流广告
    protected static final int TYPE_REWARD_VIDEO = 5;

    /**
     * Called on the main thread by loadAd in real-time mode only when both viewGroup and the
     * loaded ad are non-null. On that path loadAd sends no listener callback and no resource
     * report, so both are left to the implementation.
     */
    public abstract void loadNativeView(Context mContext, ViewGroup viewGroup, ADMetaData nativeAd,
                                        OnNativeListener<ADMetaData> listener,
                                        String adSpacesCode,final String timestamp,int loadType, String reqTraceId);

    /**
     * Same contract as loadNativeView, reached for TYPE_BANNER requests.
     */
    public abstract void loadBannerView(Context mContext, ViewGroup viewGroup, ADMetaData nativeAd,
                                        OnNativeListener<ADMetaData> listener,
                                        String adSpacesCode,final String timestamp,int loadType, String reqTraceId);

    /**
     * Same contract as loadNativeView, reached for TYPE_FEED requests, but only when the listener
     * is non-null.
     */
    public abstract void loadFeedNativeView(Context mContext, ViewGroup viewGroup, ADMetaData nativeAd,
                                            OnNativeListener<ADMetaData> listener,
                                            String adSpacesCode,final String timestamp,int loadType, String reqTraceId);

    /**
     * Returns null when the space code is empty, has no config, or has a null or empty rule list,
     * and in those cases no cache top-up is posted. Otherwise PRE_LOADING returns the first
     * non-null ad in rule order, REAL_TIME_LOADING returns AdLoader's result, and any other method
     * leaves the result null. Every case that passes the checks posts a top-up whether or not an
     * ad was found.
     */
    private @Nullable
    ADMetaData loadAdWithRules(@NonNull Context context,int adType, LoadingMethod loadingMethod, String adSpacesCode, String timeStamp, String reqTraceId) {
        if (TextUtils.isEmpty(adSpacesCode)) {
            AdLogger.error("adSpacesCode = null");
            return null;
        }
        ADConfigMode adConfigMode = ADTool.getADTool().getManager()
                .getConfigWrapper().getAdSpaceConfig(adType, adSpacesCode);
        if (adConfigMode == null) {
            AdLogger.error("无可用广告-adSpacesCode匹配失败");
            return null;
        }
        // List order is the order in which both the loop below and supplementCachePool try the
        // rules.
        List<ADConfigRulesMode> adConfigRulesModeList = adConfigMode.getSortRulesList();
        if (adConfigRulesModeList == null) {
            AdLogger.error("第三方广告位列表为空");
            return null;
        }
        int listSize = adConfigRulesModeList.size();
        if (adConfigRulesModeList.isEmpty()) {
            AdLogger.error("服务器数据无广告位id返回");
            return null;
        }
        ADMetaData adMetaData = null;
        AdLogger.debug("sort:" + adConfigRulesModeList.toString()+"|reqTraceId="+timeStamp);
        // Example: with rules [A with an empty channel code, B outside the app version range, C,
        // D], A and B are skipped. C is tried with position 2, and D is tried only if C returns
        // null.
        if (LoadingMethod.PRE_LOADING == loadingMethod) {
            int adNum = 0;
            for (int config = adNum; config < listSize; config++) {
                ADConfigRulesMode configRulesMode = adConfigRulesModeList.get(config);
                if (configRulesMode == null) {
                    AdLogger.error("第三方广告位数据为空");
                    continue;
                }
                String platform = configRulesMode.getChannelCode();
                if(TextUtils.isEmpty(platform)){
                    AdLogger.error("第三方广告位类型为空");
                    continue;
                }
                AdLogger.debug("platform:" + platform);
                // A rule whose min/max media version range excludes the running app is skipped
                // here. supplementCachePool runs the same check but stops its chain instead.
                boolean isOnWhiteList = MediaVersionChecker.isVersionInRange(configRulesMode.getMediaMinVersionCode(),configRulesMode.getMediaMaxVersionCode(),context);
                if(!isOnWhiteList){
                    AdLogger.error("第三方广告位未在白名单允许的版本号码内");
                    continue;
                }
                // The rule's position in the sorted list is the last argument, the same position
                // value that supplementCachePool passes for that rule.
                ADOnlineConfig adOnlineConfig = ADTool.getADTool().getManager().getConfigWrapper().buildOnlineConfig(adConfigMode, configRulesMode,
                        adType, platform, loadingMethod, timeStamp, config);
                adMetaData = RealTimeLoader.loadAdData(context, adType, platform, adOnlineConfig, reqTraceId);
                if (adMetaData != null) break;
            }
        } else if (LoadingMethod.REAL_TIME_LOADING == loadingMethod) {
            // AdLoader receives the whole config rather than a single rule, so the per-rule loop
            // above does not run for this method.
            AdLoader adLoader = new AdLoader();
            adMetaData = adLoader.loadAd(context, adType, adConfigMode, loadingMethod, timeStamp, reqTraceId);
        }
        // The top-up always starts at the first rule, not at the rule that delivered the ad, and
        // uses SUPPLE_LOADING instead of the caller's method.
        int adNum = 0;
        supplementCachePool(adNum,adConfigMode, adConfigRulesModeList, listSize, context, adType, LoadingMethod.SUPPLE_LOADING, adSpacesCode, timeStamp, reqTraceId);
        return adMetaData;
    }


    /**
     * Looks up the config as TYPE_INTERSTITIAL. loadAd calls this for every adType except
     * TYPE_SPLASH, so native, banner, feed and reward-video spaces are all looked up under this
     * type.
     */
    private @Nullable
    ADMetaData loadDefaultAd(@NonNull Context context, LoadingMethod loadingMethod, String adSpacesCode, String timeStamp, String reqTraceId) {
        return loadAdWithRules(context, TYPE_INTERSTITIAL,
                loadingMethod, adSpacesCode, timeStamp, reqTraceId);
    }

    /**
     * Looks up the config as TYPE_BANNER and otherwise behaves like loadAdWithRules.
     */
    private @Nullable
    ADMetaData loadBannerAd(@NonNull Context context, LoadingMethod loadingMethod, String adSpacesCode, String timeStamp, String reqTraceId) {
        return loadAdWithRules(context, TYPE_BANNER,
                loadingMethod, adSpacesCode, timeStamp, reqTraceId);
    }

    /**
     * Passes TYPE_SPLASH as the config type. loadAd calls this only when adType is TYPE_SPLASH.
     */
    private @Nullable
    ADMetaData loadFeedAd(@NonNull Context context, LoadingMethod loadingMethod, String adSpacesCode, String timeStamp, String reqTraceId) {
        return loadAdWithRules(context, TYPE_SPLASH,
                loadingMethod, adSpacesCode, timeStamp, reqTraceId);
    }

     /**
      * Tops up the cache for the rule at position index and chains to index + 1 only from the
      * failure callback. The chain stops without moving on when the index is past the end, the
      * rule is null, its channel code is empty, the version check fails, no model exists for the
      * channel, the cache already meets minCache, or a top-up succeeds. Example with three rules
      * and minCache 2: rule 0 holds 1 ad and is topped up; each failure moves on, and index 3 logs
      * and returns.
      */
     private void supplementCachePool(final int index, final ADConfigMode adConfigMode,final List<ADConfigRulesMode> adConfigRulesModeList, final int listSize,
                                     final @NonNull Context context, final int adType,final  LoadingMethod loadingMethod,final String adSpacesCode,final String timeStamp, final String reqTraceId) {
        // Each step, including every retry from onFailure, is posted as a new task on the
        // TaskExecutor handler. A long failure chain therefore never deepens the caller's stack.
        TaskExecutor.getHandler().post(new Runnable() {
            @Override public void run() {
                if (adConfigRulesModeList == null) {
                    return;
                }
                // Guards the retry chain, because onFailure increments index without checking the
                // list size.
                if (index >= adConfigRulesModeList.size()) {
                    AdLogger.error("补充缓存池- adNum >= adConfigRulesModeList.size()");
                    return;
                }
                if (adConfigRulesModeList.isEmpty() || adConfigRulesModeList.size() <= 0) return;
                ADConfigRulesMode configRulesMode = adConfigRulesModeList.get(index);
                if (configRulesMode == null) {
                    AdLogger.error("补充缓存池-第三方广告位数据为空");
                    return;
                }
                String platform = configRulesMode.getChannelCode();
                if(TextUtils.isEmpty(platform)){
                    AdLogger.error("补充缓存池-第三方广告位类型为空");
                    return;
                }
                AdLogger.debug("platform:" + platform);
                boolean isOnWhiteList = MediaVersionChecker.isVersionInRange(configRulesMode.getMediaMinVersionCode(),configRulesMode.getMediaMaxVersionCode(),context);
                if(!isOnWhiteList){
                    AdLogger.error("补充缓存池-第三方广告位未在白名单允许的版本号码内");
                    return;
                }
                final ADOnlineConfig adOnlineConfig = ADTool.getADTool().getManager().getConfigWrapper().buildOnlineConfig(adConfigMode, configRulesMode,
                        adType, platform, loadingMethod, timeStamp, index);
                // A null model for this channel and type ends the chain silently, with no log and
                // no move to the next rule.
                ADNativeModel adModel = NativeModelFactory.createModel(platform, adType);
                if (adModel != null) {
                    // A count equal to minCache counts as enough, so the top-up is skipped and the
                    // chain ends here.
                    int count = AdCacheManager.getInstance().countForConfig(adOnlineConfig);
                    if(count<adOnlineConfig.minCache){
                        AdLogger.debug("----------缓存池中有"+count+"条广告, 小于服务器设置"+adOnlineConfig.minCache+"条的最小条数，进行补充缓存池------------");
                        // The model gets the online config and the trace id before the fetch
                        // starts.
                        adModel.init(adOnlineConfig);
                        adModel.setAdStatistics(reqTraceId);
                        adModel.suppleCacheData(context, new OnSuppleCacheListener() {
                            @Override
                            public void onSuccess() {
                                AdLogger.debug("----------补充缓存池成功！缓存池中有"+
                                        AdCacheManager.getInstance().countForConfig(adOnlineConfig)+"条广告！");
                            }
                            @Override
                            public void onFailure(String errorCode, String errorMsg) {
                                AdLogger.debug("----------补充缓存池失败！缓存池中有"+
                                        AdCacheManager.getInstance().countForConfig(adOnlineConfig)+"条广告！");
                                // Only failure advances the chain; success just logs the new cache
                                // count.
                                int next = index + 1;
                                supplementCachePool(next,adConfigMode, adConfigRulesModeList,
                                        listSize, context, adType, loadingMethod, adSpacesCode, timeStamp ,reqTraceId);
                            }
                        });
                    }else{
                        AdLogger.debug("----------缓存池中有"+count+"条广告, 大于等于服务器设置"+adOnlineConfig.minCache+"条的最小条数，不进行补充缓存池------------");
                    }
                }
            }
        });
    }

    /**
     * Subclasses call this to start a load. Everything runs on a background task, and adType
     * chooses both the config type and how the result is delivered. The listener may be null,
     * since every callback is guarded. The casts to OnNativeListener<ADMetaData> and to T are
     * unchecked, so T must accept ADMetaData.
     */
    protected <T> void loadAd(final @NonNull Context context, final ViewGroup viewGroup, final int adType,
                              final OnNativeListener<T> listener, final LoadingMethod loadingMethod,final String adSpacesCode, final String reqTraceId) {
        TaskExecutor.runInBackground(new com.quarivik.adkit.basics.thread.Task() {
            @Override
            public void execute() {
                long loadStartTime = System.currentTimeMillis();
                // The start time, as a millisecond string, is the timestamp passed to every
                // lookup, report and view call of this request.
                final String timestamp = String.valueOf(loadStartTime);
                // sourceType is 1 when the space already had cached ads as the request began and 0
                // otherwise. Example: 3 cached ads give sourceType 1 with count 3 in the load
                // info.
                int count = AdCacheManager.getInstance().countForSpace(adSpacesCode);
                int sourceType = 0;
                if(count>0){
                    sourceType = 1;
                }
                AdLoadInfo adLoadInfo = new AdLoadInfo(loadStartTime, sourceType, count, -1, reqTraceId);
                // loadType is 1 for every request except TYPE_SPLASH, which uses 3. The value goes
                // to the report builders and the view methods.
                int loadType = 1;
                ADMetaData adMetaData;
                if(adType==NativeAdWrapper.TYPE_SPLASH){
                    loadType = 3;
                    AdInfoBean adInfoBean = AdInfoFactory.buildForSpace(null,adSpacesCode,null,timestamp,loadType,adLoadInfo);
                    // The request event, with code 200/200901, is sent before loading starts, so
                    // it is reported even when the load later fails.
                    AdEventReporter.getInstance().onRequestAll(adInfoBean, loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(timestamp)), "200", "200901", ""));

                    adMetaData = loadFeedAd(context, loadingMethod, adSpacesCode, timestamp, reqTraceId);
                }else{
                    AdInfoBean adInfoBean = AdInfoFactory.buildForSpace(null,adSpacesCode,null,timestamp,loadType,adLoadInfo);
                    AdEventReporter.getInstance().onRequestAll(adInfoBean, loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(timestamp)), "200", "200901", ""));

                    adMetaData = loadDefaultAd(context, loadingMethod, adSpacesCode,timestamp,reqTraceId);
                }
                final ADMetaData nativeAD = adMetaData;
                final int finalLoadType = loadType;
                // Real-time results move to the main thread before any view method or listener
                // call, since Android views may only be changed there. Other loading methods
                // deliver straight from this background task.
                if (LoadingMethod.REAL_TIME_LOADING == loadingMethod) {
                    TaskExecutor.runOnMainThread(new com.quarivik.adkit.basics.thread.Task() {
                        @Override public void execute() {
                            // The switch handles only four types. TYPE_INTERSTITIAL and
                            // TYPE_SPLASH have no case, so in real-time mode they get no listener
                            // callback and no resource report.
                            switch (adType) {
                                case TYPE_NATIVE:
                                    if (viewGroup != null && nativeAD != null) {
                                        loadNativeView(context, viewGroup, nativeAD, (OnNativeListener<ADMetaData>) listener, adSpacesCode,timestamp,finalLoadType, reqTraceId);
                                    } else {
                                        if (listener != null) {
                                            listener.onFailure("400", "400901");
                                            Log.e("NativeWrapper", "实时加载 viewGroup = null");
                                        }
                                        AdInfoBean infoBean = AdInfoFactory.buildForSpaceWithExt(nativeAD, adSpacesCode, null, timestamp, finalLoadType, reqTraceId);
                                        AdEventReporter.getInstance().onResourceAll(infoBean, loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(timestamp)), "400", "400901", ""));
                                    }
                                    break;
                                // Reward video needs no container. A loaded ad goes straight to
                                // the listener and is reported as 200/200906, while a null ad
                                // gives 400/400908.
                                case TYPE_REWARD_VIDEO:
                                    if (nativeAD == null) {
                                        if (listener != null) {
                                            listener.onFailure("400", "400908");
                                            Log.e("NativeWrapper", "实时加载 nativeAD = null");
                                        }
                                        AdInfoBean infoBean = AdInfoFactory.buildForSpaceWithExt(nativeAD, adSpacesCode, null, timestamp, finalLoadType, reqTraceId);
                                        AdEventReporter.getInstance().onResourceAll(infoBean, loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(timestamp)), "400", "400908", ""));
                                    } else {
                                        if (listener != null) {
                                            listener.onSuccess((T) nativeAD);
                                        }
                                        AdInfoBean infoBean = AdInfoFactory.buildForSpaceWithExt(nativeAD, adSpacesCode, null, timestamp, finalLoadType, reqTraceId);
                                        AdEventReporter.getInstance().onResourceAll(infoBean, loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(timestamp)), "200", "200906", ""));
                                    }
                                    break;
                                case TYPE_BANNER:
                                    if (viewGroup != null && nativeAD != null) {
                                        loadBannerView(context, viewGroup, nativeAD, (OnNativeListener<ADMetaData>) listener, adSpacesCode,timestamp,finalLoadType, reqTraceId);
                                    } else {
                                        if (listener != null) {
                                            listener.onFailure("400", "400902");
                                            Log.e("NativeWrapper", "实时加载 viewGroup = null");
                                        }
                                        AdInfoBean infoBean = AdInfoFactory.buildForSpaceWithExt(nativeAD, adSpacesCode, null, timestamp, finalLoadType, reqTraceId);
                                        AdEventReporter.getInstance().onResourceAll(infoBean, loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(timestamp)), "400", "400902", ""));
                                    }
                                    break;
                                case TYPE_FEED:
                                    if (viewGroup != null && nativeAD != null) {
                                        // Unlike the native and banner cases, the feed view is
                                        // built only when a listener exists. With a null listener
                                        // and a loaded ad, nothing is built and nothing is
                                        // reported.
                                        if (listener != null) {
                                            loadFeedNativeView(context, viewGroup, nativeAD, (OnNativeListener<ADMetaData>)listener, adSpacesCode,timestamp,finalLoadType, reqTraceId);
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.onFailure("400", "400903");
                                            Log.e("NativeWrapper", "实时加载 viewGroup = null");
                                        }
                                        AdInfoBean infoBean = AdInfoFactory.buildForSpaceWithExt(nativeAD, adSpacesCode, null, timestamp, finalLoadType, reqTraceId);
                                        AdEventReporter.getInstance().onResourceAll(infoBean, loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(timestamp)), "400", "400903", ""));
                                    }
                                    break;
                            }
                        }
                    });
                } else {
                    // Non-real-time results are delivered on this background thread. A null ad
                    // gives failure 400/400904 and a loaded ad gives success with 200/200902,
                    // whatever the adType and whether or not viewGroup is null.
                    if (nativeAD == null) {
                        if (listener != null) {
                            listener.onFailure("400", "400904");
                        }
                        AdInfoBean infoBean = AdInfoFactory.buildForSpaceWithExt(null, adSpacesCode, null, timestamp, finalLoadType, reqTraceId);
                        AdEventReporter.getInstance().onResourceAll(infoBean, loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(timestamp)), "400", "400904", ""));
                    } else {
                        if (listener != null) {
                            listener.onSuccess((T) nativeAD);
                        }
                        AdInfoBean infoBean = AdInfoFactory.buildForSpaceWithExt(nativeAD, adSpacesCode, null, timestamp, finalLoadType, reqTraceId);
                        AdEventReporter.getInstance().onResourceAll(infoBean, loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(timestamp)), "200", "200902", ""));
                    }
                }
            }
        });
    }
}
