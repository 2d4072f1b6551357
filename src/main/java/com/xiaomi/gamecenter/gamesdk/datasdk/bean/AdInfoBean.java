/*
 * Describes one ad placement and its delivery context, and converts it to and from Gson JSON and
 * Android Parcels. The context covers names, media, slot and channel codes, ad type, sizes and
 * statistics strings. The static Gson helpers turn a list or a single bean into a JSON string and
 * back, and return null on empty input or any thrown error instead of propagating it. The Parcel
 * path uses writeToParcel and the protected constructor, which must agree on field order. hashCode
 * is derived from id and name alone.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AdInfoBean extends BaseEntity {

    public static final Parcelable.Creator<AdInfoBean> CREATOR = new Parcelable.Creator<AdInfoBean>() {
        @Override
        public AdInfoBean createFromParcel(Parcel in) {
            return new AdInfoBean(in);
        }

        @Override
        public AdInfoBean[] newArray(int size) {
            return new AdInfoBean[size];
        }
    };
    /**
     * 广告名称
     */
    private String name;
    /**
     * 样式id
     */
    private String id;
    /**
     * 媒体id
     */
    private String cid;
    /**
     * 调起的SDK
     */
    private String callName;
    /**
     * 广告渠道创建时间
     */
    private String ts;
    /**
     * 媒体code
     */
    private String mediaCode;
    /**
     * 广告位code
     */
    private String adSpaceCode;
    /**
     * 广告渠道位id
     */
    private String channelPosId;
    /**
     * 广告渠道code
     */
    private String channelCode;
    /**
     * 广告样式
     */
    private String adSpaceStyle;
    /**
     * 媒体名称id
     */
    private String mtId;
    /**
     * slot对应查询广告信息列表request_id
     */
    private String strategyId;
    /**
     * 调用请求id
     */
    private String reqTraceId;
    private String lp;
    private int loadSize;
    private int backSize;
    private int adCategory;
    /**
     * 广告类型
     * "1":"banner",
     * "2":"激励视频",
     * "3":"开屏",
     * "4":"插屏" ,
     * "5":"信息流"
     */
    private String adType;
    private int isCache;
    private String adMaterialType;
    private String adStatistics;
    private String initializeStatistics;
    private String adExtra;

    public AdInfoBean() {
    }

    /**
     * A null or empty list gives null rather than "[]". Gson writes the instance fields by
     * reflection and leaves out the static CREATOR. Any Throwable is printed and also turned into
     * null, so callers must read null as either "nothing to send" or "failed".
     */
    public static String ArrayListToGson(ArrayList<AdInfoBean> pos) {
        if (pos == null || pos.size() == 0) {
            return null;
        }
        try {
            String temp = "";
            Gson gson = new Gson();
            String ret = gson.toJson(temp);
            ret = gson.toJson(pos);
            return ret;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a JSON array into beans. Null or empty input returns null, and malformed JSON is
     * caught, printed and turned into null.
     */
    public static ArrayList<AdInfoBean> GsonToArrayList(String posJson) {
        if (TextUtils.isEmpty(posJson)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // AdInfoBean elements instead of generic maps.
            ArrayList<AdInfoBean> arrayList = gson.fromJson(posJson, new TypeToken<ArrayList<AdInfoBean>>() {
            }.getType());
            return arrayList;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Single-object variant of the parser. Unlike the list helper it does not print failures, so a
     * malformed string just yields null.
     */
    public static AdInfoBean fromGson(String posJson) {
        if (TextUtils.isEmpty(posJson)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(posJson, AdInfoBean.class);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Reads 19 fields in the same order writeToParcel writes them. strategyId, reqTraceId, isCache
     * and adExtra are not part of the Parcel format, so after a round trip they hold null or 0.
     */
    protected AdInfoBean(Parcel in) {
        super();
        name = in.readString();
        id = in.readString();
        cid = in.readString();
        callName = in.readString();
        ts = in.readString();
        mediaCode = in.readString();
        adSpaceCode = in.readString();
        channelPosId = in.readString();
        channelCode = in.readString();
        adSpaceStyle = in.readString();
        mtId = in.readString();
        lp = in.readString();
        adType = in.readString();
        loadSize = in.readInt();
        backSize = in.readInt();
        adCategory = in.readInt();
        adMaterialType = in.readString();
        initializeStatistics = in.readString();
        adStatistics = in.readString();
    }

    /**
     * Returning 0 declares that the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getAdCategory() {
        return adCategory;
    }

    /**
     * adExtra is stored as a plain string; this class never parses it into an AdExtraBean.
     */
    public String getAdExtra() {
        return adExtra;
    }

    public String getAdMaterialType() {
        return adMaterialType;
    }

    public String getAdSpaceCode() {
        return adSpaceCode;
    }

    public String getAdSpaceStyle() {
        return adSpaceStyle;
    }

    public String getAdStatistics() {
        return adStatistics;
    }

    public String getAdType() {
        return adType;
    }

    public int getBackSize() {
        return backSize;
    }

    public String getCallName() {
        return callName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelPosId() {
        return channelPosId;
    }

    public String getCid() {
        return cid;
    }

    public String getId() {
        return id;
    }

    public String getInitializeStatistics() {
        return initializeStatistics;
    }

    public int getIsCache() {
        return isCache;
    }

    public int getLoadSize() {
        return loadSize;
    }

    public String getLp() {
        return lp;
    }

    public String getMediaCode() {
        return mediaCode;
    }

    public String getMtId() {
        return mtId;
    }

    public String getName() {
        return name;
    }

    public String getReqTraceId() {
        return reqTraceId;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public String getTs() {
        return ts;
    }

    /**
     * Mixes only id and name, and skips each one when it is null or empty, so null and "" hash the
     * same. Example: id "a" (hash 97) and name "b" (hash 98) give 97 * 31 + 98 = 3105. With id
     * empty and name "b", the result is just 98.
     */
    @Override
    public int hashCode() {
        int ret = 0;
        if (!TextUtils.isEmpty(id)) {
            ret += id.hashCode();
        }
        if (!TextUtils.isEmpty(name)) {
            ret = ret * 31 + name.hashCode();
        }
        return ret;
    }

    public void setAdCategory(int adCategory) {
        this.adCategory = adCategory;
    }

    public void setAdExtra(String adExtra) {
        this.adExtra = adExtra;
    }

    public void setAdMaterialType(String adMaterialType) {
        this.adMaterialType = adMaterialType;
    }

    public void setAdSpaceCode(String adSpaceCode) {
        this.adSpaceCode = adSpaceCode;
    }

    public void setAdSpaceStyle(String adSpaceStyle) {
        this.adSpaceStyle = adSpaceStyle;
    }

    public void setAdStatistics(String adStatistics) {
        this.adStatistics = adStatistics;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setBackSize(int backSize) {
        this.backSize = backSize;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelPosId(String channelPosId) {
        this.channelPosId = channelPosId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitializeStatistics(String initializeStatistics) {
        this.initializeStatistics = initializeStatistics;
    }

    public void setIsCache(int isCache) {
        this.isCache = isCache;
    }

    public void setLoadSize(int loadSize) {
        this.loadSize = loadSize;
    }

    public void setLp(String lp) {
        this.lp = lp;
    }

    public void setMediaCode(String mediaCode) {
        this.mediaCode = mediaCode;
    }

    public void setMtId(String mtId) {
        this.mtId = mtId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReqTraceId(String reqTraceId) {
        this.reqTraceId = reqTraceId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    /**
     * Base class data goes first, then the same 19 fields in the order the Parcel constructor
     * reads them. When adding a field, keep both lists aligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(cid);
        dest.writeString(callName);
        dest.writeString(ts);
        dest.writeString(mediaCode);
        dest.writeString(adSpaceCode);
        dest.writeString(channelPosId);
        dest.writeString(channelCode);
        dest.writeString(adSpaceStyle);
        dest.writeString(mtId);
        dest.writeString(lp);
        dest.writeString(adType);
        dest.writeInt(loadSize);
        dest.writeInt(backSize);
        dest.writeInt(adCategory);
        dest.writeString(adMaterialType);
        dest.writeString(initializeStatistics);
        dest.writeString(adStatistics);
    }
}
