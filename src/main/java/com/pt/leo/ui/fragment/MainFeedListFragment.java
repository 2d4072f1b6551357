/*
 * One feed tab on the home screen, loading through the feed list view model's main loader.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pt.leo.ui.loader.ItemModelLoader;

import java.util.HashMap;

/**
 * 首页的一个信息流 tab（FragmentInfo 生成，参数 param_url、tagId）
 */
public class MainFeedListFragment extends FeedListFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Filled before super.onCreate. Without arguments the map stays empty, and a missing tagId
        // is stored as null.
        mParams = new HashMap<>();
        Bundle args = getArguments();
        if (args != null) {
            mParams.put("tagId", args.getString("tagId"));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ItemModelLoader createLoader() {
        return mFeedListViewModel.getMainLoader();
    }
}
