/*
 * Loads per-ad-space configuration, fetched online or read from a locally stored fallback, into
 * ADConfigMode objects keyed by space code, and serves them from memory for one hour.
 * getAdSpaceConfig is the entry point: it answers from responseMaps while the map is fresh and
 * non-empty, and otherwise calls fetchConfigMap. fetchConfigMap waits a bounded time for
 * ConfigFetchTask and hands the JSON text to parseResponse, which replaces responseMaps and also
 * stores the media code in CacheStore. buildOnlineConfig then combines one space config with one
 * of its channel rules into an ADOnlineConfig.
 */
package com.xiaomi.polymer.ad.wrapper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.ADConfigRulesMode;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.constant.AppKey;
import com.quarivik.adkit.basics.utils.AdLogger;
import com.quarivik.adkit.basics.utils.ContextHolder;
import com.quarivik.adkit.basics.utils.CacheStore;
import com.quarivik.adkit.basics.utils.VersionUtils;
import com.xiaomi.polymer.ad.ADTool;
import com.xiaomi.polymer.ad.loader.ConfigFetchTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigLoader {

    private static final long CACHE_EXPIRY_MS = 60 * 60 * 1000; // 缓存 1小时
    /**
     * Starts at 0, so in practice the first lookup falls outside the one-hour window and fetches.
     */
    public long lastFetchTime = 0L;

    /**
     * 配置响应map
     * key 代表广告位code
     */
    Map<String, ADConfigMode> responseMaps = new HashMap<>();

    /**
     * Builds a new map and assigns it to responseMaps only after every space has parsed. A
     * JSONException from a missing adSpaces or entries array therefore propagates and leaves the
     * previous map in place. Empty input returns the current map untouched.
     */
    @NonNull
    private Map<String, ADConfigMode> parseResponse(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return this.responseMaps;
        }
        JSONObject root = new JSONObject(response); // 注意：根元素是一个对象，而不是数组
        Map<String, ADConfigMode> newMaps = new HashMap<>();

        // 获取媒体的code值
        String mediaCode = root.optString("code", ""); // 使用optString安全地获取字符串
        // 保存到本地
        try {
            // A failure to persist the media code is only printed, and parsing continues.
            CacheStore.getInstance(ContextHolder.getContext()).putString("key_media_code", mediaCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取adSpaces数组
        JSONArray adSpaces = root.getJSONArray("adSpaces");

        // 遍历广告位列表
        int adSpacesSize = adSpaces.length();
        if (adSpacesSize > 0) {
            for (int i = 0; i < adSpacesSize; i++) {
                JSONObject adSpace = adSpaces.getJSONObject(i);
                if (adSpace != null) {
                    ADConfigMode adConfigMode = new ADConfigMode();
                    // 解析广告位数据：
                    String spaceId = adSpace.optString("id", "");
                    // A missing code becomes an empty string, which is still used as the map key
                    // below. Spaces sharing a code overwrite earlier ones, so the last one wins.
                    String spaceCode = adSpace.optString("code", "");
                    String spaceName = adSpace.optString("name", "");
                    String spaceStyle = adSpace.optString("style", "");
                    String spaceType = adSpace.optString("type", "");

                    adConfigMode.setMediaCode(mediaCode);
                    // 将数据保存
                    adConfigMode.setAdSpacesId(spaceId);
                    adConfigMode.setAdSpacesCode(spaceCode);
                    adConfigMode.setAdSpacesName(spaceName);
                    adConfigMode.setAdSpacesStyle(spaceStyle);
                    adConfigMode.setType(spaceType);

                    JSONObject strategy = adSpace.optJSONObject("strategy");
                    if (strategy != null) {
                        String strategyId = strategy.optString("id", "");
                        String strategyVersion = strategy.optString("version", "");
                        // These defaults apply only when a key is absent or not numeric: whole
                        // timeout 4, entry timeout 2, parallel 0, cache range 0 to 6.
                        int wholeTimeout = strategy.optInt("wholeTimeout", 4);
                        int entryTimeout = strategy.optInt("entryTimeout", 2);
                        int parallel = strategy.optInt("parallel", 0);
                        int minCache = strategy.optInt("minCache", 0);
                        int maxCache = strategy.optInt("maxCache", 6);

                        // 设置到配置中
                        adConfigMode.setStrategyId(strategyId);
                        adConfigMode.setVersion(strategyVersion);
                        // Values up to 200 are read as seconds and scaled to milliseconds, and
                        // larger values are kept as milliseconds. For example, the default 4
                        // becomes 4000, while 1500 stays 1500.
                        if (wholeTimeout <= 200) {
                            wholeTimeout = wholeTimeout * 1000;
                        }
                        adConfigMode.setWholeTimeout(wholeTimeout);
                        if (entryTimeout <= 200) {
                            entryTimeout = entryTimeout * 1000;
                        }
                        adConfigMode.setEntryTimeout(entryTimeout);
                        adConfigMode.setParallel(parallel);
                        adConfigMode.setMinCache(minCache);
                        adConfigMode.setMaxCache(maxCache);

                        // getJSONArray throws when entries is absent, which aborts the parse of
                        // the whole response, not just this space.
                        JSONArray entries = strategy.getJSONArray("entries");
                        if (entries != null) {
                            int size = entries.length();
                            if (size > 0) {
                                // platformList and sortRulesList keep entry order and duplicates,
                                // while subKeyMap keeps only the last channelPosId seen for each
                                // channelCode.
                                List<String> platformList = new ArrayList<>();
                                Map<String, String> subKeyMap = new HashMap<>();
                                List<ADConfigRulesMode> sortRulesList = new ArrayList<>();

                                // 遍历广告渠道
                                for (int n = 0; n < size; n++) {
                                    ADConfigRulesMode sort = new ADConfigRulesMode();
                                    JSONObject obj = entries.getJSONObject(n);
                                    if (obj != null) {

                                        String channelCode = obj.optString("channelCode", "");
                                        String channelAppId = obj.optString("channelAppId", "");
                                        String channelPosId = obj.optString("channelPosId", "");
                                        // When a version bound is absent, "-1" is what
                                        // VersionUtils.parseVersionCode receives.
                                        String mediaMinVersionCode = obj.optString("mediaMinVersionCode", "-1");
                                        String mediaMaxVersionCode = obj.optString("mediaMaxVersionCode", "-1");
                                        int loadSize = obj.optInt("loadSize", 1);

                                        // 设置到配置中
                                        sort.setChannelCode(channelCode);
                                        sort.setChannelAppId(channelAppId);
                                        sort.setChannelPosId(channelPosId);
                                        sort.setMediaMinVersionCode(VersionUtils.parseVersionCode(mediaMinVersionCode));
                                        sort.setMediaMaxVersionCode(VersionUtils.parseVersionCode(mediaMaxVersionCode));
                                        sort.setLoadSize(loadSize);

                                        // 保存广告平台
                                        platformList.add(channelCode);
                                        sortRulesList.add(sort);
                                        // 保存广告渠道位id
                                        subKeyMap.put(channelCode, channelPosId);
                                    }
                                }

                                // 设置到配置中
                                adConfigMode.setPlatformList(platformList);
                                adConfigMode.setSortRulesList(sortRulesList);
                                adConfigMode.setSubKey(subKeyMap);
                            }
                        }
                    }
                    newMaps.put(spaceCode, adConfigMode);
                }
            }
        }
        responseMaps = newMaps;
        return responseMaps;
    }

    @NonNull
    public ADConfigMode getAdSpaceConfig(int position, String codeId) {
        return getAdSpaceConfig(codeId);
    }

    /**
     * Returns null for an unknown code on either path. It also returns null when fetching fails,
     * because a null map from fetchConfigMap throws inside the try and is caught.
     */
    public ADConfigMode getAdSpaceConfig(String codeId) {
        long currentTime = System.currentTimeMillis();
        // Math.abs makes a clock set backwards within the hour still count as fresh. A null or
        // empty map forces a refetch even inside the hour.
        if (Math.abs(currentTime - lastFetchTime) < CACHE_EXPIRY_MS && responseMaps != null && responseMaps.size() > 0) {
            // 使用缓存配置
            AdLogger.debugMessage("mResponseMaps != null,缓存配置未过期，使用缓存配置");
            return responseMaps.get(codeId);
        }
        // Stamped before fetching, so a failed fetch still restarts the hour. Because the map
        // stays empty, the next call fetches again anyway.
        lastFetchTime = currentTime;
        try {
            return fetchConfigMap().get(codeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The app key starts as the rule's channelAppId. When ADTool holds an AppKey, the key is
     * replaced for the three recognised platform codes with the matching AppKey getter's value,
     * and other platforms keep channelAppId. entryTimeout is already in milliseconds when the
     * space config came from parseResponse.
     */
    public ADOnlineConfig buildOnlineConfig(@NonNull ADConfigMode adConfigMode,
                                            @NonNull ADConfigRulesMode rulesMode,
                                            int adStyle,
                                            @NonNull String platform,
                                            LoadingMethod loadingMethod,
                                            String reqTraceId,
                                            int priority
    ) {
        ADOnlineConfig onlineConfig = new ADOnlineConfig();
        onlineConfig.adStyle = adStyle;
        onlineConfig.platform = platform;

        String key = rulesMode.getChannelAppId();
        AppKey appKey = ADTool.getADTool().getAppKey();
        if (appKey != null) {
            if (TextUtils.equals("ylh", platform)) {
                key = appKey.getGdtAppKey();
            } else if (TextUtils.equals("baidu", platform)) {
                key = appKey.getBaiDuAppKey();
            } else if (TextUtils.equals("csj", platform)) {
                key = appKey.getTtadAppKey();
            }
        }
        onlineConfig.appKey = key;
        onlineConfig.subKey = rulesMode.getChannelPosId();
        onlineConfig.loadSize = rulesMode.getLoadSize();
        onlineConfig.entryTimeout = adConfigMode.getEntryTimeout();
        onlineConfig.strategyId = adConfigMode.getStrategyId();

        onlineConfig.parallel = adConfigMode.getParallel();

        onlineConfig.mediaCode = adConfigMode.getMediaCode();
        onlineConfig.adSpaceCode = adConfigMode.getAdSpacesCode();
        onlineConfig.reqTraceId = reqTraceId;
        onlineConfig.minCache = adConfigMode.getMinCache();
        onlineConfig.maxCache = adConfigMode.getMaxCache();
        onlineConfig.loadingMethod = loadingMethod;
        onlineConfig.priority = priority;
        return onlineConfig;
    }

    /**
     * Returns an empty map when no AppKey is set. The keys are the same platform codes that
     * buildOnlineConfig checks.
     */
    @NonNull
    public Map<String, String> getPlatformAppKeys() {
        Map<String, String> keys = new HashMap<>();
        AppKey appKey = ADTool.getADTool().getAppKey();
        if (appKey != null) {
            keys.put("baidu", appKey.getBaiDuAppKey());
            keys.put("ylh", appKey.getGdtAppKey());
            keys.put("csj", appKey.getTtadAppKey());
        }
        return keys;
    }

    // ADConfigAsyncTask
    public Map<String, ADConfigMode> fetchConfigMap() {
        // Blocks the caller for up to 2000 ms waiting on ConfigFetchTask. A timeout, interruption
        // or task error is printed and leaves the text empty, which routes the lookup to the
        // locally stored config.
        String httpBackData = "";
        ExecutorService executor = Executors.newCachedThreadPool();
        ConfigFetchTask task = new ConfigFetchTask();
        task.executeOnExecutor(executor);
        try {
            httpBackData = task.get(2000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdLogger.debugMessage("ADConfigAsyncTask=" + httpBackData);
        // 如果无法实时拉取配置
        if (TextUtils.isEmpty(httpBackData)) {
            // 使用本地存储的配置
            httpBackData = ADTool.getADTool().getLocalConfig();
            AdLogger.debugMessage("getLocalConfig=" + httpBackData);
        }
        // Returns null when neither source has text or when parsing throws. Otherwise it returns
        // the freshly assigned responseMaps.
        if (!TextUtils.isEmpty(httpBackData)) {
            try {
                return parseResponse(httpBackData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Warms responseMaps through the normal cached lookup. The result is true whether or not a
     * config was found.
     */
    public boolean preload(String codeId) {
        getAdSpaceConfig(codeId);
        return true;
    }
}
