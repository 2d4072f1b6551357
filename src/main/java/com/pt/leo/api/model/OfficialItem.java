/*
 * Holds two JSON strings, background and deepLinkUrl; other fields are skipped.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 官方运营位
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficialItem {
    public String background;
    public String deepLinkUrl;
}
