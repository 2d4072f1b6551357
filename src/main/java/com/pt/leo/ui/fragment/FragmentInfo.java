/*
 * Turns a list of feed tab configs into tab descriptors, each naming the fragment class to create,
 * its argument bundle, a tag, a title and an optional icon URL. create picks a builder for each
 * config from a static map keyed by tag id, and falls back to a shared default builder for any id
 * not in the map. The three builders fill the same bundle keys and differ only in the fragment
 * class and the need_login value. Nothing here assigns the fragment field; it is left for code
 * outside to set.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pt.leo.ui.data.FeedTabConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FragmentInfo {
    /**
     * Builders looked up by tag id. The map is static and filled once when the class loads, so
     * every caller shares it.
     */
    private static Map<String, FragmentInfoFactory> sFactory = new HashMap<>();
    private static FragmentInfoFactory sDefaultFactory = new CommonFeed();

    static {
        // 关注
        sFactory.put("1", new Follow());
        // 推荐
        sFactory.put("2", new Recommend());
    }

    /**
     * No constructor sets this, so it stays null until something assigns it.
     */
    public Fragment fragment;

    @NonNull
    public final String tag;

    @NonNull
    public final Class<?> clss;

    @Nullable
    public final Bundle args;

    public String title;
    public String iconUrl;

    /**
     * Only tag and class are required; title and iconUrl stay null with this form.
     */
    public FragmentInfo(@NonNull String tag, @NonNull Class<?> clss,
                        @Nullable Bundle args) {
        this.tag = tag;
        this.clss = clss;
        this.args = args;
    }

    public FragmentInfo(@NonNull String tag, @NonNull Class<?> clss,
                        @Nullable Bundle args, String title) {
        this(tag, clss, args);
        this.title = title;
    }

    public FragmentInfo(@NonNull String tag, @NonNull Class<?> clss,
                        @Nullable Bundle args, String title, String iconUrl) {
        this(tag, clss, args, title);
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        // iconUrl and fragment are not part of the text.
        return "FragmentInfo{" +
                "tag='" + tag + '\'' +
                ", clss=" + clss +
                ", args=" + args +
                ", title='" + title + '\'' +
                '}';
    }

    @NonNull
    public static List<FragmentInfo> create(@NonNull List<FeedTabConfig> config) {
        List<FragmentInfo> fragmentInfos = new ArrayList<>();
        for (FeedTabConfig feedTabConfig : config) {
            // Example: tag id "1" gives Follow, with need_login true; "2" gives Recommend; any
            // other id, such as "5", finds no entry and uses CommonFeed. The output keeps the
            // input order, and an empty config list gives an empty result.
            FragmentInfoFactory factory = sFactory.get(feedTabConfig.getTagId());
            if (factory == null) {
                factory = sDefaultFactory;
            }
            FragmentInfo fragmentInfo = factory.build(feedTabConfig);
            fragmentInfos.add(fragmentInfo);
        }
        return fragmentInfos;
    }

    private static class CommonFeed implements FragmentInfoFactory {

        @NonNull
        @Override
        public FragmentInfo build(FeedTabConfig feedTabConfig) {
            Bundle args = new Bundle();
            args.putString("param_url", feedTabConfig.getContentUrl());
            // Same keys as the other builders, so the target fragments can read one bundle layout.
            args.putBoolean("enable_fab_refresh", true);
            args.putBoolean("need_login", false);
            args.putString("tagId", feedTabConfig.getTagId());
            FragmentInfo fragmentInfo = new FragmentInfo(feedTabConfig.getTagId(), MainFeedListFragment.class, args, feedTabConfig.getTitle());
            return fragmentInfo;
        }
    }

    public static class Recommend implements FragmentInfoFactory {

        @NonNull
        @Override
        public FragmentInfo build(FeedTabConfig feedTabConfig) {
            Bundle args = new Bundle();
            args.putString("param_url", feedTabConfig.getContentUrl());
            args.putBoolean("enable_fab_refresh", true);
            args.putBoolean("need_login", false);
            args.putString("tagId", feedTabConfig.getTagId());
            FragmentInfo fragmentInfo = new FragmentInfo(feedTabConfig.getTagId(), RecommendFeedListFragment.class, args, feedTabConfig.getTitle());
            return fragmentInfo;
        }
    }

    public static class Follow implements FragmentInfoFactory {

        @NonNull
        @Override
        public FragmentInfo build(FeedTabConfig feedTabConfig) {
            Bundle args = new Bundle();
            args.putString("param_url", feedTabConfig.getContentUrl());
            args.putBoolean("enable_fab_refresh", true);
            // Follow is the only builder that sets need_login to true.
            args.putBoolean("need_login", true);
            args.putString("tagId", feedTabConfig.getTagId());
            FragmentInfo fragmentInfo = new FragmentInfo(feedTabConfig.getTagId(), FollowFeedListFragment.class, args, feedTabConfig.getTitle());
            return fragmentInfo;
        }
    }

    /**
     * Maps one tab config to its descriptor; implementations must not return null.
     */
    public interface FragmentInfoFactory {

        @NonNull
        FragmentInfo build(FeedTabConfig feedTabConfig);
    }
}
