package com.pt.leo.repository;

import java.util.Map;

/**
 * The feed list of a main (home) tab: FeedListRepository.getInstance(url, params, isClearCache = true).
 */
public class MainFeedListRepository extends FeedListRepository {

    public MainFeedListRepository(String url, Map<String, String> params) {
        super(url, params);
    }
}
