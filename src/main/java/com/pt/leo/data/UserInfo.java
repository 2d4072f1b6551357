/*
 * Profile of a logged-in user stored in the user_info table, keyed by userid. userid starts as ""
 * so the non-null key holds before Room fills it. Room uses the no-argument constructor and the
 * setters, while the full constructor is marked Ignore so Room does not choose it. areContentSame
 * compares all six fields, so two profiles count as equal only when every field matches.
 */
package com.pt.leo.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * 登录用户的个人资料
 */
@Entity(tableName = "user_info")
public class UserInfo {
    @PrimaryKey
    @NonNull
    private String userid = "";
    private String nickname;
    private String headurl;
    /**
     * "男" / "女" / "保密"
     */
    private String sex;
    private String profile;
    private String nickid;

    public UserInfo() {
    }

    @Ignore
    public UserInfo(@NonNull String userid, String nickname, String headurl, String sex, String profile, String nickid) {
        this.userid = userid;
        this.nickname = nickname;
        this.headurl = headurl;
        this.sex = sex;
        this.profile = profile;
        this.nickid = nickid;
    }

    public boolean areContentSame(UserInfo other) {
        // TextUtils.equals treats two nulls as equal. A null other returns false. Example:
        // nicknames null vs "" → false.
        return other != null
                && TextUtils.equals(userid, other.userid)
                && TextUtils.equals(nickname, other.nickname)
                && TextUtils.equals(headurl, other.headurl)
                && TextUtils.equals(sex, other.sex)
                && TextUtils.equals(profile, other.profile)
                && TextUtils.equals(nickid, other.nickid);
    }

    @NonNull
    public String getUserid() {
        return userid;
    }

    public void setUserid(@NonNull String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getNickid() {
        return nickid;
    }

    public void setNickid(String nickid) {
        this.nickid = nickid;
    }
}
