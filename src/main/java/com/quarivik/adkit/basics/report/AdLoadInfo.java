/*
 * Carries a timestamp, a cache flag, a load size, a returned count and an optional statistics
 * string for RewardInfoFactory to copy into an AdInfoBean. A value of -1 marks a count that was
 * never set.
 */
package com.quarivik.adkit.basics.report;

/**
 * 埋点相关 加载信息包装类
 */
public class AdLoadInfo {
    /**
     * 1 有缓存 0 无缓存 -1未赋值
     */
    private int isCache = -1;
    /**
     * 加载广告大小 -1未赋值
     */
    private int loadSize = -1;

    /**
     * 返回结果个数 -1未赋值
     */
    private int backSize = -1;

    private long timestamp;

    /**
     * There is no setter for this, so only the five-argument constructor can set it.
     */
    private String adStatistics;// 用于数据统计

    /**
     * This constructor leaves adStatistics null, which the factory treats as empty, so no
     * statistics are copied from it.
     */
    public AdLoadInfo(long timestamp, int isCache, int loadSize, int backSize) {
        this.timestamp = timestamp;
        this.isCache = isCache;
        this.loadSize = loadSize;
        this.backSize = backSize;
    }

    public AdLoadInfo(long timestamp, int isCache, int loadSize, int backSize, String adStatistics) {
        this.timestamp = timestamp;
        this.isCache = isCache;
        this.loadSize = loadSize;
        this.backSize = backSize;
        this.adStatistics = adStatistics;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setIsCache(int isCache) {
        this.isCache = isCache;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getIsCache() {
        return isCache;
    }

    public void setLoadSize(int loadSize) {
        this.loadSize = loadSize;
    }

    public int getLoadSize() {
        return loadSize;
    }

    public void setBackSize(int backSize) {
        this.backSize = backSize;
    }

    public int getBackSize() {
        return backSize;
    }

    public String getAdStatistics() {
        return adStatistics;
    }
}
