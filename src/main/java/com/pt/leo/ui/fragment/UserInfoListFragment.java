/*
 * A profile-page list of posts, likes or favorites, each backed by its own loader and repository.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.loader.FeedListLoader;
import com.pt.leo.ui.loader.ItemModelLoader;

import java.util.HashMap;

/**
 * 个人主页的帖子、点赞、收藏列表（参数 param_url、userId）
 */
public class UserInfoListFragment extends FeedListFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mParams = new HashMap<>();
        Bundle args = getArguments();
        if (args != null) {
            // The userId argument is sent as destUserId; with no arguments the map stays empty.
            mParams.put("destUserId", args.getString("userId"));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ItemModelLoader createLoader() {
        // 每个用户一个列表，不用 FeedListRepository.getInstance 按 url 共用的缓存
        return new FeedListLoader(new FeedListRepository(mUrl, mParams));
    }
}
