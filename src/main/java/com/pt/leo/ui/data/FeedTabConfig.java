/*
 * Describes one feed tab, with id, title, content path and status, as read from JSON. It checks
 * that a single tab, or a whole list of tabs, is usable, and supplies a built-in default list of
 * tabs. It also builds the response mapper used to parse the tab list from a BaseResult wrapper.
 */
package com.pt.leo.ui.data;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.api.ResponseBodyMapper;
import com.pt.leo.api.model.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Unknown JSON keys are skipped rather than failing the parse. The annotations map the JSON "id"
 * and "name" onto tagId and title.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedTabConfig {
    @JsonProperty("id")
    private String tagId;
    @JsonProperty("name")
    private String title;
    @JsonProperty("contentUrl")
    private String contentUrl;
    @JsonProperty("status")
    private int status;

    public FeedTabConfig(){
    }

    public FeedTabConfig(String tagId, String title, String contentUrl){
        this.tagId = tagId;
        this.title = title;
        this.contentUrl = contentUrl;
    }

    /**
     * Copies the id, title and content path. Status is not copied and keeps its default of 0.
     */
    public FeedTabConfig(FeedTabConfig feedTabInfo){
        tagId = feedTabInfo.tagId;
        title = feedTabInfo.title;
        contentUrl = feedTabInfo.contentUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns true only when id, title and content path are all non-empty and status equals 1. For
     * example, a tab with every string set but status 0 returns false.
     */
    public boolean checkIllegal() {
        return !TextUtils.isEmpty(tagId) && !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(contentUrl) && 1 == status;
    }

    @Override
    public String toString() {
        return "FeedTabConfig{" +
                "tagId='" + tagId + '\'' +
                ", title='" + title + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                '}';
    }

    /**
     * A built-in tab list. Its static block runs on first use of this class and calls
     * App.getContext(), so the application context must already be available by then.
     */
    public static final class DefaultConfig {
        public static final String FOLLOW_TAG_ID = "1";
        public static final String RECOMMEND_TAG_ID = "2";
        private static final String PICTURE_TAG_ID = "4";
        private static final String ARTICLE_TAG_ID = "5";

        /**
         * A public, mutable list that any caller can change.
         */
        public static final List<FeedTabConfig> DEFAULT = new ArrayList<>();

        static {
            // The three-argument constructor leaves status at 0, so checkIllegal returns false for
            // each entry of this list.
            DEFAULT.add(new FeedTabConfig(FOLLOW_TAG_ID,
                    App.getContext().getString(R.string.feed_tab_follow),
                    "/content/followedContent"));
            DEFAULT.add(new FeedTabConfig(RECOMMEND_TAG_ID,
                    App.getContext().getString(R.string.feed_tab_recommend),
                    "/content/recommend"));
            DEFAULT.add(new FeedTabConfig(PICTURE_TAG_ID,
                    App.getContext().getString(R.string.feed_tab_picture),
                    "/content/pictureList"));
            DEFAULT.add(new FeedTabConfig(ARTICLE_TAG_ID,
                    App.getContext().getString(R.string.feed_tab_text),
                    "/content/articleList"));
        }
    }

    /**
     * Stops at the first entry that fails checkIllegal. An empty list returns true, and a null
     * list throws NullPointerException from the for-each loop.
     */
    public static boolean checkConfigIllegal(List<FeedTabConfig> data) {
        for (FeedTabConfig info : data) {
            if (!info.checkIllegal()) {
                return false;
            }
        }
        return true;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class FeedTabResponse {
        public List<FeedTabConfig> items;
    }

    /**
     * Each call returns a new mapper. Its anonymous TypeReference subclass keeps the full nested
     * generic type, BaseResult<FeedTabResponse>, for Jackson to read.
     */
    public static ResponseBodyMapper<BaseResult<FeedTabResponse>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<FeedTabResponse>>() {
            @Override
            public TypeReference<BaseResult<FeedTabResponse>> createTypeReference() {
                return new TypeReference<BaseResult<FeedTabResponse>>() {
                };
            }
        };
    }
}
