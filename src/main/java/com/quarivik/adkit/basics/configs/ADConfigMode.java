/*
 * Holds the configuration for one ad space: media and ad-space identity strings, strategy numbers
 * such as cache counts and timeouts, an ordered list of platform names, per-platform app keys and
 * sub keys, and a list of ADConfigRulesMode rules. Plain fields are filled through void setters,
 * while setHasAD, setAppKey, setSubKey and setPlatformList return the instance so calls can be
 * chained. The two key maps only gain entries, because their setters merge and nothing here
 * removes an entry. No setter checks ranges, so maxCache is not forced to be at least minCache.
 */
package com.quarivik.adkit.basics.configs;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 广告配置文件
 */
public class ADConfigMode {
    /**
     * 是否含有广告
     */
    private boolean has;

    // 媒体信息
    /**
     * 媒体ID
     */
    private String mediaId;
    /**
     * 媒体名称
     */
    private String mediaName;
    /**
     * 媒体编号
     */
    private String mediaCode;
    /**
     * 投放类型
     */
    private String type;

    /**
     * 版本号
     */
    private String version;

    // 广告位信息
    /**
     * 广告位ID
     */
    private String adSpacesId;
    /**
     * 广告位名称
     */
    private String adSpacesName;
    /**
     * 广告位编号
     */
    private String adSpacesCode;
    /**
     * 广告位样式
     */
    private String adSpacesStyle;
    /**
     * 广告位
     */
    private String adSpaces;

    // 策略信息
    /**
     * 策略ID
     */
    private String strategyId;
    /**
     * 策略名称
     */
    private String strategy;
    /**
     * 最大缓存个数
     */
    private int maxCache;
    /**
     * 最小缓存个数
     */
    private int minCache;
    /**
     * 最大多方平台缓存个数
     */
    private int parallel;
    /**
     * 流量比
     */
    private String traffic;
    /**
     * 入场时长
     */
    private int entryTimeout;

    /**
     * 整体超时时长
     */
    private int wholeTimeout;

    /**
     * 平台顺序
     */
    private List<String> sortPlatformList = new ArrayList<>();

    /**
     * APP_KEY
     */
    private Hashtable<String, String> appKeyMap = new Hashtable<>();

    /**
     * 广告位ID
     */
    private Hashtable<String, String> subKeyMap = new Hashtable<>();

    /**
     * 素材规则排序
     */
    private List<ADConfigRulesMode> sortRulesList = new ArrayList<>();

    public String getAdSpaces() {
        return adSpaces;
    }

    public String getAdSpacesCode() {
        return adSpacesCode;
    }

    public String getAdSpacesId() {
        return adSpacesId;
    }

    public String getAdSpacesName() {
        return adSpacesName;
    }

    public String getAdSpacesStyle() {
        return adSpacesStyle;
    }

    @Nullable
    public String getAppKey(String platform) {
        // Returns the key stored for a platform name, or null when setAppKey never stored one. The
        // name must be non-null, since Hashtable throws NullPointerException on a null key.
        return appKeyMap.get(platform);
    }

    public int getEntryTimeout() {
        return entryTimeout;
    }

    public int getMaxCache() {
        return maxCache;
    }

    public String getMediaCode() {
        return mediaCode;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public int getMinCache() {
        return minCache;
    }

    public int getParallel() {
        return parallel;
    }

    @NonNull
    public List<String> getSortPlatformList() {
        // Returns the internal list itself, not a copy, so a caller's changes alter the stored
        // platform order and size().
        return sortPlatformList;
    }

    public List<ADConfigRulesMode> getSortRulesList() {
        // May be the caller's own list, because setSortRulesList stores the reference it is given.
        return sortRulesList;
    }

    public String getStrategy() {
        return strategy;
    }

    /**
     * 获取建广告位ID
     *
     * @param key 平台
     */
    @Nullable
    public String getSubKey(String key) {
        // Same lookup as getAppKey, but against the map filled by setSubKey; null when absent, and
        // a null key throws.
        return subKeyMap.get(key);
    }

    public String getStrategyId() {
        return strategyId;
    }

    public String getTraffic() {
        return traffic;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public int getWholeTimeout() {
        return wholeTimeout;
    }

    public boolean hasAD() {
        return has;
    }

    public void setAdSpaces(String adSpaces) {
        this.adSpaces = adSpaces;
    }

    public void setAdSpacesCode(String adSpacesCode) {
        this.adSpacesCode = adSpacesCode;
    }

    public void setAdSpacesId(String adSpacesId) {
        this.adSpacesId = adSpacesId;
    }

    public void setAdSpacesName(String adSpacesName) {
        this.adSpacesName = adSpacesName;
    }

    public void setAdSpacesStyle(String adSpacesStyle) {
        this.adSpacesStyle = adSpacesStyle;
    }

    /**
     * 设置平台APP_KEY
     */
    public ADConfigMode setAppKey(@Nullable Map<String, String> appKeyMap) {
        // A null map leaves the stored keys unchanged. Entries are merged, so keys from earlier
        // calls stay unless the same platform is given again.
        if (appKeyMap != null) {
            for (String key : appKeyMap.keySet()) {
                String value = appKeyMap.get(key);
                // Pairs whose key or value is null or empty are skipped, so p1 mapped to x with p2
                // mapped to an empty string adds only p1. Hashtable would also reject a null key
                // or value.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                    this.appKeyMap.put(key, appKeyMap.get(key));
            }
        }
        return this;
    }

    public void setEntryTimeout(int entryTimeout) {
        this.entryTimeout = entryTimeout;
    }

    public ADConfigMode setHasAD(boolean has) {
        this.has = has;
        return this;
    }

    public void setMaxCache(int maxCache) {
        this.maxCache = maxCache;
    }

    public void setMediaCode(String mediaCode) {
        this.mediaCode = mediaCode;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void setMinCache(int minCache) {
        this.minCache = minCache;
    }

    public void setParallel(int parallel) {
        this.parallel = parallel;
    }

    /**
     * 设置平台顺序
     *
     * @param list 平台列表
     * @return 配置
     */
    public ADConfigMode setPlatformList(@Nullable List<String> list) {
        // Clearing first makes each call replace the whole order rather than append to it. Passing
        // null leaves the list empty, and size() then returns 0. The entries are copied, so later
        // edits to the argument do not show here.
        sortPlatformList.clear();
        if (list != null) {
            sortPlatformList.addAll(list);
        }
        return this;
    }

    public void setSortRulesList(List<ADConfigRulesMode> sortRulesList) {
        // Stores the reference as is, unlike setPlatformList, which copies. Passing null makes
        // getSortRulesList return null.
        this.sortRulesList = sortRulesList;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    /**
     * 设置平台广告位ID
     */
    @NonNull
    public ADConfigMode setSubKey(Map<String, String> subKeyMap) {
        // The map must be non-null because its key set is iterated directly. Like setAppKey, this
        // merges and skips pairs with a null or empty key or value.
        for (String key : subKeyMap.keySet()) {
            String value = subKeyMap.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                this.subKeyMap.put(key, subKeyMap.get(key));
        }
        return this;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWholeTimeout(int wholeTimeout) {
        this.wholeTimeout = wholeTimeout;
    }

    public int size() {
        // Counts only the platform order entries, not the key maps or the rules.
        return sortPlatformList.size();
    }
}
