/*
 * Holds one recommendation-list loader, built on first request with a new repository and returned
 * on every later call for this ViewModel's life.
 */
package com.pt.leo.viewmodel;

import androidx.lifecycle.ViewModel;

import com.pt.leo.repository.FollowRecommendListRepository;
import com.pt.leo.ui.loader.FollowRecommendListLoader;
import com.pt.leo.ui.loader.ItemModelLoader;

/**
 * 关注页的推荐列表（未登录或没有关注时）
 */
public class FollowRecommendViewModel extends ViewModel {
    private FollowRecommendListLoader mLoader;

    public ItemModelLoader getLoader() {
        if (mLoader == null) {
            mLoader = new FollowRecommendListLoader(new FollowRecommendListRepository());
        }
        return mLoader;
    }
}
