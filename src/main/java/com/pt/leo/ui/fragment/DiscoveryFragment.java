/*
 * Discovery screen with two tabs, whose tags double as deep-link path segments. When the screen
 * becomes visible, an incoming link selects the matching tab once and is then cleared.
 */
package com.pt.leo.ui.fragment;

import android.net.Uri;
import android.os.Bundle;

import com.pt.leo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页：话题专栏（discovery_topic）和我关注的话题（discovery_my_follow_topic）两个 tab；
 * leo://ui/main/discovery/{tab} 打开对应的 tab
 */
public class DiscoveryFragment extends PagerTabFragment {

    @Override
    protected List<FragmentInfo> createChildFragments() {
        List<FragmentInfo> infos = new ArrayList<>();
        infos.add(new FragmentInfo("discovery_topic", TopicGroupFragment.class, null,
                getString(R.string.discovery_tab_topic)));
        Bundle args = new Bundle();
        // The followed-topics tab loads from this path and is marked as requiring login.
        args.putString("param_url", "/user/myTopic");
        args.putBoolean("need_login", true);
        infos.add(new FragmentInfo("discovery_my_follow_topic", TopicListFragment.class, args,
                getString(R.string.discovery_tab_my_follow_topic)));
        return infos;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Uri uri = mActivity.getIntent().getData();
        if (uri == null) {
            return;
        }
        for (int i = 0; i < mFragmentInfos.size(); i++) {
            if (mFragmentInfos.get(i).tag.equals(uri.getLastPathSegment())) {
                setCurrentFragmentIndex(i);
            }
        }
        // Clearing the data makes the link apply only once, not on every later visit.
        mActivity.getIntent().setData(null);
    }
}
