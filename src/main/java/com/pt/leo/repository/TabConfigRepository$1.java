package com.pt.leo.repository;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.ui.data.FeedTabConfig;

import java.util.List;

/**
 * Type token for reading the cached tab config list.
 */
class TabConfigRepository$1 extends TypeReference<List<FeedTabConfig>> {
    final TabConfigRepository mRepository;

    TabConfigRepository$1(final TabConfigRepository repository) {
        this.mRepository = repository;
    }
}
