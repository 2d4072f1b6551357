package com.pt.leo.repository;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.ui.data.FeedTabConfig;

import java.util.List;

/**
 * Type token for reading the cached tab config list.
 */
class TabConfigListType extends TypeReference<List<FeedTabConfig>> {
    final TabConfigRepository mRepository;

    /**
     * Subclassing keeps List<FeedTabConfig> at runtime so Jackson can read the element type.
     */
    TabConfigListType(final TabConfigRepository repository) {
        this.mRepository = repository;
    }
}
