/*
 * Loads and shows rewarded video ads for an ad space code by walking an ordered list of platform
 * rules from the server config. Loaded platform models are kept in a static pool keyed first by ad
 * space code and then by platform. loadRewardVideo checks its input and hands off to prepareLoad,
 * which fetches the space config, resets the rule cursor and calls loadConfigList; that method
 * picks the next usable rule, builds an online config and posts loadFromPlatform to the main
 * thread. The platform's callbacks either add the model to the pool or continue the walk on a
 * background thread. showRewardVideo takes the first cached model in the config's platform order,
 * removes it once shown and starts a refill when the pool drops below the configured minimum. Pool
 * lookups go through getModels, which drops a space's whole pool once its expiry marker is gone
 * from CacheStore, and load-path failures send the onResourceAll summary only for preloads.
 */
package com.xiaomi.polymer.ad.wrapper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.ADConfigRulesMode;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.models.ADRewardVideoModel;
import com.quarivik.adkit.basics.models.OnLoadRewardVideoListener;
import com.quarivik.adkit.basics.models.OnShowRewardVideoListener;
import com.quarivik.adkit.basics.report.AdEventReporter;
import com.quarivik.adkit.basics.report.RewardInfoFactory;
import com.quarivik.adkit.basics.thread.Task;
import com.quarivik.adkit.basics.thread.TaskExecutor;
import com.quarivik.adkit.basics.utils.AdLogger;
import com.quarivik.adkit.basics.utils.CacheStore;
import com.quarivik.adkit.basics.utils.ContextHolder;
import com.quarivik.adkit.basics.utils.TimeUtils;
import com.quarivik.adkit.basics.utils.TraceIdUtils;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdExtraBean;
import com.xiaomi.polymer.ad.ADTool;
import com.xiaomi.polymer.ad.pool.RewardVideoModelPool;
import com.xiaomi.polymer.ad.util.MediaVersionChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-instance fields (rule cursor, listeners, status counters) belong to the load and show
 * sequence driven through this object. The model pool is static, so every instance shares it.
 */
public class RewardVideoWrapper {
    /**
     * Prefix for log lines written by this class.
     */
    private final String wrapperTag ="RewardVideoWrapper";

    protected int orientation;
    // 配置类型
    private int configType = 4 ;

    /**
     * Placeholder platform put on request records that are not tied to a rule yet: new follow-up
     * records in the retry chain, rules with an empty channel code, and the record reused for a
     * refill after a show.
     */
    protected String defaultPlatform = "none";
    private String mediaExtra ;
    /**
     * Holds the per-space expiry markers. It is created lazily from the app context by
     * loadRewardVideo or by the first pool lookup that finds models, so it stays null until one of
     * those runs.
     */
    private CacheStore cacheUtil;

    /**
     * Suffix of the expiry marker key. The marker for space S is stored under S plus this suffix,
     * with the suffix itself as the value, so only whether a non-empty value is still present
     * matters.
     */
    private static final String overdueConfigKey = "_key_overdue_config";
    // 缓存广告的有效时长
    private static int overdueDuration = 2700;

    // 广告位code 与 各平台已缓存广告model 的映射
    protected static Map<String, Map<String, ADRewardVideoModel>> adSpaceModelCache = new HashMap<>();
    // 用来记录使用第几个平台广告model 数据
    private int ruleIndex  = 0;
    /**
     * Rules for the current space in server order. prepareLoad sets them, and loadConfigList
     * refetches them when null. Together with ruleIndex they form a cursor that the asynchronous
     * retry chain keeps advancing across calls.
     */
    private List<ADConfigRulesMode> rulesList;
    /**
     * The caller's load listener. It is cleared after the first cached or pool-satisfied result,
     * so the rest of the fill-up chain runs without callbacks. It stays attached across platform
     * failures, so the final success or exhaustion still reaches the caller.
     */
    private OnLoadRewardVideoListener loadListener;
    /**
     * Receives show failures found before a model is chosen (null activity, empty code, missing
     * config, no matching cached model). Events from an ad that is actually showing go to the
     * outerListener passed to showRewardVideo instead.
     */
    protected OnShowRewardVideoListener showListener;

    /**
     * Copied into every report and starts at -1. updateCacheState sets it to 1 or 0 depending on
     * whether the pool has models, and the expiry check sets it to 1.
     */
    protected int cacheStatus = -1;
    /**
     * Reported as the cache count. It goes up by one after each platform caches, is reset to 0 on
     * expiry, and is set to pool size plus one before a post-show refill.
     */
    protected int cachedCount = -1;
    /**
     * Becomes 1 when a platform reports its ad loaded. updateCacheState and the post-show refill
     * set it back to 0 or -1.
     */
    protected int loadStatus = -1;

    /**
     * Returns the config's sorted rules, or null when the config is null, its list is null, or its
     * list is empty. A caller therefore needs only a null check, because a non-null result always
     * has at least one rule.
     */
    @NonNull
    private List<ADConfigRulesMode> getSortedRules(String reqTraceId, ADConfigMode adConfigMode) {
        List<ADConfigRulesMode> rules = null;
        if (adConfigMode == null) {
            return rules;
        }
        rules = adConfigMode.getSortRulesList();
        if (rules != null) {
            if (rules.isEmpty()) {
                AdLogger.error(wrapperTag + "服务器数据无广告位id返回");
                return null;
            } else {
                AdLogger.debug("sort:" + rules.toString() + "|reqTraceId=" + reqTraceId);
            }
        } else {
            AdLogger.error("第三方广告位列表为空");
        }

        return rules;
    }

    /**
     * Guards against a missing per-platform config by reporting and failing through the load
     * listener. Otherwise it posts the platform load to the main thread, so loadFromPlatform runs
     * there even when this is reached from the background retry chain.
     */
    private void loadWithConfig(@NonNull ADOnlineConfig onlineConfig, String reqTraceId, ADConfigMode adConfigMode, ADRewardVideoData adRewardVideoData) {
        if (onlineConfig == null) {
            if (LoadingMethod.PRE_LOADING == adRewardVideoData.loadingMethod) {
                // 预加载时 空对象异常 上报
                AdEventReporter.getInstance().onResourceAll(
                        RewardInfoFactory.buildRewardInfoWithExtra(
                                adRewardVideoData,
                                adConfigMode,
                                RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, getModels(adRewardVideoData.adSpaceCode).size(), -1),
                                null),
                        LoadingMethod.PRE_LOADING.name(),
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "4001011", "")
                );
            }
            // 具体广告平台 空对象异常
            if (null != loadListener) {
                // This failure ends the load. Unlike a platform failure, it does not move on to
                // the next rule.
                loadListener.onFailure(400, "4001011", "onFailure！！！", adRewardVideoData);
            }
            return;
        }

        TaskExecutor.runOnMainThread(new Task() {
            @Override
            public void execute() {
                loadFromPlatform(onlineConfig, reqTraceId, adConfigMode, adRewardVideoData);
            }
        });
    }

    /**
     * Builds a fresh request record that carries this wrapper's configType. Each follow-up attempt
     * gets its own record, so it does not inherit the platform or the changed loading method of
     * the previous attempt.
     */
    protected ADRewardVideoData createRewardVideoData(
            String adSpaceCode,
            String reqTraceId,
            String defaultPlatform,
            LoadingMethod loadingMethod,
            String adStatistics
    ) {
        return new ADRewardVideoData(
                    adSpaceCode,
                    reqTraceId,
                    defaultPlatform,
                    loadingMethod,
                    this.configType,
                    adStatistics
                );
    }

    /**
     * Continues the rule walk on a background thread. If the trace id is empty or the config is
     * null, it only logs and stops, so in that case no failure callback reaches the load listener.
     */
    private void loadConfigListAsync(String reqTraceId, ADConfigMode adConfigMode, ADRewardVideoData adRewardVideoData) {
        TaskExecutor.runInBackground(new Task() {
            @Override
            public void execute() {
                if (!TextUtils.isEmpty(reqTraceId) && null != adConfigMode) {
                    AdLogger.warn(wrapperTag + "Run.onBackground loadADConfigList(reqTraceId, adConfigMode)");
                    loadConfigList(adRewardVideoData.adSpaceCode, reqTraceId, adConfigMode, adRewardVideoData);
                } else {
                    // 这里不进行失败回调
                    AdLogger.warn(wrapperTag + " TextUtils.isEmpty(reqTraceId) || null == adConfigMode");
                }

            }
        });
    }

    /**
     * Detaches the caller's load listener. Every later listener call in this class is
     * null-guarded, so after this the chain keeps loading and reporting without calling back.
     */
    protected void clearLoadListener() {
        loadListener = null;
    }

    /**
     * Core of the rule walk. It checks in order that the config exists, the rules exist, the
     * cursor is in range, minCache is non-zero and the pool is below minCache, and it fails or
     * finishes at the first check that stops it. Otherwise it consumes one rule and either starts
     * a platform load or calls itself for the next rule. Each consumed rule advances ruleIndex
     * first, so the recursion ends at the range check after at most one call per rule.
     */
    private void loadConfigList(String adSpacesCode, final String reqTraceId, final ADConfigMode adConfigMode, final ADRewardVideoData rewardData) {
        // A null request record is treated as a preload when deciding whether to send the summary
        // report.
        LoadingMethod loadingMethod = rewardData == null ? LoadingMethod.PRE_LOADING : rewardData.loadingMethod;
        if (adConfigMode == null) {
            if (LoadingMethod.PRE_LOADING == loadingMethod) {
                AdEventReporter.getInstance().onResourceAll(
                        RewardInfoFactory.buildRewardInfoWithExtra(
                                rewardData,
                                (ADConfigMode) null,
                                RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, cachedCount, -1),
                                (AdExtraBean) null
                        ),
                        loadingMethod.name(),
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "4001003", "")
                );
            }
            AdLogger.error("没有激励视频广告配置！！！！");
            if (null != loadListener) {
                loadListener.onFailure(400, "4001003", "onFailure！！！", rewardData);
            }
            return;
        }
        // 规则列表为空时重新获取
        if (null == rulesList) {
            // rulesList survives between calls on this instance. The background retry chain
            // therefore reuses the list prepareLoad fetched and only refetches when that fetch
            // produced nothing.
            rulesList = getSortedRules(reqTraceId, adConfigMode);
        }

        if (null == rulesList) {
            AdLogger.error("激励视频广告配置获取失败！！！！");
            if (LoadingMethod.PRE_LOADING == loadingMethod) {
                AdEventReporter.getInstance().onResourceAll(
                        RewardInfoFactory.buildRewardInfoWithExtra(
                                rewardData,
                                adConfigMode,
                                RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, cachedCount, -1),
                                null
                        ),
                        loadingMethod.name(),
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "4001004", "")
                );
            }
            if (null != loadListener) {
                loadListener.onFailure(400, "4001004", "onFailure！！！", rewardData);
            }
            return;
        }
        int size = rulesList.size();
        // Reached once every rule has been consumed. For example, with rules [A, B] and ruleIndex
        // at 2 after both failed, the caller gets its final failure here.
        if (size == 0 || ruleIndex >= size) {
            AdLogger.error("停止加载激励视频广告！！！！ 当前广告位id里一共配置 " + size + "家广告 | 触发加载广告第" + ruleIndex + "次");
            if (LoadingMethod.PRE_LOADING == loadingMethod) {
                AdEventReporter.getInstance().onResourceAll(
                        RewardInfoFactory.buildRewardInfoWithExtra(
                                rewardData,
                                adConfigMode,
                                RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, getModels(adSpacesCode).size(), -1),
                                null
                        ),
                        loadingMethod.name(),
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "4001005", "")
                );
            }
            if (null != loadListener) {
                loadListener.onFailure(400, "4001005", "onFailure！！！", rewardData);
            }
            return;
        }
        int minCache = adConfigMode.getMinCache();
        // getModels may clear an expired pool itself, so modelSize is the count after any expiry.
        int modelSize = getModels(adSpacesCode).size();
        // A minimum of zero is rejected as a configuration error instead of being treated as
        // already satisfied.
        if (minCache == 0) {
            AdLogger.error("激励视频广告配置最少缓存是0 ,这不是闹着玩呢吗？？？？！！！！");
            if (LoadingMethod.PRE_LOADING == loadingMethod) {
                AdEventReporter.getInstance().onResourceAll(
                        RewardInfoFactory.buildRewardInfoWithExtra(
                                rewardData,
                                adConfigMode,
                                RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, cachedCount, -1),
                                null
                        ),
                        loadingMethod.name(),
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "4001006", "")
                );
            }
            if (null != loadListener) {
                loadListener.onFailure(400, "4001006", "onFailure！！！", rewardData);
            }
            return;
        }

        // 缓存池广告条数已满足最少缓存，无需再拉取
        if (minCache <= modelSize) {
            // The pool already holds at least minCache models, for example minCache 2 with models
            // from two platforms cached. The caller is told the ad is ready, and reportCachedLoad
            // then clears the listener. With no listener attached, as in the silent fill-up chain,
            // this branch just stops.
            if (null != loadListener) {
                loadListener.onRewardVideoCached(rewardData);
                loadListener.onRewardVideoAdLoad(rewardData);
                reportCachedLoad(adSpacesCode, rewardData, adConfigMode, reqTraceId, loadingMethod, rewardData.getAdStatistics());
                AdLogger.error("无需服务器拉取广告，激励视频广告配置最少缓存是 " + minCache + "条数 | 当前缓存池广告条数为：" + modelSize);

                // This summary sits inside the listener check, so a silent fill-up call that finds
                // the pool full sends no summary.
                if (LoadingMethod.PRE_LOADING == loadingMethod) {
                    AdEventReporter.getInstance().onResourceAll(
                            RewardInfoFactory.buildRewardInfoWithExtra(
                                    rewardData,
                                    adConfigMode,
                                    RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, getModels(adSpacesCode).size(), -1),
                                    null
                            ),
                            loadingMethod.name(),
                            RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "200", "2001003", "")
                    );
                }
            }
            return;
        }

        Context context = ContextHolder.getContext();
        // Takes the rule under the cursor and advances the cursor at once. configIndex keeps the
        // position before the increment, for example 1 for the second rule, and is passed to
        // buildOnlineConfig.
        ADConfigRulesMode adConfigRulesMode = rulesList.get(ruleIndex);
        int configIndex = ruleIndex++;
        if (null != adConfigRulesMode) {
            String platform = adConfigRulesMode.getChannelCode();
            if (!TextUtils.isEmpty(platform)) {
                AdLogger.debug("platform:" + platform);
                // A non-empty pool means this load only tops it up, so the record is relabelled as
                // a supplementary load.
                if (isModels(adSpacesCode)) {
                    rewardData.setLoadingMethod(LoadingMethod.SUPPLE_LOADING);
                }
                rewardData.setPlatform(platform);
                // Each space's pool keeps only one model per platform, so a platform that already
                // has one is skipped instead of being loaded again.
                ADRewardVideoModel adRewardVideoModel = getModels(adSpacesCode).get(platform);
                if (adRewardVideoModel != null) {
                    AdLogger.debug(platform + " | 这个广告存在缓存池了！对应的ADRewardVideoModel 数据已经在缓存池存在了，？ 重新loadADConfigList加载下一个数据吧！");
                    AdLogger.debug("DataSDK:" + platform + " | 这个广告存在缓存池了！对应的ADRewardVideoModel 数据已经在缓存池存在了，？ 重新loadADConfigList加载下一个数据吧！");
                    String nextPlatform = defaultPlatform;
                    if (ruleIndex < rulesList.size()) {
                        ADConfigRulesMode item = rulesList.get(ruleIndex);
                        if (item != null) {
                            String adChannelNew = item.getChannelCode();
                            if (!TextUtils.isEmpty(adChannelNew)) {
                                nextPlatform = adChannelNew;
                            }
                        }
                    }
                    rewardData.setPlatform(nextPlatform);
                    rewardData.setPlatform(platform);
                    // Moves on to the next rule; the cursor was already advanced above.
                    loadConfigList(adSpacesCode, reqTraceId, adConfigMode, rewardData);
                    return;
                } else if (MediaVersionChecker.isVersionInRange(adConfigRulesMode.getMediaMinVersionCode(), adConfigRulesMode.getMediaMaxVersionCode(), context)) {
                    // 各个广告平台实例数据配置
                    ADOnlineConfig adOnlineConfig = ADTool.getADTool().getManager().getConfigWrapper().buildOnlineConfig(adConfigMode, adConfigRulesMode, this.configType, platform, loadingMethod, reqTraceId, configIndex);
                    // A null online config is not fatal. The code falls through to the recursive
                    // call below and tries the next rule.
                    if (adOnlineConfig == null) {
                        AdLogger.debug("platform:" + platform + "adOnlineConfig获取失败，加载下一条广告");
                    } else {
                        // Hands off and stops here. The next rule is tried only later, from the
                        // platform's failure or cached callback.
                        this.loadWithConfig(adOnlineConfig, reqTraceId, adConfigMode, rewardData);
                        return;
                    }
                } else {
                    // 提示版本不兼容
                    AdLogger.error("第三方广告位未在白名单允许的版本号码内");
                }
            } else {
                //无广告平台代码
                AdLogger.error("第三方广告位类型为空");
                // Inside this branch platform is always empty, so the record gets defaultPlatform.
                if (TextUtils.isEmpty(platform)) {
                    rewardData.setPlatform(defaultPlatform);
                } else {
                    rewardData.setPlatform(platform);
                }
            }

            // Rules skipped for a version mismatch, a missing online config or an empty channel
            // code all continue here with the next rule.
            loadConfigList(adSpacesCode, reqTraceId, adConfigMode, rewardData);
        } else {
            AdLogger.error("第三方广告位数据为空");
            try {
                // A null rule entry is skipped the same way, by moving on to the next rule.
                loadConfigList(adSpacesCode, reqTraceId, adConfigMode, rewardData);
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
    }

    /**
     * Runs on the main thread, posted by loadWithConfig. It obtains a model instance for the
     * rule's platform, initialises it with the online config, reports the request and starts the
     * platform load. The callbacks then decide whether the model joins the pool and whether the
     * walk continues.
     */
    private void loadFromPlatform(final ADOnlineConfig adOnlineConfig, final String reqTraceId, final ADConfigMode adConfigMode, final ADRewardVideoData adRewardVideoData) {
        // A null result ends this load with a failure, with no move to the next rule.
        ADRewardVideoModel adRewardVideoModel = RewardVideoModelPool.obtain(adOnlineConfig.platform);
        if (null == adRewardVideoModel) {
            AdLogger.warn(" rewardVideoLoad null == adRewardVideoModel");
            if (LoadingMethod.PRE_LOADING == adRewardVideoData.loadingMethod) {
                AdEventReporter.getInstance().onResourceAll(
                        RewardInfoFactory.buildRewardInfoByConfigWithExtra(
                                adRewardVideoData,
                                adOnlineConfig,
                                RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, getModels(adRewardVideoData.adSpaceCode).size(), -1),
                                null
                        ),
                        LoadingMethod.PRE_LOADING.name(),
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "4001012", "")
                );

            }
            // 各个广告平台 实例数据异常
            if (null != loadListener) {
                loadListener.onFailure(400, "4001012", "onFailure！！！  rewardVideoLoad null == adRewardVideoModel", adRewardVideoData);
            }
            return;
        }


        // Start time for the elapsed-time field of every report sent from this load's callbacks.
        final long loadStartTime = System.currentTimeMillis();
        adRewardVideoModel.initModel(adOnlineConfig, adRewardVideoData);
        // 统计平台实例插入部分
        AdEventReporter.getInstance().onRequest(
                RewardInfoFactory.buildRewardInfoByConfigWithExtra(adRewardVideoData, adOnlineConfig, RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, cachedCount, 0), null),
                adRewardVideoData.getLoadingMethod().name(),
                RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(loadStartTime), "200", "2001008", "")
        );

        adRewardVideoModel.loadRewardVideoAD(adRewardVideoData, new OnLoadRewardVideoListener() {
            @Override
            public void onRewardVideoAdLoad(ADRewardVideoData rewardData) {
                // On load success, loadStatus becomes 1 and is copied into the reports that
                // follow.
                if (rewardData != null) {
                    //广告已加载
                    loadStatus = 1;
                    // The remainder reported here is the pool size before this model is added,
                    // because insertion happens at the end of this callback.
                    AdExtraBean adExtraBean = new AdExtraBean();
                    adExtraBean.setVideoBroadcastType("REWARD_VIDEO_AD_LOAD");
                    adExtraBean.setLoadingMethod(rewardData.getLoadingMethod().name());
                    adExtraBean.setRemainder(getModels(rewardData.adSpaceCode).size());
                    AdEventReporter.getInstance().onVideoTime(
                            RewardInfoFactory.buildRewardInfoByConfigWithExtra(
                                    rewardData, adOnlineConfig,
                                    RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, cachedCount, loadStatus),
                                    adExtraBean
                            ),
                            "DURATION",
                            RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(loadStartTime), "200", "2001004", "")
                    );

                    AdEventReporter.getInstance().onResource(
                            RewardInfoFactory.buildRewardInfoByConfigWithExtra(
                                    rewardData, adOnlineConfig,
                                    RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, cachedCount, loadStatus),
                                    adExtraBean
                            ),
                            rewardData.getLoadingMethod().name(),
                            RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(loadStartTime), "200", "2001004", "")
                    );
                }
                // Forwarded only while a listener is still attached. After an earlier cached
                // result the listener is cleared, so fill-up loads stay silent.
                if (loadListener != null) {
                    if (rewardData != null && LoadingMethod.PRE_LOADING == rewardData.loadingMethod) {
                        AdEventReporter.getInstance().onResourceAll(
                                RewardInfoFactory.buildRewardInfoByConfigWithExtra(rewardData, adOnlineConfig, RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, cachedCount, loadStatus), null),
                                rewardData.getLoadingMethod().name(),
                                RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(loadStartTime), "200", "2001005", "")
                        );

                    }
                    loadListener.onRewardVideoAdLoad(rewardData);
                }
                String code = rewardData.adSpaceCode;
                // The expiry marker is written only when the pool is empty, so the window starts
                // with the first cached model and later additions do not extend it. When the
                // marker lapses, getModels drops every model of the space together.
                if (!isModels(code)) {
                    // 当前缓存池没有广告才设置有效时间
                    cacheUtil.put(code + overdueConfigKey, overdueConfigKey, overdueDuration);
                }
                // For a space with no entry, getModels returns a new empty map that is not
                // attached to the pool. That is why the map is stored back into adSpaceModelCache
                // below; without that put, the first model for a space would be lost.
                Map<String, ADRewardVideoModel> modelMaps = getModels(code);
                if (modelMaps != null) {
                    if (adRewardVideoModel != null) {
                        // Keyed by platform, so a newer model for the same platform replaces the
                        // older one.
                        modelMaps.put(adOnlineConfig.platform, adRewardVideoModel);
                        if (!modelMaps.isEmpty()) {
                            adSpaceModelCache.put(code, modelMaps);
                        }
                    }
                }
            }

            // Cached callback. It reports and forwards once, counts the cached ad, detaches the
            // caller's listener, and then continues the walk in the background with a new
            // supplementary record. The pool keeps filling until minCache is reached or the rules
            // run out.
            @Override
            public void onRewardVideoCached(ADRewardVideoData rewardData) {
                AdExtraBean adExtraBean = new AdExtraBean();
                adExtraBean.setVideoBroadcastType("REWARD_VIDEO_CACHED");
                adExtraBean.setLoadingMethod(rewardData.getLoadingMethod().name());
                adExtraBean.setRemainder(getModels(rewardData.adSpaceCode).size());
                AdEventReporter.getInstance().onVideoTime(
                        RewardInfoFactory.buildRewardInfoByConfigWithExtra(
                                rewardData, adOnlineConfig,
                                RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, cachedCount, 1),
                                adExtraBean
                        ),
                        "DURATION",
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(loadStartTime), "200", "2001006", "")
                );
                if (loadListener != null) {
                    loadListener.onRewardVideoCached(rewardData);
                }
                // 此时缓存池当前广告序号需要+ 1
                cachedCount = cachedCount + 1;

                // 当广告数据已经加载成功的时候，继续加载下一个广告数据
                ADRewardVideoData nextRewardVideoData = createRewardVideoData(adOnlineConfig.adSpaceCode, reqTraceId, defaultPlatform, LoadingMethod.SUPPLE_LOADING, rewardData.getAdStatistics());
                // 异步继续加载
                clearLoadListener();
                // The walk resumes from the current ruleIndex, which is already past this
                // platform's rule, so it does not start over from the first rule.
                loadConfigListAsync(reqTraceId, adConfigMode, nextRewardVideoData);

            }

            // Platform failure. It reports with the platform's own code and message, then retries
            // with the next rule using a new record that keeps the original loading method. The
            // caller's listener stays attached, so the eventual success or exhaustion failure
            // reaches it.
            @Override
            public void onFailure(int errorCode, String errorMessage, String extraMessage, ADRewardVideoData rewardData) {
                AdExtraBean adExtraBean = new AdExtraBean();
                adExtraBean.setVideoBroadcastType("REWARD_VIDEO_AD_LOAD_ERROR");
                // The remainder is the current pool size, which this failure does not change.
                adExtraBean.setLoadingMethod(rewardData.getLoadingMethod().name());
                adExtraBean.setRemainder(getModels(rewardData.adSpaceCode).size());
                AdEventReporter.getInstance().onVideoTime(
                        RewardInfoFactory.buildRewardInfoByConfigWithExtra(
                                rewardData, adOnlineConfig,
                                RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, cachedCount, 0),
                                adExtraBean
                        ),
                        "DURATION",
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(loadStartTime), String.valueOf(errorCode), errorMessage, "")
                );
                AdEventReporter.getInstance().onResource(
                        RewardInfoFactory.buildRewardInfoByConfigWithExtra(
                                rewardData,
                                adOnlineConfig,
                                RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, cachedCount, 0),
                                null),
                        rewardData.getLoadingMethod().name(),
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(loadStartTime), String.valueOf(errorCode), errorMessage, "")
                );

                // 加载下一个平台的广告
                ADRewardVideoData rewardData1 = createRewardVideoData(adOnlineConfig.adSpaceCode, reqTraceId, defaultPlatform, rewardData.loadingMethod, rewardData.getAdStatistics());
                loadConfigListAsync(reqTraceId, adConfigMode, rewardData1);

            }
        });
    }


    /**
     * Entry point for loading. With no listener it returns silently, and with an empty space code
     * it fails at once through the listener passed in. Otherwise it stores the listener, makes
     * sure the cache store exists and continues in prepareLoad. With a null record and a loading
     * method other than preload, nothing further happens and no callback is made.
     */
    protected void loadRewardVideo(@NonNull OnLoadRewardVideoListener onLoadRewardVideoListener, final String adSpacesCode, final String reqTraceId, LoadingMethod loadingMethod, ADRewardVideoData adRewardVideoData, String adStatistics) {
        final ADRewardVideoData rewardData;
        if (onLoadRewardVideoListener == null) {
            Log.i("loadRewardVideo", "onLoadRewardVideoListener == null");
            return;
        }
        rewardData = adRewardVideoData;
        this.requestData = adRewardVideoData;
        this.reqTraceId = adStatistics;
        // The failure goes to the argument rather than loadListener, because the field has not
        // been replaced yet and may still hold a listener from an earlier call.
        if (TextUtils.isEmpty(adSpacesCode)) {
            // 调用错误
            onLoadRewardVideoListener.onFailure(400, "4001001", "请检查传入的 adSpacesCode 参数是否为空！！！", rewardData);
            AdLogger.info("请检查传入的参数是否为空！！！");
            if (LoadingMethod.PRE_LOADING == loadingMethod) {
                AdEventReporter.getInstance().onResourceAll(
                        RewardInfoFactory.buildRewardInfoByConfigWithExtra(
                                rewardData,
                                (ADOnlineConfig) null,
                                RewardInfoFactory.createCacheWithStats(System.currentTimeMillis(), cacheStatus, cachedCount, -1, adStatistics),
                                null
                        ),
                        loadingMethod.name(),
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "4001001", "")
                );
            }
            return;
        }
        // From here on, all load callbacks go through this field, which replaces any listener left
        // from an earlier call.
        this.loadListener = onLoadRewardVideoListener;
        if (null == cacheUtil) {
            cacheUtil = CacheStore.get(ContextHolder.getContext());
        }
        if (null != rewardData) {
            prepareLoad(adSpacesCode, reqTraceId, rewardData, loadingMethod, adStatistics);
        } else if (LoadingMethod.PRE_LOADING == loadingMethod) {
            // ADRewardVideoData 参数为空！！！
            AdEventReporter.getInstance().onResourceAll(
                    RewardInfoFactory.buildRewardInfoByConfigWithExtra(rewardData, (ADOnlineConfig) null, RewardInfoFactory.createCacheWithStats(System.currentTimeMillis(), cacheStatus, cachedCount, -1, adStatistics), null),
                    loadingMethod.name(),
                    RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "4001008", "")
            );
            if (null != loadListener) {
                loadListener.onFailure(400, "4001008", "adRewardVideoData 参数为空！！！", rewardData);
            }

        }
    }

    /**
     * Fetches the space config, restarts the rule cursor at 0 and loads the rules. If the pool
     * already has a model and a listener is attached, the caller is answered right away from cache
     * and reportCachedLoad clears the listener. loadConfigList still runs afterwards, so the pool
     * is topped up silently toward minCache.
     */
    private void prepareLoad(final String adSpacesCode, final String reqTraceId, final ADRewardVideoData rewardData, LoadingMethod loadingMethod, String adStatistics) {
        if (TextUtils.isEmpty(adSpacesCode)) {
            if (LoadingMethod.PRE_LOADING == rewardData.loadingMethod) {
                AdEventReporter.getInstance().onResourceAll(
                        RewardInfoFactory.buildRewardInfoByConfigWithExtra(
                                rewardData,
                                (ADOnlineConfig) null,
                                RewardInfoFactory.createCacheWithStats(System.currentTimeMillis(), cacheStatus, cachedCount, -1, adStatistics),
                                (AdExtraBean) null
                        ),
                        rewardData.loadingMethod.name(),
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "4001002", "")
                );
            }
            // 广告位code 为空
            if (null != loadListener) {
                loadListener.onFailure(400, "4001002", "请检查传入的 adSpacesCode 参数是否为空！！！", rewardData);
            }
            return;
        }
        AdLogger.error("激励视频广告 adSpacesCode = " + adSpacesCode);
        ADConfigMode adConfigMode = ADTool.getADTool().getManager().getConfigWrapper().getAdSpaceConfig(this.configType, adSpacesCode);
        // Each new request starts from the first rule and discards any position left by an earlier
        // chain.
        this.ruleIndex = 0;
        this.rulesList = getSortedRules(reqTraceId, adConfigMode);
        if (isModels(adSpacesCode) && null != this.loadListener) {
            if (rulesList != null) {
                // getSortedRules returns null rather than an empty list, so a non-null list always
                // has an element 0.
                rewardData.setPlatform(rulesList.get(0).getChannelCode());
            }
            // Cached is called before loaded, the same order used when loadConfigList finds the
            // pool already full.
            this.loadListener.onRewardVideoCached(rewardData);
            this.loadListener.onRewardVideoAdLoad(rewardData);

            if (LoadingMethod.PRE_LOADING == loadingMethod) {
                AdEventReporter.getInstance().onResourceAll(
                        RewardInfoFactory.buildRewardInfoWithExtra(
                                rewardData,
                                adConfigMode,
                                RewardInfoFactory.createCacheWithStats(System.currentTimeMillis(), cacheStatus, cachedCount, -1, adStatistics),
                                null),
                        loadingMethod.name(),
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "200", "2001052", "")
                );
            }

            AdLogger.info("缓存池有激励视频广告，返回给接入者数据回调！！！");
            reportCachedLoad(adSpacesCode, rewardData, adConfigMode, reqTraceId, loadingMethod, adStatistics);
        }
        // Runs in both cases. After a cache hit the listener is null, so the follow-up loading
        // reports but does not call back.
        loadConfigList(adSpacesCode, reqTraceId, adConfigMode, rewardData);
    }

    /**
     * Reports a request served from the pool and detaches the load listener. Callers invoke it
     * after their own listener calls, because any listener call after this would find the field
     * null.
     */
    protected void reportCachedLoad(final String adSpacesCode, final ADRewardVideoData rewardData, final ADConfigMode adConfigMode,
                                    final String reqTraceId, LoadingMethod loadingMethod, String adStatistics
    ) {
        clearLoadListener();
        // Read once, so both reports carry the same pool size.
        int modelSize = getModels(adSpacesCode).size();
        AdEventReporter.getInstance().onRequest(
                RewardInfoFactory.buildRewardInfoWithExtra(
                        rewardData,
                        adConfigMode,
                        RewardInfoFactory.createCacheWithStats(System.currentTimeMillis(), cacheStatus, modelSize, -1, adStatistics),
                        null),
                rewardData.getLoadingMethod().name(),
                RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "200", "2001100", "")
        );
        AdEventReporter.getInstance().onResource(
                RewardInfoFactory.buildRewardInfoWithExtra(
                        rewardData,
                        adConfigMode,
                        RewardInfoFactory.createCacheWithStats(System.currentTimeMillis(), cacheStatus, modelSize, -1, adStatistics),
                        null),
                loadingMethod.name(),
                RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "200", "2001101", "null == adRewardVideoModel  !!!")
        );

    }

    /**
     * Shows a cached ad for the space, loading one first when the pool is empty. Failures before a
     * model is picked go to showListener. Once a model is picked, every show event goes to
     * outerListener and is mirrored as reports built from a snapshot of the status fields.
     */
    protected void showRewardVideo(@NonNull final Activity activity, final String adSpacesCode, final String reqTraceId, final LoadingMethod loadingMethod, final ADRewardVideoData rewardData,
                                   @NonNull final OnShowRewardVideoListener outerListener
    ) {
        // Pre-show failures here and in the next two checks send onResourceAll for every loading
        // method, unlike the load path, which does so only for preloads.
        if (activity == null) {
            // 空对象异常
            AdEventReporter.getInstance().onResourceAll(
                    RewardInfoFactory.buildRewardInfoByConfigWithExtra(
                            rewardData,
                            (ADOnlineConfig) null,
                            RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, cachedCount, loadStatus),
                            (AdExtraBean) null),
                    loadingMethod.name(),
                    RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "4001056", "")
            );
            if (null != showListener) {
                showListener.onAdFailed(400, "4001056", "null == activity", rewardData);
            }
            return;
        }

        if (TextUtils.isEmpty(adSpacesCode)) {
            // 空对象异常 adSpaces
            AdEventReporter.getInstance().onResourceAll(
                    RewardInfoFactory.buildRewardInfoByConfigWithExtra(
                            rewardData,
                            (ADOnlineConfig) null,
                            RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, cachedCount, loadStatus),
                            (AdExtraBean) null),
                    loadingMethod.name(),
                    RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "4001057", "")
            );
            if (null != showListener) {
                showListener.onAdFailed(400, "4001057", "null == adSpacesCode", rewardData);
            }
            return;
        }

        // The config supplies the platform order used to choose a cached model and the minCache
        // checked after the ad shows.
        ADConfigMode adConfigMode = ADTool.getADTool().getManager().getConfigWrapper().getAdSpaceConfig(configType, adSpacesCode);
        if (adConfigMode == null) {
            AdEventReporter.getInstance().onResourceAll(
                    RewardInfoFactory.buildRewardInfoByConfigWithExtra(
                            rewardData,
                            (ADOnlineConfig) null,
                            RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, cachedCount, loadStatus),
                            (AdExtraBean) null),
                    loadingMethod.name(),
                    RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "4001053", "")
            );
            if (null != showListener) {
                showListener.onAdFailed(400, "4001053", "null == adSpacesCode", rewardData);
            }
            return;
        }
        // Empty pool: load first, then call showRewardVideo again from the cached callback. The
        // load goes through loadRewardVideo, so it replaces loadListener and resets the rule
        // cursor, and a load failure becomes a show failure on outerListener. rewardData must be
        // non-null here because its statistics are read.
        if (!isModels(adSpacesCode)) {
            AdLogger.error(wrapperTag + "当缓存池没有广告时，使用 loadRewardVideo 方法加载广告！！！！");
            loadRewardVideo(new OnLoadRewardVideoListener() {
                @Override
                public void onRewardVideoAdLoad(ADRewardVideoData rewardData) {
                }

                @Override
                public void onRewardVideoCached(ADRewardVideoData rewardData) {
                    AdLogger.error(wrapperTag + "广告缓存成功了，进行广告 showRewardVideoAd 展示！！！！");
                    loadStatus = 1;
                    // Re-enters with the record from the load callback. If the pool is still empty
                    // when this runs, the method starts another load.
                    showRewardVideo(activity, adSpacesCode, reqTraceId, loadingMethod, rewardData, outerListener);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, String extraMessage, ADRewardVideoData rewardData) {
                    AdEventReporter.getInstance().onResourceAll(
                            RewardInfoFactory.buildRewardInfoByConfigWithExtra(
                                    rewardData,
                                    (ADOnlineConfig) null,
                                    RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, cachedCount, 0),
                                    (AdExtraBean) null),
                            loadingMethod.name(),
                            RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "4001054", "")
                    );
                    if (null != outerListener) {
                        outerListener.onAdFailed(400, "4001054", "数据加载失败了！！", rewardData);
                    }
                }
            }, adSpacesCode, reqTraceId, loadingMethod, rewardData, rewardData.getAdStatistics());
            return;
        }

        ADRewardVideoModel adRewardVideoModel = null;
        String adChannel = null;
        // Picks the first platform in the config's platform order that has a cached model. For
        // example, with order [B, A] and models cached for both A and B, B is shown.
        List<String> platformList = adConfigMode.getSortPlatformList();
        for (String platform : platformList) {
            adRewardVideoModel = getModels(adSpacesCode).get(platform);
            if (null != adRewardVideoModel) {
                adChannel = platform;
                break;
            }
        }
        if (null != adRewardVideoModel) {
            rewardData.setPlatform(adChannel);
        } else {
            // No cached model matches the config's platform order. adChannel is still null here,
            // so the removal below is skipped and the pool is left unchanged.
            playStartTime = 0;
            int models = getModels(adSpacesCode).size();

            AdExtraBean adExtraBean = new AdExtraBean();
            adExtraBean.setVideoBroadcastType("REWARD_VIDEO_ERROR");
            adExtraBean.setLoadingMethod(loadingMethod.name());
            adExtraBean.setRemainder(models);
            AdEventReporter.getInstance().onVideoTime(
                    RewardInfoFactory.buildRewardInfoWithExtra(
                            rewardData,
                            adConfigMode,
                            RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, models, 0),
                            adExtraBean), "DURATION",
                    RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "4001055", "null == adRewardVideoModel  !!!")
            );
            AdEventReporter.getInstance().onResource(
                    RewardInfoFactory.buildRewardInfoWithExtra(
                            rewardData,
                            adConfigMode,
                            RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, models, 0),
                            adExtraBean), loadingMethod.name(),
                    RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "4001055", "null == adRewardVideoModel  !!!")
            );

            AdEventReporter.getInstance().onResourceAll(
                    RewardInfoFactory.buildRewardInfoWithExtra(
                            rewardData,
                            adConfigMode,
                            RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, models, 0),
                            adExtraBean), loadingMethod.name(),
                    RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "400", "4001055", "null == adRewardVideoModel  !!!")
            );

            if (adChannel != null) {
                this.getModels(adSpacesCode).remove(adChannel);
            }

            if (this.showListener != null) {
                rewardData.setPlatform(adChannel);
                this.showListener.onAdFailed(400, "", "null == adRewardVideoModel  !!!", rewardData);
            }
            return;
        }
        // 展示时的缓存状态快照，供各回调上报使用
        final int showCacheStatus = cacheStatus;
        final int showCachedCount = cachedCount;
        final int showLoadStatus = loadStatus;
        AdEventReporter.getInstance().onRequest(
                RewardInfoFactory.buildRewardInfoWithExtra(
                        rewardData,
                        adConfigMode,
                        RewardInfoFactory.createCache(System.currentTimeMillis(), showCacheStatus, showCachedCount, 0),
                        null),
                rewardData.getLoadingMethod().name(),
                RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "200", "2001009", "")
        );
        // The chosen platform is captured so the show callbacks remove exactly this model from the
        // pool. The snapshot above matters because onAdShow rewrites cachedCount and loadStatus
        // before the later callbacks report.
        String currentPlatform = adChannel;
        adRewardVideoModel.showRewardVideoAd(rewardData, activity, reqTraceId, new OnShowRewardVideoListener() {

            // Removing the model as soon as it shows keeps a shown ad from being picked again. The
            // remainder reported afterwards is the pool size without it.
            @Override
            public void onAdShow(ADRewardVideoData rewardData) {
                if (currentPlatform != null) {
                    getModels(rewardData.adSpaceCode).remove(currentPlatform);
                }
                if (outerListener != null) {
                    outerListener.onAdShow(rewardData);
                }
                long showTime = System.currentTimeMillis();
                playStartTime = showTime;
                AdExtraBean adExtraBean = new AdExtraBean();
                adExtraBean.setVideoBroadcastType("REWARD_VIDEO_SHOW");
                adExtraBean.setLoadingMethod(loadingMethod.name());
                adExtraBean.setRemainder(getModels(adSpacesCode).size());
                AdEventReporter.getInstance().onView(
                        RewardInfoFactory.buildRewardInfoWithExtra(
                                rewardData,
                                adConfigMode,
                                RewardInfoFactory.createCache(showTime, showCacheStatus, showCachedCount, showLoadStatus),
                                adExtraBean
                        ),
                        loadingMethod.name(),
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "200", "2001061", "")
                );
                AdEventReporter.getInstance().onVideoTime(
                        RewardInfoFactory.buildRewardInfoWithExtra(rewardData, adConfigMode, RewardInfoFactory.createCache(showTime, showCacheStatus, showCachedCount, showLoadStatus), adExtraBean),
                        "DURATION",
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "200", "2001061", "")
                );
                AdEventReporter.getInstance().onResource(
                        RewardInfoFactory.buildRewardInfoWithExtra(rewardData, adConfigMode, RewardInfoFactory.createCache(showTime, showCacheStatus, showCachedCount, showLoadStatus), adExtraBean),
                        loadingMethod.name(),
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "200", "2001061", "")
                );
                AdEventReporter.getInstance().onResourceAll(
                        RewardInfoFactory.buildRewardInfoWithExtra(rewardData, adConfigMode, RewardInfoFactory.createCache(showTime, showCacheStatus, showCachedCount, showLoadStatus), adExtraBean),
                        loadingMethod.name(),
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "200", "2001051", "")
                );

                // 展示广告后，由于移除一条广告，如果这个时候最小缓存条数 》 当前缓存广告条数， 进行自动加载
                if (adConfigMode.getMinCache() > 0 && adConfigMode.getMinCache() > getModels(adSpacesCode).size()) {
                    // Refill when the pool has fallen below minCache. For example, with minCache 2
                    // and one model left, the record is reset to defaultPlatform and
                    // SUPPLE_LOADING, and cachedCount becomes 1 + 1 = 2.
                    rewardData.setPlatform(defaultPlatform);
                    rewardData.setLoadingMethod(LoadingMethod.SUPPLE_LOADING);
                    //此时缓存池当前广告序号需要+ 1
                    cachedCount = getModels(adSpacesCode).size() + 1;
                    loadStatus = -1;
                    // 加载广告
                    TaskExecutor.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the handler, so the refill starts after this callback
                            // returns. The no-op listener means refill outcomes are only reported,
                            // and the call resets ruleIndex to 0 through prepareLoad.
                            loadRewardVideo(new OnLoadRewardVideoListener() {

                                @Override
                                public void onRewardVideoAdLoad(ADRewardVideoData rewardData) {

                                }

                                @Override
                                public void onRewardVideoCached(ADRewardVideoData rewardData) {

                                }

                                @Override
                                public void onFailure(int errorCode, String errorMessage, String extraMessage, ADRewardVideoData rewardData) {

                                }
                            }, adSpacesCode, reqTraceId, LoadingMethod.SUPPLE_LOADING, rewardData, rewardData.getAdStatistics());
                        }
                    });

                }
            }

            // Follow-up show callbacks forward to outerListener first and then report. Play
            // duration is measured from the playStartTime set in onAdShow, which is 0 if the show
            // never started.
            @Override
            public void onVideoComplete(ADRewardVideoData rewardData) {
                if (outerListener != null) {
                    outerListener.onVideoComplete(rewardData);
                }

                AdExtraBean adExtraBean = new AdExtraBean();
                adExtraBean.setVideoBroadcastType("REWARD_VIDEO_COMPLETE");
                adExtraBean.setLoadingMethod(loadingMethod.name());
                adExtraBean.setPlayDuration(TimeUtils.elapsedMillisSince(playStartTime));
                adExtraBean.setRemainder(getModels(rewardData.adSpaceCode).size());
                AdEventReporter.getInstance().onVideoTime(
                        RewardInfoFactory.buildRewardInfoWithExtra(rewardData, adConfigMode, RewardInfoFactory.createCache(System.currentTimeMillis(), showCacheStatus, showCachedCount, showLoadStatus), adExtraBean),
                        "DURATION",
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "200", "2001063", "")
                );
            }

            // A click is reported twice, once as a click event and once as a duration event, both
            // with the same code.
            @Override
            public void onAdClick(ADRewardVideoData rewardData) {
                if (outerListener != null) {
                    outerListener.onAdClick(rewardData);
                }

                AdExtraBean adExtraBean = new AdExtraBean();
                adExtraBean.setVideoBroadcastType("REWARD_VIDEO_Click");
                adExtraBean.setLoadingMethod(loadingMethod.name());
                adExtraBean.setPlayDuration(TimeUtils.elapsedMillisSince(playStartTime));
                adExtraBean.setRemainder(getModels(rewardData.adSpaceCode).size());
                AdEventReporter.getInstance().onClick(
                        RewardInfoFactory.buildRewardInfoWithExtra(rewardData, adConfigMode, RewardInfoFactory.createCache(System.currentTimeMillis(), showCacheStatus, showCachedCount, showLoadStatus), adExtraBean),
                        loadingMethod.name(),
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "200", "2001062", "")
                );

                AdEventReporter.getInstance().onVideoTime(
                        RewardInfoFactory.buildRewardInfoWithExtra(rewardData, adConfigMode, RewardInfoFactory.createCache(System.currentTimeMillis(), showCacheStatus, showCachedCount, showLoadStatus), adExtraBean),
                        "DURATION",
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "200", "2001062", "")
                );
            }

            // The reward verification is forwarded before it is reported, so the caller is not
            // held up by reporting.
            @Override
            public void onRewardVerify(ADRewardVideoData rewardData) {
                if (outerListener != null) {
                    outerListener.onRewardVerify(rewardData);
                }

                AdExtraBean adExtraBean = new AdExtraBean();
                adExtraBean.setVideoBroadcastType("REWARD_VIDEO_VERIFY");
                adExtraBean.setLoadingMethod(loadingMethod.name());
                adExtraBean.setPlayDuration(TimeUtils.elapsedMillisSince(playStartTime));
                adExtraBean.setRemainder(getModels(rewardData.adSpaceCode).size());
                AdEventReporter.getInstance().onVideoTime(
                        RewardInfoFactory.buildRewardInfoWithExtra(rewardData, adConfigMode, RewardInfoFactory.createCache(System.currentTimeMillis(), showCacheStatus, showCachedCount, showLoadStatus), adExtraBean),
                        "DURATION",
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "200", "2001064", "")
                );
            }

            // Closing the ad only forwards and reports. The model was already removed in onAdShow,
            // and no refill is started here.
            @Override
            public void onAdClose(ADRewardVideoData rewardData) {
                if (outerListener != null) {
                    outerListener.onAdClose(rewardData);
                }
                AdExtraBean adExtraBean = new AdExtraBean();
                adExtraBean.setVideoBroadcastType("REWARD_VIDEO_CLOSE");
                adExtraBean.setLoadingMethod(loadingMethod.name());
                adExtraBean.setPlayDuration(TimeUtils.elapsedMillisSince(playStartTime));
                adExtraBean.setRemainder(getModels(rewardData.adSpaceCode).size());
                AdEventReporter.getInstance().onVideoTime(
                        RewardInfoFactory.buildRewardInfoWithExtra(rewardData, adConfigMode, RewardInfoFactory.createCache(System.currentTimeMillis(), showCacheStatus, showCachedCount, showLoadStatus), adExtraBean),
                        "DURATION",
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "200", "2001065", "")
                );
            }

            // Failure during a show. playStartTime is reset, the failure is reported three ways
            // with the platform's own code, the model is dropped from the pool so it is not picked
            // again, and outerListener is told last. No refill is started here.
            @Override
            public void onAdFailed(int errorCode, String errorMessage, String extraMessage, ADRewardVideoData rewardData) {
                playStartTime = 0;
                AdExtraBean adExtraBean = new AdExtraBean();
                adExtraBean.setVideoBroadcastType("REWARD_VIDEO_ERROR");
                adExtraBean.setLoadingMethod(loadingMethod.name());
                adExtraBean.setRemainder(getModels(rewardData.adSpaceCode).size());
                AdEventReporter.getInstance().onVideoTime(
                        RewardInfoFactory.buildRewardInfoWithExtra(rewardData, adConfigMode, RewardInfoFactory.createCache(System.currentTimeMillis(), showCacheStatus, showCachedCount, showLoadStatus), adExtraBean),
                        "DURATION",
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "" + errorCode, errorMessage, extraMessage)
                );
                AdEventReporter.getInstance().onResource(
                        RewardInfoFactory.buildRewardInfoWithExtra(rewardData, adConfigMode, RewardInfoFactory.createCache(System.currentTimeMillis(), showCacheStatus, showCachedCount, showLoadStatus), adExtraBean),
                        loadingMethod.name(),
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "" + errorCode, errorMessage, extraMessage)
                );
                AdEventReporter.getInstance().onResourceAll(
                        RewardInfoFactory.buildRewardInfoWithExtra(rewardData, adConfigMode, RewardInfoFactory.createCache(System.currentTimeMillis(), showCacheStatus, showCachedCount, showLoadStatus), adExtraBean),
                        loadingMethod.name(),
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceId)), "" + errorCode, errorMessage, extraMessage)
                );
                if (null != currentPlatform) {
                    getModels(rewardData.adSpaceCode).remove(currentPlatform);
                }

                if (outerListener != null) {
                    outerListener.onAdFailed(errorCode, errorMessage, extraMessage, rewardData);
                }
            }
        });
    }

    /**
     * Sets the status fields from the pool. With two cached models it gives loadStatus -1,
     * cacheStatus 1 and cachedCount 2; with none it gives 0, 0 and 0. isModels may expire the pool
     * first, so the values reflect the pool after expiry.
     */
    protected void updateCacheState(String adSpacesCode) {
        if (isModels(adSpacesCode)) {
            loadStatus = -1;
            cacheStatus = 1;
        } else {
            loadStatus = 0;
            cacheStatus = 0;
        }
        cachedCount = getModels(adSpacesCode).size();
    }

    /**
     * Fluent setter that returns this instance so calls can be chained.
     */
    @NonNull
    public RewardVideoWrapper setOrientation(int orientation2) {
        orientation = orientation2;
        return RewardVideoWrapper.this;
    }

    /**
     * Fluent setter that returns this instance so calls can be chained.
     */
    @NonNull
    public RewardVideoWrapper setMediaExtra(String mediaExtra2) {
        mediaExtra = mediaExtra2;
        return RewardVideoWrapper.this;
    }

    /**
     * Time the current ad started showing. It is set in onAdShow, zeroed on a show failure, and
     * used as the start point for the reported play durations.
     */
    private long playStartTime;
    private String reqTraceId;
    /**
     * The last request record passed to loadRewardVideo. The expiry report uses it and its trace
     * id, and falls back to the trace id "0" when no record exists.
     */
    private ADRewardVideoData requestData;

    /**
     * Expiry check for one space's pool. If the map has models but the marker written on the first
     * load is gone from CacheStore, the models are cleared, the space's entry is removed,
     * cacheStatus becomes 1, cachedCount becomes 0, and an expire event reports how many models
     * were dropped. It returns the same map (empty after expiry), or a new empty map for null.
     */
    @NonNull
    public Map<String, ADRewardVideoModel> getADRewardVideoModels(String adSpacesCode, Map<String, ADRewardVideoModel> map) {
        if (null != map && !map.isEmpty()) {
            if (null == cacheUtil) {
                cacheUtil = CacheStore.get(ContextHolder.getContext());
            }
            String cacheValue = cacheUtil.getString(adSpacesCode + overdueConfigKey);
            if (TextUtils.isEmpty(cacheValue)) {
                AdLogger.debugMessage("有缓存广告，无有效的key，那就是过期了！！！！ 清除缓存的广告，重新加载广告");
                String reqTraceIdNew = "0";
                if (null != requestData) {
                    reqTraceIdNew = requestData.getReqTraceId();
                }
                int models = map.size();
                if (models > 0) {
                    cacheStatus = 1;
                } else {
                    cacheStatus = 0;
                }
                // Clearing in place also empties this map for any code still holding it, such as a
                // map obtained earlier from getModels.
                map.clear();
                if (null != adSpaceModelCache && adSpaceModelCache.containsKey(adSpacesCode)) {
                    adSpaceModelCache.remove(adSpacesCode);
                }
                cachedCount = 0;

                AdExtraBean adExtraBean = new AdExtraBean();
                adExtraBean.setRemainder(models);
                AdEventReporter.getInstance().onExpire(
                        RewardInfoFactory.buildRewardInfoByConfigWithExtra(
                                requestData,
                                (ADOnlineConfig) null,
                                RewardInfoFactory.createCache(System.currentTimeMillis(), cacheStatus, cachedCount, -1),
                                adExtraBean
                        ),
                        "EXPIRE",
                        RewardInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(reqTraceIdNew)), "200", "2001007", "")
                );

            }
        }
        if (null == map) {
            return new HashMap<>();
        } else {
            return map;
        }
    }



    /**
     * Returns the live platform-to-model map for a space after the expiry check. For an empty code
     * or an unknown space it returns a new unattached map, so writing into that result does not
     * add to the pool.
     */
    @NonNull
    public Map<String, ADRewardVideoModel> getModels(String adSpacesCode) {
        if (TextUtils.isEmpty(adSpacesCode)) {
            return new HashMap<>();
        }
        // Recreates the static pool if it is null; a fresh pool cannot contain this space, so an
        // empty map is returned.
        if (null == adSpaceModelCache) {
            adSpaceModelCache = new HashMap<>();
            return new HashMap<>();
        }
        if (!adSpaceModelCache.containsKey(adSpacesCode)) {
            return new HashMap<>();
        }
        Map<String, ADRewardVideoModel> map = adSpaceModelCache.get(adSpacesCode);
        return getADRewardVideoModels(adSpacesCode, map);
    }

    /**
     * True when the space has at least one unexpired model. Because it goes through getModels,
     * calling it can clear an expired pool and send an expire report.
     */
    public boolean isModels(String adSpacesCode) {
        return !getModels(adSpacesCode).isEmpty();
    }
}
