/*
 * Identifies a page in report data and moves it through Gson JSON and Android Parcels. A page has
 * a name, an id, the owning SDK id, a caller name and an optional SearchBean. equals and hashCode
 * look only at id, name and searchInfo, so two pages that differ only in cid or callName compare
 * equal. The JSON helpers return null on empty input or failure. The Parcel constructor reads
 * fields in the order writeToParcel writes them, with searchInfo nested as its own Parcelable.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PageBean extends BaseEntity {

    public static final Parcelable.Creator<PageBean> CREATOR = new Parcelable.Creator<PageBean>() {
        @Override
        public PageBean createFromParcel(Parcel in) {
            return new PageBean(in);
        }

        @Override
        public PageBean[] newArray(int size) {
            return new PageBean[size];
        }
    };
    private String name;
    /**
     * 当前页面id
     */
    private String id;
    /**
     * 当前页面归属的SDK的id
     */
    private String cid;
    /**
     * 调起的SDK
     */
    private String callName;
    private SearchBean searchInfo;

    public PageBean() {
    }

    /**
     * A null or empty list gives null. Otherwise Gson writes the instance fields, including the
     * nested searchInfo, and any Throwable is printed and mapped to null.
     */
    public static String ArrayListToGson(ArrayList<PageBean> pos) {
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

    public static ArrayList<PageBean> GsonToArrayList(String posJson) {
        if (TextUtils.isEmpty(posJson)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            // The TypeToken keeps the element type so the array is built as PageBean objects.
            // Empty input or a parse failure gives null.
            ArrayList<PageBean> arrayList = gson.fromJson(posJson, new TypeToken<ArrayList<PageBean>>() {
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
    public static PageBean fromGson(String posJson) {
        if (TextUtils.isEmpty(posJson)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(posJson, PageBean.class);
        } catch (Throwable e) {
            return null;
        }
    }

    protected PageBean(Parcel in) {
        super();
        name = in.readString();
        id = in.readString();
        cid = in.readString();
        callName = in.readString();
        // readParcelable uses SearchBean's class loader to find the stored class and returns null
        // when null was written, so a page without search info keeps a null searchInfo after the
        // round trip.
        searchInfo = in.readParcelable(SearchBean.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * TextUtils.equals treats two nulls as equal but null and "" as different. searchInfo matches
     * when both sides are null or when SearchBean.equals says so; a null on only one side fails.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof PageBean)) {
            return false;
        }
        PageBean otherData = (PageBean) obj;
        if (!TextUtils.equals(otherData.getId(), id) ||
                !TextUtils.equals(otherData.getName(), name)) {
            return false;
        } else {
            if (searchInfo == null && otherData.searchInfo != null) {
                return false;
            } else if (searchInfo != null && otherData.searchInfo == null) {
                return false;
            } else if (searchInfo != null && otherData.searchInfo != null) {
                return searchInfo.equals(otherData.searchInfo);
            } else {
                return true;
            }
        }
    }

    public String getCallName() {
        return callName;
    }

    public String getCid() {
        return cid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public SearchBean getSearchInfo() {
        return searchInfo;
    }

    /**
     * Folds in id, name and searchInfo in that order, skipping empty strings and a null
     * searchInfo. Example: id "a" (97), name "b" (98) and no searchInfo give 97 * 31 + 98 = 3105.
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
        if (searchInfo != null) {
            ret = ret * 31 + searchInfo.hashCode();
        }
        return ret;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSearchInfo(SearchBean searchInfo) {
        this.searchInfo = searchInfo;
    }

    /**
     * searchInfo is written last to match the final read in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(cid);
        dest.writeString(callName);
        dest.writeParcelable(searchInfo, flags);
    }
}
