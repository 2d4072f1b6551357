/*
 * User profile decoded from server JSON, with follow, fan and like counts. The head URL and
 * profile getters turn null into an empty string through checkNotNull, while getNickname returns
 * the private nickname as stored, which may be null. Two profiles count as the same content when
 * their userId strings match. Static factories give mappers for a single profile or for a DataList
 * of profiles.
 */
package com.pt.leo.api.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileInfo {
    /**
     * Codes for sexCode. getSex returns the raw sexCode, not the sex string.
     */
    public static final int MALE = 1;
    public static final int FEMALE = 2;

    public static final int UNKNOW = 3;

    public String headUrl;
    public String nickId;
    public String sex;
    public int sexCode;
    public String userId;
    public String profile;
    public int followStatus;
    public int fansCount;
    public int followCount;
    public int likedCount;
    private String nickname;

    public String getHeadUrl() {
        return checkNotNull(headUrl);
    }

    public String getUserProfile() {
        return checkNotNull(profile);
    }

    public int getSex() {
        return sexCode;
    }

    public void setId(String id) {
        this.userId = id;
    }

    public String getProfile() {
        return checkNotNull(profile);
    }

    /**
     * Only userId is compared, using TextUtils.equals, so two null ids count as equal. A null
     * argument gives false.
     */
    public boolean areContentsTheSame(ProfileInfo info) {
        if (info == null) {
            return false;
        }
        return TextUtils.equals(userId, info.userId);
    }

    public void setNickName(String name) {
        this.nickname = name;
    }

    public String getNickname() {
        return nickname;
    }

    public static ResponseBodyMapper<BaseResult<ProfileInfo>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<ProfileInfo>>() {
            @Override
            public TypeReference<BaseResult<ProfileInfo>> createTypeReference() {
                return new TypeReference<BaseResult<ProfileInfo>>() {
                };
            }
        };
    }

    public static ResponseBodyMapper<BaseResult<DataList<ProfileInfo>>> createListResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataList<ProfileInfo>>>() {
            @Override
            public TypeReference<BaseResult<DataList<ProfileInfo>>> createTypeReference() {
                return new TypeReference<BaseResult<DataList<ProfileInfo>>>() {
                };
            }
        };
    }

    /**
     * Maps null to "" and returns any other string unchanged.
     */
    public static String checkNotNull(String text) {
        return text == null ? "" : text;
    }
}
