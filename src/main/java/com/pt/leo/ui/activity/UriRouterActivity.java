/*
 * Routes ui links to pages. A static matcher maps path patterns to creators, and each creator
 * builds the target fragment from the URI. onCreate matches the intent's data and loads the
 * created fragment as root on first creation. It finishes at once when there is no URI or no
 * pattern matches.
 */
package com.pt.leo.ui.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.m.fragmentation.ISupportFragment;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.ui.fragment.FollowAndFansListFragment;
import com.pt.leo.ui.fragment.TopicDetailRootFragment;
import com.pt.leo.ui.fragment.UserInfoFragment;
import com.pt.leo.util.UriObjectMatcher;

import java.util.Arrays;
import java.util.List;

/**
 * leo://ui/... 链接的页面：话题详情、用户主页、粉丝和关注列表
 */
public class UriRouterActivity extends BaseActivity {

    interface FragmentCreator {
        ISupportFragment create(Uri uri);
    }

    /** 用户主页 tab 名，顺序同 UserInfoFragment 的 tab */
    private static final List<String> USER_TABS = Arrays.asList("content", "comment", "like", "favorite");

    private static final UriObjectMatcher<FragmentCreator> sMatcher = new UriObjectMatcher<>();

    static {
        sMatcher.add(TopicDetailRootFragment::newInstance, "ui", "topic", "detail", "*");
        sMatcher.add(uri -> UserInfoFragment.newInstance(uri.getPathSegments().get(2),
                Math.max(0, USER_TABS.indexOf(uri.getPathSegments().get(3)))), "ui", "user", "profile", "*", "*");
        sMatcher.add(uri -> FollowAndFansListFragment.newInstance(uri.getLastPathSegment(),
                "/cloud/web-service/follow/getFans"), "ui", "user", "fans", "*");
        sMatcher.add(uri -> FollowAndFansListFragment.newInstance(uri.getLastPathSegment(),
                "/cloud/web-service/follow/getFollowers"), "ui", "user", "follow", "*");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        FragmentCreator creator = uri != null ? sMatcher.get(uri) : null;
        if (creator == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, creator.create(uri));
        }
    }
}
