/*
 * Records where a card sits in a list and what it shows, for report data. The fields are a
 * relation id, a type_row_column position, a game id, an ad flag, a trace id and cid, plus a
 * content id and content type. Most fields start with fallback strings, so a bean that is never
 * filled still reports "-1", "other_0_0" or "0". The bean converts to and from Gson JSON and
 * Android Parcels. initFromPosBean copies another bean's six position fields, and the Parcel
 * format and equals use that same set.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 卡片位置信息
 */
public class PosBean extends BaseEntity {


    /**
     * These constants are plain strings; nothing in this class checks contentType against them.
     */
    public static final String CONTENT_TYPE_GAME = "game";
    public static final String CONTENT_TYPE_COMIC = "comic";
    public static final String CONTENT_TYPE_VIEWPOINT = "viewpoint";
    public static final String CONTENT_TYPE_CHAT_THREAD = "chatthread";
    /**
     * 用户
     */
    public static final String CONTENT_TYPE_USER = "user";
    /**
     * 话题
     */
    public static final String CONTENT_TYPE_TOPIC = "topic";
    /**
     * 回复
     */
    public static final String CONTENT_TYPE_REPLY = "reply";
    /**
     * 搜索领域推荐词
     */
    public static final String CONTENT_TYPE_SEARCH_RECOMMEND_WORD = "searchRecommendWord";


    public static final Parcelable.Creator<PosBean> CREATOR = new Parcelable.Creator<PosBean>() {
        @Override
        public PosBean createFromParcel(Parcel in) {
            return new PosBean(in);
        }

        @Override
        public PosBean[] newArray(int size) {
            return new PosBean[size];
        }
    };
    /**
     * 关联id（游戏来屏精选页不同运营位id）
     */
    private String rid = "-1";
    /**
     * 卡片位置，格式：type_row_column
     * type:bannerview,listview,... 列表类型
     * row:行数
     * column:列数
     */
    private String pos = "other_0_0";
    /**
     * 内容id
     * 1.游戏id
     * 2.游戏主页内容合集筛选tag名
     */
    private String gameId = "0";
    /**
     * 内容id
     * 1.游戏id
     * 2.游戏主页内容合集筛选tag名
     */
    private String contentId;

    /**
     * 内容类型
     * 1.游戏
     * 2.漫画
     * 3.tab筛选tag类型
     * 4.攻略筛选类型
     */
    private String contentType;





    /**
     * 是否广告
     * 0.不是 1.是
     */
    private String isAd = "0";

    /**
     * Like the other defaults, "0" is what gets reported or parceled when no trace id is set.
     */
    private String traceId = "0";
    /**
     * 端外实验id
     */
    private String cid = "0";

    /**
     * The field initializers run for this constructor and set the fallback values. Gson uses a
     * no-argument constructor when one exists, so JSON keys that are absent keep these defaults.
     */
    public PosBean() {
    }

    /**
     * A null or empty list gives null. Otherwise all instance fields go into the JSON, including
     * contentId and contentType, and any Throwable is printed and mapped to null.
     */
    public static String ArrayListToGson(ArrayList<PosBean> pos) {
        if (pos == null || pos.size() == 0) {
            return null;
        }
        try {
            Gson gson = new Gson();
            String ret = gson.toJson(pos);
            return ret;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ArrayList<PosBean> GsonToArrayList(String posJson) {
        if (TextUtils.isEmpty(posJson)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            // The TypeToken keeps the element type so Gson builds PosBean objects. Empty input or
            // a parse failure gives null.
            ArrayList<PosBean> arrayList = gson.fromJson(posJson, new TypeToken<ArrayList<PosBean>>() {
            }.getType());
            return arrayList;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Single-object variant; a failure returns null without printing.
     */
    public static PosBean fromGson(String posJson) {
        if (TextUtils.isEmpty(posJson)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(posJson, PosBean.class);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Reads the six parceled fields in write order, replacing the initializer defaults with
     * whatever was written, null included. contentId and contentType are not in the Parcel format,
     * so they come back null.
     */
    protected PosBean(Parcel in) {
        super();
        rid = in.readString();
        pos = in.readString();
        gameId = in.readString();
        isAd = in.readString();
        traceId = in.readString();
        cid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares the six position fields with TextUtils.equals, where two nulls are equal and null
     * differs from "". contentId and contentType take no part, so beans that differ only in those
     * compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof PosBean)) {
            return false;
        }
        PosBean otherPos = (PosBean) obj;
        if (!TextUtils.equals(otherPos.cid, cid) ||
                !TextUtils.equals(otherPos.rid, rid) ||
                !TextUtils.equals(otherPos.gameId, gameId) ||
                !TextUtils.equals(otherPos.traceId, traceId) ||
                !TextUtils.equals(otherPos.isAd, isAd) ||
                !TextUtils.equals(otherPos.pos, pos)) {
            return false;
        }
        return true;
    }

    public String getCid() {
        return cid;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getGameId() {
        return gameId;
    }


    public String getIsAd() {
        return isAd;
    }

    public String getPos() {
        return pos;
    }

    public String getRid() {
        return rid;
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * For each non-empty field, in the order rid, pos, gameId, isAd, traceId, cid, contentId,
     * contentType, the running total is multiplied by 31 and the field's hash is added. A null or
     * empty field is skipped without multiplying. Example: with gameId "1" (hash 49) and every
     * other field null, the result is 49.
     */
    @Override
    public int hashCode() {
        int ret = 0;
        if (!TextUtils.isEmpty(rid)) {
            ret += rid.hashCode();
        }
        if (!TextUtils.isEmpty(pos)) {
            ret = ret * 31 + pos.hashCode();
        }
        if (!TextUtils.isEmpty(gameId)) {
            ret = ret * 31 + gameId.hashCode();
        }
        if (!TextUtils.isEmpty(isAd)) {
            ret = ret * 31 + isAd.hashCode();
        }
        if (!TextUtils.isEmpty(traceId)) {
            ret = ret * 31 + traceId.hashCode();
        }
        if (!TextUtils.isEmpty(cid)) {
            ret = ret * 31 + cid.hashCode();
        }

        if (!TextUtils.isEmpty(contentId)) {
            ret = ret * 31 + contentId.hashCode();
        }
        if (!TextUtils.isEmpty(contentType)) {
            ret = ret * 31 + contentType.hashCode();
        }

        return ret;
    }

    /**
     * Copies the six parceled fields from another bean and leaves contentId and contentType as
     * they were. A null source leaves this bean unchanged.
     */
    public void initFromPosBean(PosBean pos) {
        if (pos == null) {
            return;
        }
        this.rid = pos.getRid();
        this.pos = pos.getPos();
        this.gameId = pos.getGameId();
        this.isAd = pos.getIsAd();
        this.traceId = pos.getTraceId();
        this.cid = pos.getCid();
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setIsAd(String isAd) {
        this.isAd = isAd;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Base class data goes first, then the six fields in the order the Parcel constructor reads
     * them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(rid);
        dest.writeString(pos);
        dest.writeString(gameId);
        dest.writeString(isAd);
        dest.writeString(traceId);
        dest.writeString(cid);
    }
}
