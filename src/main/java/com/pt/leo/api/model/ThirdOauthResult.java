/*
 * Field names match the JSON keys access_token and openid, so Jackson maps them directly. Other
 * keys are ignored.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 微信 OAuth access_token 结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdOauthResult {
    public String access_token;
    public String openid;
}
